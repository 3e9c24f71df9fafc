/*
 * Tells DiffUtil how ImageSelect lists differ: two rows match when both the selection flag and the
 * title are equal, and a matched row is left unchanged when the items are equal.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.ImageSelect

class ImageDiffCallback : DiffUtil.ItemCallback<ImageSelect>() {

    override fun areItemsTheSame(oldItem: ImageSelect, newItem: ImageSelect): Boolean {
        return oldItem.isSelect == newItem.isSelect && oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: ImageSelect, newItem: ImageSelect): Boolean {
        return oldItem == newItem
    }
}
