/*
 * Displays pages of PoetryList search results from a PagedList and forwards taps on a row, with
 * its item and position, to onAdapterPressListener. The click listener is attached once per holder
 * in init, and bind only sets the item. Recycled rows therefore keep the listener and report
 * whatever item they currently hold.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutPoetrySearchItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.ui.poetry.PoetryList

class PoetrySearchAdapter(val context: Context) :
    PagedListAdapter<PoetryList, RecyclerView.ViewHolder>(PoetrySearchDiffCallback()) {

    var onAdapterPressListener: OnAdapterPressListener<PoetryList>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LayoutPoetrySearchItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PoetrySearchViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as PoetrySearchViewHolder).bind(item)
    }

    inner class PoetrySearchViewHolder(val binding: LayoutPoetrySearchItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The item is nullable because getItem returns null for placeholders of pages that have
         * not loaded yet.
         */
        fun bind(data: PoetryList?) {
            binding.item = data
            binding.executePendingBindings()
        }

        init {
            binding.clickListener = object : View.OnClickListener {
                override fun onClick(v: View) {
                    // A placeholder row has a null item, so taps on it are dropped.
                    val item = binding.item ?: return
                    onAdapterPressListener?.onClick(v, adapterPosition, item)
                }
            }
        }
    }
}
