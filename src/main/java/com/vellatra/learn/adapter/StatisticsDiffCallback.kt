/*
 * ReadUser rows are keyed by uId, and a matched row is redrawn only when equals reports that its
 * content changed.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.ReadUser

class StatisticsDiffCallback : DiffUtil.ItemCallback<ReadUser>() {

    override fun areItemsTheSame(oldItem: ReadUser, newItem: ReadUser): Boolean {
        return oldItem.uId == newItem.uId
    }

    override fun areContentsTheSame(oldItem: ReadUser, newItem: ReadUser): Boolean {
        return oldItem == newItem
    }
}
