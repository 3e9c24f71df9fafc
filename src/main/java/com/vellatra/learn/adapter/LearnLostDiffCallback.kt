/*
 * MainLearn rows match only when both issue and urlStr agree. Matched rows are rebound when equals
 * finds any other change.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vellatra.learn.model.MainLearn

internal class LearnLostDiffCallback : DiffUtil.ItemCallback<MainLearn>() {
    override fun areItemsTheSame(oldItem: MainLearn, newItem: MainLearn): Boolean {
        return oldItem.issue == newItem.issue && oldItem.urlStr == newItem.urlStr
    }

    override fun areContentsTheSame(oldItem: MainLearn, newItem: MainLearn): Boolean {
        return oldItem == newItem
    }
}
