/*
 * Lets DiffUtil match history rows by id, and treats rows with matching ids as unchanged only when
 * the whole model compares equal.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vellatra.learn.model.LearnHistoryModel

class LearnHistoryDiffCallback : DiffUtil.ItemCallback<LearnHistoryModel>() {
    override fun areItemsTheSame(oldItem: LearnHistoryModel, newItem: LearnHistoryModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LearnHistoryModel, newItem: LearnHistoryModel): Boolean {
        return oldItem == newItem
    }
}
