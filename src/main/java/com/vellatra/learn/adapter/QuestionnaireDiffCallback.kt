/*
 * Questionnaire rows are keyed by id, so an edited questionnaire updates in place. Equals decides
 * whether the row is redrawn.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.Questionnaire

class QuestionnaireDiffCallback : DiffUtil.ItemCallback<Questionnaire>() {

    override fun areItemsTheSame(oldItem: Questionnaire, newItem: Questionnaire): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: Questionnaire, newItem: Questionnaire): Boolean {
        return oldItem == newItem
    }
}
