/*
 * ClassUser rows are keyed by uId, as in ClassManagerDiffCallback. A matched row is redrawn only
 * when equals reports a change.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.ClassUser

class PeopleDiffCallback : DiffUtil.ItemCallback<ClassUser>() {

    override fun areItemsTheSame(oldItem: ClassUser, newItem: ClassUser): Boolean {
        return oldItem.uId == newItem.uId
    }

    override fun areContentsTheSame(oldItem: ClassUser, newItem: ClassUser): Boolean {
        return oldItem == newItem
    }
}
