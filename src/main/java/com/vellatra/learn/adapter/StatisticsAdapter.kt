/*
 * Shows a list of ReadUser entries, each data-bound into one row, with list updates diffed by
 * StatisticsDiffCallback.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutStatisticsItemBinding
import com.vellatra.learn.model.ReadUser

class StatisticsAdapter(val context: Context) :
    ListAdapter<ReadUser, RecyclerView.ViewHolder>(StatisticsDiffCallback()) {

    private class StatisticsViewHolder(val binding: LayoutStatisticsItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: ReadUser) {
            // Applies the new user immediately rather than on the next frame, so a recycled row is
            // updated before it is drawn.
            binding.user = data
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutStatisticsItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return StatisticsViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast is valid since this adapter creates only StatisticsViewHolder.
        val data = getItem(position)
        (holder as StatisticsViewHolder).bind(data)
    }

}
