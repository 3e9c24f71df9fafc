/*
 * Displays IntegralDetail records as read-only data-bound rows with no click handling. Lists
 * passed in are diffed by id through IntegralDetailDiffCallback, and bind only sets the item and
 * flushes the pending bindings.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutIntegralDetailItemBinding
import com.vellatra.learn.model.IntegralDetail

class IntegralDetailAdapter(val context: Context) :
    ListAdapter<IntegralDetail, RecyclerView.ViewHolder>(IntegralDetailDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =
            LayoutIntegralDetailItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return IntegralDetailRecordHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as IntegralDetailRecordHolder).bind(getItem(position))
    }

    class IntegralDetailRecordHolder(val binding: LayoutIntegralDetailItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: IntegralDetail) {
            binding.apply {
                item = data
                // Applies the binding now rather than on the next frame, so that a recycled row
                // shows the new item's values before it is measured and drawn.
                executePendingBindings()
            }
        }
    }
}
