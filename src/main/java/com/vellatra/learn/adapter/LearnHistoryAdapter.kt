/*
 * Shows LearnHistoryModel items through data binding, and LearnHistoryDiffCallback computes the
 * diffs so a submitted list updates only the rows that changed. Each holder installs one click
 * listener when it is created, and binding then only swaps the bound item. Clicks go to
 * onAdapterPressListener with the current adapter position and that item.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutLearnHistoryItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.LearnHistoryModel

class LearnHistoryAdapter(val context: Context) : ListAdapter<LearnHistoryModel, RecyclerView.ViewHolder>(LearnHistoryDiffCallback()) {
    var onAdapterPressListener: OnAdapterPressListener<LearnHistoryModel>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutLearnHistoryItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return LearnHistoryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val repo = getItem(position)
        (holder as LearnHistoryViewHolder).bind(repo)
    }

    inner class LearnHistoryViewHolder(val binding: LayoutLearnHistoryItemBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        /**
         * The listener is set once per holder and reads binding.item at click time. It therefore
         * reports whatever row the recycled holder currently shows, and it does nothing before the
         * first bind or while onAdapterPressListener is null.
         */
        init {
            binding.setListener(View.OnClickListener { view ->
                binding.item?.let {
                    onAdapterPressListener?.onClick(view, adapterPosition, it)
                }
            })
        }

        fun bind(data: LearnHistoryModel) {
            binding.apply {
                item = data
                executePendingBindings()
            }
        }
    }
}
