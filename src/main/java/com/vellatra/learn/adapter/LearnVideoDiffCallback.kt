/*
 * LearnVideoModel rows are keyed by id, so a video whose other fields change is updated in place.
 * Equals decides whether it is redrawn.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.LearnVideoModel

internal class LearnVideoDiffCallback : DiffUtil.ItemCallback<LearnVideoModel>() {
    override fun areItemsTheSame(oldItem: LearnVideoModel, newItem: LearnVideoModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: LearnVideoModel, newItem: LearnVideoModel): Boolean {
        return oldItem == newItem
    }
}
