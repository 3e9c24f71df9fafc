/*
 * A comment row is keyed by name plus stamp, so two comments with the same name but different
 * stamps stay separate rows. Equals decides redraws.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.LearnVideoComment

internal class LearnVideoCommentDiffCallback : DiffUtil.ItemCallback<LearnVideoComment>() {
    override fun areItemsTheSame(oldItem: LearnVideoComment, newItem: LearnVideoComment): Boolean {
        return oldItem.name == newItem.name && oldItem.stamp == newItem.stamp
    }

    override fun areContentsTheSame(oldItem: LearnVideoComment, newItem: LearnVideoComment): Boolean {
        return oldItem == newItem
    }
}
