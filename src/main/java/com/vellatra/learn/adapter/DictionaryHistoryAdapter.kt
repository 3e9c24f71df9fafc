/*
 * Lists dictionary history through a diffing ListAdapter. Each row is a data-bound layout whose
 * click listener passes the bound DictionaryModel and its position to the adapter's listener.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutDictionaryHistoryItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.DictionaryModel

class DictionaryHistoryAdapter(val context: Context) :
    ListAdapter<DictionaryModel, RecyclerView.ViewHolder>(DictionaryHistoryDiffCallback()) {

    private var listener: OnAdapterPressListener<DictionaryModel>? = null
    fun setOnAdapterPressListener(l: OnAdapterPressListener<DictionaryModel>) { listener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        DictionaryHistoryViewHolder(LayoutDictionaryHistoryItemBinding.inflate(LayoutInflater.from(context), parent, false))

    /**
     * The cast holds because onCreateViewHolder creates only this holder type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DictionaryHistoryViewHolder).binding.apply {
            item = getItem(position)
            // Applies the new item at once, so the row is measured with its content rather than on
            // the next frame.
            executePendingBindings()
        }
    }

    inner class DictionaryHistoryViewHolder(val binding: LayoutDictionaryHistoryItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            // Set once per holder, and the lambda reads listener and item on each click. A
            // listener passed to setOnAdapterPressListener after the holders exist therefore still
            // takes effect.
            binding.listener = View.OnClickListener { v -> binding.item?.let { listener?.onClick(v, adapterPosition, it) } }
        }
    }
}
