/*
 * Displays PoetryResult rows through data binding and reports each row tap, with the tapped item
 * and its position, to onAdapterPressListener. Each holder's click listener is built once in init,
 * while bind only swaps the bound item. The same listener therefore serves whatever item the
 * recycled row currently shows.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutPoetryListBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.ui.poetry.PoetryResult

class PoetryAdapter(val context: Context) :
    ListAdapter<PoetryResult, RecyclerView.ViewHolder>(PoetryDiffCallback()) {

    var onAdapterPressListener: OnAdapterPressListener<PoetryResult>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LayoutPoetryListBinding.inflate(LayoutInflater.from(context), parent, false)
        return PoetryViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as PoetryViewHolder).bind(item)
    }

    inner class PoetryViewHolder(val binding: LayoutPoetryListBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: PoetryResult) {
            binding.item = data
            binding.executePendingBindings()
        }

        /**
         * Reads binding.item at click time rather than at creation, and does nothing if no item
         * has been bound yet. adapterPosition is RecyclerView.NO_POSITION (-1) while the row is
         * being laid out or removed.
         */
        init {
            binding.clickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    val item = binding.item ?: return
                    onAdapterPressListener?.onClick(v, adapterPosition, item)
                }
            }
        }
    }
}
