/*
 * Displays IntegralShop items as record rows with no click handling, and diffs submitted lists by
 * shop id through IntegralDiffCallback. It shares its item type with the shop adapters but
 * inflates a separate record layout.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutIntegralRecordItemBinding
import com.vellatra.learn.model.IntegralShop

class IntegralRecordAdapter(val context: Context) : ListAdapter<IntegralShop, RecyclerView.ViewHolder>(IntegralDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutIntegralRecordItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return IntegralRecordHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder creates only IntegralRecordHolder, whatever the
     * view type.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as IntegralRecordHolder).bind(getItem(position))
    }

    class IntegralRecordHolder(val binding: LayoutIntegralRecordItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(data: IntegralShop) {
            binding.apply {
                item = data
                executePendingBindings()
            }
        }
    }
}
