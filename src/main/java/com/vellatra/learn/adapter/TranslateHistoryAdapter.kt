/*
 * Shows history rows in a RecyclerView: a submitted HistoryModel list is diffed by
 * TranslateHistoryDiffCallback, each row binds its item through a data-binding layout, and a tap
 * goes to the optional press listener with the row's position and item.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutTranslateHistoryItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.HistoryModel

class TranslateHistoryAdapter(val context: Context) :
    ListAdapter<HistoryModel, RecyclerView.ViewHolder>(TranslateHistoryDiffCallback()) {

    /**
     * Read at tap time, so it can be set after holders exist; while it is null, taps are ignored.
     */
    var onAdapterPressListener: OnAdapterPressListener<HistoryModel>? = null

    inner class TranslateHistoryViewHolder(val binding: LayoutTranslateHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: HistoryModel) {
            binding.item = data
            // Applies the binding now rather than on the next frame, so a reused row never shows
            // its previous item.
            binding.executePendingBindings()
        }

        init {
            binding.listener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Uses the item bound at click time, so a recycled holder reports its current
                    // row rather than the one it was created for.
                    binding.item?.let {
                        onAdapterPressListener?.onClick(v, adapterPosition, it)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutTranslateHistoryItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return TranslateHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)
        (holder as TranslateHistoryViewHolder).bind(data)
    }
}
