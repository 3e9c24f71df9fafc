/*
 * QuestionAdd rows are keyed by id, and a matched row is redrawn only when equals reports that its
 * content changed.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.QuestionAdd

class QuestionDetailAddDiffCallback : DiffUtil.ItemCallback<QuestionAdd>() {
    override fun areItemsTheSame(oldItem: QuestionAdd, newItem: QuestionAdd): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: QuestionAdd, newItem: QuestionAdd): Boolean = oldItem == newItem
}
