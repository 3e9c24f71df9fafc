/*
 * Notice rows are keyed by id, and a matched row is redrawn only when equals reports that its
 * content changed.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.Notice

class NoticeDataDiffCallback : DiffUtil.ItemCallback<Notice>() {

    override fun areItemsTheSame(oldItem: Notice, newItem: Notice): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Notice, newItem: Notice): Boolean {
        return oldItem == newItem
    }
}
