/*
 * Shows a list of QuestionAnswer items through data binding and reports taps to an optional
 * OnAdapterPressListener. ListAdapter compares submitted lists with QuestionDetailDiffCallback.
 * Each holder's click listener is set once and reports to whichever listener is set when the click
 * happens.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutQuestionDetailItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.QuestionAnswer

class QuestionDetailAdapter(val context: Context) :
	ListAdapter<QuestionAnswer, RecyclerView.ViewHolder>(QuestionDetailDiffCallback()) {
	
	var listener: OnAdapterPressListener<String>? = null
	/**
	 * This is exposed to Java as listen, because a plain setListener would clash on the JVM with
	 * the setter the listener property already generates.
	 */
	@JvmName("listen") fun setListener(l: OnAdapterPressListener<String>?) { listener = l }

	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding =
			LayoutQuestionDetailItemBinding.inflate(LayoutInflater.from(context), parent, false)
		return QuestionDetailViewHolder(binding)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		(holder as QuestionDetailViewHolder).bind(item)
	}

	inner class QuestionDetailViewHolder(val binding: LayoutQuestionDetailItemBinding):
		RecyclerView.ViewHolder(binding.root) {

		init {
			binding.setClickListener(View.OnClickListener {
				// Nothing is sent when no item is bound or no listener is set. The listener
				// receives the clicked view, the row position and the item's pic.
				binding.item?.let { item ->
					listener?.onClick(it, adapterPosition, item.pic)
				}
			})
		}

		fun bind(questionAnswer: QuestionAnswer) {
			binding.apply {
				this.item = questionAnswer
				executePendingBindings()
			}
		}
	}
}
