/*
 * Shows a list of Question items in a RecyclerView through data binding, and opens
 * QuestionsDetailActivity for a tapped row. ListAdapter compares each submitted list with
 * QuestionDiffCallback. onCreateViewHolder inflates one binding per holder, and onBindViewHolder
 * passes the item at that position to bind.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutQuestionItemBinding
import com.vellatra.learn.model.Question
import com.vellatra.learn.ui.questions.QuestionsDetailActivity

class QuestionAdapter(val context: Context) :
	ListAdapter<Question, RecyclerView.ViewHolder>(QuestionDiffCallback()) {

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding = LayoutQuestionItemBinding.inflate(LayoutInflater.from(context), parent, false)
		return QuestionViewHolder(binding)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		(holder as QuestionViewHolder).bind(item)
	}

	inner class QuestionViewHolder(val binding: LayoutQuestionItemBinding):RecyclerView.ViewHolder(binding.root) {

		/**
		 * The listener is set once per holder rather than on every bind, so it reads
		 * binding.question when the click happens. A row with no question bound ignores the click.
		 */
		init {
			binding.setClickListener(View.OnClickListener {
				binding.question?.let { question ->
					val intent = Intent(context, QuestionsDetailActivity::class.java)
					// Both kind and type are "list" here, which sets this screen apart from the
					// center adapter's "center". qId carries the tapped question's id.
					intent.putExtra("kind", "list")
					intent.putExtra("type", "list")
					intent.putExtra("qId", question.id)
					context.startActivity(intent)
				}
			})
		}

		fun bind(q: Question) {
			binding.apply {
				question = q
				// This applies the new question at once, so a recycled view does not show the old
				// question for a frame.
				executePendingBindings()
			}
		}
	}


}
