/*
 * Pages MainLearn rows into a list and appends one footer row while the network state is neither
 * null nor LOADED. Content rows are data-bound, and a click opens WebActivity with the row's
 * urlStr. The footer reuses QuestionCenterAdapter's bottom holder, which gets the retry callback
 * and is bound with the current network state. setNetworkState keeps the footer in step by sending
 * the matching insert, remove or change notification.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutLearnLostItemBinding
import com.vellatra.learn.model.MainLearn
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.ui.WebActivity

/**
 * View type 1 is a content row, 2 is the network state footer.
 */
class LearnLostAdapter(
    val context: Context, private val retryCallback: () -> Unit
) : PagedListAdapter<MainLearn, RecyclerView.ViewHolder>(LearnLostDiffCallback()) {
    /**
     * This is null until setNetworkState is first called, and only a non-null value other than
     * LOADED adds the footer row.
     */
    private var networkState: NetworkState? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 1) {
            val binding =
                LayoutLearnLostItemBinding.inflate(LayoutInflater.from(context), parent, false)
            LearnLostViewHolder(binding)
        } else {
            val view =
                LayoutInflater.from(context).inflate(R.layout.layout_bottom_item, parent, false)
            QuestionCenterAdapter.QuestionBottomViewHolder(view, retryCallback)
        }
    }

    private fun hasExtraRow(): Boolean {
        return networkState != null && networkState != NetworkState.LOADED
    }

    override fun getItemViewType(position: Int): Int {
        // When the footer is present, it is always the last position, after every paged item.
        return if (hasExtraRow() && position == itemCount - 1) {
            2
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    /**
     * Compares whether the footer is present before and after the update. For example, with 20
     * paged items, going from LOADED to any other state inserts position 20, and going back
     * removes it. A change between two states other than LOADED rebinds position 20 in place.
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        val previousState = this.networkState
        val hadExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val hasExtraRow = hasExtraRow()
        if (hadExtraRow != hasExtraRow) {
            if (hadExtraRow) {
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (hasExtraRow && previousState != newNetworkState) {
            notifyItemChanged(itemCount - 1)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload list, whatever it holds, rebinds the content row through
        // updateScore. An empty list falls back to the full bind.
        if (payloads.isNotEmpty()) {
            val item = getItem(position)
            (holder as LearnLostViewHolder).updateScore(item)
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (getItemViewType(position) == 1) {
            (holder as LearnLostViewHolder).bind(getItem(position))
        } else {
            (holder as QuestionCenterAdapter.QuestionBottomViewHolder).bindTo(networkState)
        }
    }

    inner class LearnLostViewHolder(val binding: LayoutLearnLostItemBinding) :
        androidx.recyclerview.widget.RecyclerView.ViewHolder(binding.root) {

        init {
            // The listener reads binding.message at click time, so a recycled holder opens the URL
            // of the row it currently shows. Clicks are ignored while no item is bound, such as
            // for a paging placeholder.
            binding.setClickListener(View.OnClickListener {
                binding.message?.let {
                    val intent = Intent(context, WebActivity::class.java)
                    intent.putExtra("url", it.urlStr)
                    context.startActivity(intent)
                }
            })
        }

        fun bind(question: MainLearn?) {
            binding.apply {
                message = question
                executePendingBindings()
            }
        }

        fun updateScore(question: MainLearn?) {
            binding.apply {
                message = question
                executePendingBindings()
            }
        }
    }
}
