/*
 * QuestionAnswer rows are keyed by id, and a matched row is redrawn only when equals reports that
 * its content changed.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.QuestionAnswer

class QuestionDetailDiffCallback : DiffUtil.ItemCallback<QuestionAnswer>() {
    override fun areItemsTheSame(oldItem: QuestionAnswer, newItem: QuestionAnswer): Boolean = oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: QuestionAnswer, newItem: QuestionAnswer): Boolean = oldItem == newItem
}
