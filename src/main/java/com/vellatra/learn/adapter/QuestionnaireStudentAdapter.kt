/*
 * Lists a questionnaire's students through a diffing ListAdapter and data-binds each row to a
 * QuestionnaireStudent. Tapping a row opens the preview screen with the questionnaire id and that
 * student, but only while the student has no answers; otherwise a toast is shown. The id given to
 * the constructor is passed to every holder.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutQuestionStudentItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Questionnaire
import com.vellatra.learn.model.QuestionnaireStudent
import com.vellatra.learn.showToast

class QuestionnaireStudentAdapter(
    val context: Context,
    val id: String
) :
    ListAdapter<QuestionnaireStudent, RecyclerView.ViewHolder>(
        QuestionnaireStudentDiffCallback()
    ) {

    var onAdapterPressListener: OnAdapterPressListener<Questionnaire>? = null

    inner class QuestionnaireStudentViewHolder(
        private val binding: LayoutQuestionStudentItemBinding,
        private val id: String
    ) :
        RecyclerView.ViewHolder(binding.root) {
        /**
         * The click handler is built once per holder and reads binding.quest at tap time, so after
         * a rebind it acts on the student now shown.
         */
        init {
            with(binding) {
                click = View.OnClickListener { view ->
                    quest?.let {
                        // Only students with no answers can go on; a null quest makes the tap do
                        // nothing.
                        if (it.answerList.isEmpty()) {
                            val bundle = Bundle()
                            // Arguments go under the keys "id" and "student", with the student
                            // passed as a Parcelable.
                            bundle.putString("id", id)
                            bundle.putParcelable("student", it)
                            view.findNavController()
                                .navigate(
                                    R.id.action_questionnaireFragment_to_previewQuestionnaireFragment,
                                    bundle
                                )
                        } else {
                            showToast(context, "已经填写的答案不可再次填写哦!")
                        }
                    }

                }
            }
        }

        fun bind(item: QuestionnaireStudent, index: Int) {
            binding.quest = item
            // Applies the new item at once, so the row shows it before RecyclerView measures it.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutQuestionStudentItemBinding.inflate(
            LayoutInflater.from(context),
            parent,
            false
        )
        return QuestionnaireStudentViewHolder(binding, id)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates QuestionnaireStudentViewHolder.
        val data = getItem(position)
        (holder as QuestionnaireStudentViewHolder).bind(data, position)
    }

}
