/*
 * DiffUtil treats two BodyInfo entries as the same row when their names match, then redraws the
 * row only if equals reports a difference.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vellatra.learn.model.BodyInfo

internal class BookDiffCallback : DiffUtil.ItemCallback<BodyInfo>() {
    override fun areItemsTheSame(oldItem: BodyInfo, newItem: BodyInfo): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: BodyInfo, newItem: BodyInfo): Boolean {
        return oldItem == newItem
    }
}
