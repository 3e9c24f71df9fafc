/*
 * Topic2 rows match only when they hold the very same topic instance, compared by reference rather
 * than equals. Equals then decides redraws.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.Topic2

class PreviewDiffCallback : DiffUtil.ItemCallback<Topic2>() {

    override fun areItemsTheSame(oldItem: Topic2, newItem: Topic2): Boolean {
        return oldItem.topic === newItem.topic
    }

    override fun areContentsTheSame(oldItem: Topic2, newItem: Topic2): Boolean {
        return oldItem == newItem
    }
}
