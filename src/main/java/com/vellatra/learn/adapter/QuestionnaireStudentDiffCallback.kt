/*
 * QuestionnaireStudent rows are keyed by id, so a changed entry updates its row in place rather
 * than moving. Equals decides whether the row is redrawn.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.QuestionnaireStudent

class QuestionnaireStudentDiffCallback : DiffUtil.ItemCallback<QuestionnaireStudent>() {

    override fun areItemsTheSame(oldItem: QuestionnaireStudent, newItem: QuestionnaireStudent): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: QuestionnaireStudent, newItem: QuestionnaireStudent): Boolean {
        return oldItem == newItem
    }
}
