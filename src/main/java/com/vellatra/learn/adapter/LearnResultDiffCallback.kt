/*
 * LearnResult rows are keyed by name, and a matched row is redrawn only when equals reports new
 * content.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.LearnResult

class LearnResultDiffCallback : DiffUtil.ItemCallback<LearnResult>() {
    override fun areItemsTheSame(oldItem: LearnResult, newItem: LearnResult) = oldItem.name == newItem.name
    override fun areContentsTheSame(oldItem: LearnResult, newItem: LearnResult) = oldItem == newItem
}
