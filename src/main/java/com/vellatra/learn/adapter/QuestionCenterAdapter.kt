/*
 * Shows a paged list of Question items, plus one footer row at the end while loading or after a
 * failure. PagedListAdapter supplies the items, and networkState, set through setNetworkState,
 * decides whether the footer exists. getItemCount, getItemViewType and both onBindViewHolder
 * overloads read networkState to tell type 1, a question, from type 2, the footer. Tapping a
 * question opens QuestionsDetailActivity, and tapping retry runs retryCallback.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutQuestionCenterItemBinding
import com.vellatra.learn.model.Question
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.Status
import com.vellatra.learn.ui.questions.QuestionsDetailActivity

class QuestionCenterAdapter(val context: Context, private val retryCallback: () -> Unit) :
	PagedListAdapter<Question, RecyclerView.ViewHolder>(QuestionDiffCallback()) {

	/**
	 * A null or LOADED state means there is no footer. Any other state adds one.
	 */
	private var networkState: NetworkState? = null
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		// Type 1 gets the question layout, and any other type gets the footer layout.
		val holder = if (viewType == 1) {
			val binding = LayoutQuestionCenterItemBinding.inflate(LayoutInflater.from(context), parent, false)
			QuestionCenterViewHolder(binding)
		} else {
			val v = LayoutInflater.from(context).inflate(R.layout.layout_bottom_item, parent, false)
			QuestionBottomViewHolder(v, retryCallback)
		}
		return holder
	}

	private fun hasExtraRow(): Boolean {
		return networkState != null && networkState != NetworkState.LOADED
	}

	override fun getItemViewType(position: Int): Int {
		// The footer is always last. With 20 items and a loading state, itemCount is 21, so
		// position 20 gets type 2.
		return if (hasExtraRow() && position == itemCount - 1) 2 else 1
	}

	override fun getItemCount(): Int {
		// super.getItemCount() counts only the paged items, and the footer adds one to it.
		return super.getItemCount() + if (hasExtraRow()) 1 else 0
	}


	/**
	 * previousExtraRow is read before networkState is replaced. That way the footer can be
	 * inserted or removed at index super.getItemCount(), just past the last item. If the footer
	 * stays, it is redrawn in place when its state changes, for example from RUNNING to FAILED.
	 */
	fun setNetworkState(newNetworkState: NetworkState?) {
		val previousState = this.networkState
		val previousExtraRow = hasExtraRow()
		this.networkState = newNetworkState
		val newExtraRow = hasExtraRow()
		if (previousExtraRow != newExtraRow) {
			if (previousExtraRow) {
				notifyItemRemoved(super.getItemCount())
			} else {
				notifyItemInserted(super.getItemCount())
			}
		} else if (newExtraRow && previousState != newNetworkState) {
			notifyItemChanged(itemCount - 1)
		}
	}


	override fun onBindViewHolder(
		holder: RecyclerView.ViewHolder,
		position: Int,
		payloads: MutableList<Any>
	) {
		// A non-empty payload rebinds the row through updateScore. An empty one falls through to
		// the full bind.
		if (payloads.isNotEmpty()) {
			val item = getItem(position)
			(holder as QuestionCenterViewHolder).updateScore(item)
		} else {
			onBindViewHolder(holder, position)
		}
	}

	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// getItem can return null for a placeholder that has not loaded yet, and bind accepts
		// null.
		if (getItemViewType(position) == 1) {
			(holder as QuestionCenterViewHolder).bind(getItem(position))
		} else {
			(holder as QuestionBottomViewHolder).bindTo(networkState)
		}
	}

	inner class QuestionCenterViewHolder(val binding: LayoutQuestionCenterItemBinding) :
		RecyclerView.ViewHolder(binding.root) {
		init {
			binding.setClickListener(View.OnClickListener {
				binding.item?.let { item ->
					val intent = Intent(context, QuestionsDetailActivity::class.java)
					intent.putExtra("kind", "center")
					intent.putExtra("type", "center")
					intent.putExtra("qId", item.id)
					context.startActivity(intent)
				}
			})
		}

		fun bind(question: Question?) {
			binding.apply {
				this.item = question
				executePendingBindings()
			}
		}

		fun updateScore(question: Question?) {
			binding.apply {
				this.item = question
				executePendingBindings()
			}
		}
	}

	/**
	 * This class is nested rather than inner, so it receives retryCallback through its
	 * constructor.
	 */
	class QuestionBottomViewHolder(view: View, private val retryCallback: () -> Unit) :
		RecyclerView.ViewHolder(view) {
		private val progressBar = view.findViewById<ProgressBar>(R.id.progress_bar)
		private val retry = view.findViewById<Button>(R.id.retry_button)
		private val errorMsg = view.findViewById<TextView>(R.id.tvLayout_bottom)

		init {
			retry.setOnClickListener {
				retryCallback()
			}
		}

		fun bindTo(networkState: NetworkState?) {
			// The progress bar shows only while the state is RUNNING, and a null state hides it.
			progressBar.visibility = toVisibility(networkState?.status == Status.RUNNING)
			if (networkState?.status == Status.FAILED) {
				// A failure whose message is "no-data" hides retry, so only other failures offer
				// it.
				if (networkState.msg == "no-data") {
					retry.visibility = toVisibility(false)
				} else {
					retry.visibility = toVisibility(true)
				}
			} else {
				retry.visibility = toVisibility(false)
			}
		}

		private fun toVisibility(constraint: Boolean): Int {
			return if (constraint) {
				View.VISIBLE
			} else {
				View.GONE
			}
		}
	}
}
