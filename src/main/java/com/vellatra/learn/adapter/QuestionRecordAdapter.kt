/*
 * Shows a list of Question records in a RecyclerView, with item diffing delegated to
 * QuestionDiffCallback. Each row binds its Question through data binding, then sets a status icon
 * and score label from the question's fState and whether its fUId matches the adapter's uId.
 * Tapping a row opens QuestionsDetailActivity with the bound question's id and fixed "record"
 * extras.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutQuestionRecordItemBinding
import com.vellatra.learn.model.Question
import com.vellatra.learn.ui.questions.QuestionsDetailActivity

/**
 * uId is matched against each question's fUId to tell whether the accepted-answer icon applies.
 */
class QuestionRecordAdapter(val context: Context, val uId: String) : ListAdapter<Question, RecyclerView.ViewHolder>(QuestionDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return QuestionRecordViewHolder(
            LayoutQuestionRecordItemBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val q = getItem(position)
        (holder as QuestionRecordViewHolder).bind(q)
    }

    inner class QuestionRecordViewHolder(val binding: LayoutQuestionRecordItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // Registered once per holder, but binding.question is read at click time, so a
            // recycled holder opens whatever question it currently shows; with no question bound
            // the tap does nothing.
            binding.setClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    binding.question?.apply {
                        // context here is the adapter's constructor context, reachable because the
                        // holder is an inner class.
                        val intent = Intent(context, QuestionsDetailActivity::class.java)
                        intent.putExtra("kind", "record")
                        intent.putExtra("type", "record")
                        intent.putExtra("qId", id)
                        context.startActivity(intent)
                    }
                }

            })
            
        }

        fun bind(q: Question) {
            binding.question = q
            // Applies the new binding immediately, before the icon and visibility below are set by
            // hand.
            binding.executePendingBindings()
            // For example, fState "1" with fUId equal to uId shows ic_answer_accept and the score
            // label, while "1" with another fUId, or "0", shows ic_answer_noaccept and hides it.
            when (q.fState) {
                "1" -> {
                    if (q.fUId == uId) {
                        binding.ivLayoutState.setImageResource(R.mipmap.ic_answer_accept)
                        binding.tvLayoutIntegral.visibility = View.VISIBLE
                    } else {
                        binding.ivLayoutState.setImageResource(R.mipmap.ic_answer_noaccept)
                        binding.tvLayoutIntegral.visibility = View.GONE
                    }
                }
                "0" -> {
                    binding.ivLayoutState.setImageResource(R.mipmap.ic_answer_noaccept)
                    binding.tvLayoutIntegral.visibility = View.GONE
                }
            }
        }
    }
}
