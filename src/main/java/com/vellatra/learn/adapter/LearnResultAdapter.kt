/*
 * Shows LearnResult items through data binding, and LearnResultDiffCallback diffs each new list
 * when it is submitted. Each holder sets its click listener once at creation and only swaps the
 * bound item on bind. A click passes the view, the holder's adapter position and the bound item to
 * onAdapterPressListener.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutLearnResultItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.LearnResult

class LearnResultAdapter(val context: Context) : ListAdapter<LearnResult, RecyclerView.ViewHolder>(LearnResultDiffCallback()) {
    var onAdapterPressListener: OnAdapterPressListener<LearnResult>? = null
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutLearnResultItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return LearnResultViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val repo = getItem(position)
        (holder as LearnResultViewHolder).bind(repo)
    }

    inner class LearnResultViewHolder(val binding: LayoutLearnResultItemBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener reads binding.item when clicked, so no callback fires before the holder
            // is bound or while the listener is null.
            binding.setListener(View.OnClickListener { view ->
                binding.item?.let {
                    onAdapterPressListener?.onClick(view, adapterPosition, it)
                }
            })
        }

        fun bind(data: LearnResult) {
            binding.apply {
                item = data
                executePendingBindings()
            }
        }
    }
}
