/*
 * Shows a list of QuestionAdd items through data binding and reports taps to an optional
 * OnAdapterPressListener. ListAdapter compares submitted lists with QuestionDetailAddDiffCallback.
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
import com.vellatra.learn.databinding.LayoutQuestionAddItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.QuestionAdd

class QuestionDetailAddAdapter(val context: Context) :
	ListAdapter<QuestionAdd, RecyclerView.ViewHolder>(QuestionDetailAddDiffCallback()) {

	var listener: OnAdapterPressListener<String>? = null
	/**
	 * This is named listen for Java, because setListener would clash on the JVM with the generated
	 * setter of the listener property.
	 */
	@JvmName("listen") fun setListener(l: OnAdapterPressListener<String>?) { listener = l }
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		val binding =
			LayoutQuestionAddItemBinding.inflate(LayoutInflater.from(context), parent, false)
		return QuestionDetailAddViewHolder(binding)
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val item = getItem(position)
		(holder as QuestionDetailAddViewHolder).bind(item)
	}

	inner class QuestionDetailAddViewHolder(val binding: LayoutQuestionAddItemBinding) : RecyclerView.ViewHolder(binding.root) {

		init {
			binding.setClickListener(View.OnClickListener {
				// Nothing is sent when no item is bound or no listener is set. The listener
				// receives the clicked view, adapterPosition and the item's pic.
				binding.item?.let { item ->
					listener?.onClick(it, adapterPosition, item.pic)
				}
			})
		}

		fun bind(questionAdd: QuestionAdd) {
			binding.apply {
				this.item = questionAdd
				// This applies the item at once, so a recycled row shows it before it is drawn.
				executePendingBindings()
			}
		}
	}
}
