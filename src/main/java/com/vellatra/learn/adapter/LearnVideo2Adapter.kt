/*
 * Shows a paged list of learning videos, optionally followed by one footer row that reflects the
 * current NetworkState. PagedListAdapter supplies the items and diffing through
 * LearnVideoDiffCallback, while getItemCount and getItemViewType add the footer and place it last
 * whenever hasExtraRow is true. setNetworkState is the only writer of networkState, and it tells
 * RecyclerView whether the footer was inserted, removed or changed. Tapping a video opens
 * LearnVideoDetailActivity with the item's id.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutLearnVideoItemBinding
import com.vellatra.learn.dip2px
import com.vellatra.learn.model.LearnVideoModel
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.ui.learn.video.LearnVideoDetailActivity

class LearnVideo2Adapter(val context: Context, private val retryCallback: () -> Unit) :
    PagedListAdapter<LearnVideoModel, RecyclerView.ViewHolder>(LearnVideoDiffCallback()) {

    /**
     * Last state passed to setNetworkState; null or NetworkState.LOADED means there is no footer
     * row.
     */
    private var networkState: NetworkState? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // getItemViewType returns 1 for every data row, and any other type gets the footer holder,
        // which also receives retryCallback.
        return if (viewType == 1) {
            LearnVideoViewHolder(
                LayoutLearnVideoItemBinding.inflate(
                    LayoutInflater.from(context),
                    parent,
                    false))
        } else {
            QuestionCenterAdapter.QuestionBottomViewHolder(
                LayoutInflater.from(context)
                    .inflate(R.layout.layout_bottom_item, parent, false),retryCallback)
        }
    }

    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // A non-empty payload means a partial change: only the bound item is replaced, and the
        // label chips built by bind stay as they are.
        if (payloads.isNotEmpty()) {
            (holder as LearnVideoViewHolder).updateScore(getItem(position))
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {


        // The view type decides the cast, so the footer is bound with the current networkState
        // rather than with an item.
        if (getItemViewType(position) == 1) {
            (holder as LearnVideoViewHolder).bind(getItem(position))
        } else {
            (holder as QuestionCenterAdapter.QuestionBottomViewHolder).bindTo(networkState)
        }
    }


    private fun hasExtraRow() = networkState != null && networkState != NetworkState.LOADED


    // 2: loading footer row, 1: video item
    override fun getItemViewType(position: Int): Int {
        // For example, 20 loaded items while loading give itemCount 21, so position 20 is the
        // footer (2) and positions 0 to 19 are videos (1).
        return if (hasExtraRow() && position == itemCount - 1) {
            2
        } else {
            1
        }
    }

    override fun getItemCount(): Int {
        // super.getItemCount() counts only the paged items; the footer adds one.
        return super.getItemCount() + if (hasExtraRow()) 1 else 0
    }

    /**
     * 底部item显示底部loading
     */
    fun setNetworkState(newNetworkState: NetworkState?) {
        // Both old values are read before the field is assigned, because hasExtraRow reads the
        // field and would otherwise report the new state twice.
        val previousState = this.networkState
        val previousExtraRow = hasExtraRow()
        this.networkState = newNetworkState
        val newExtraRow = hasExtraRow()
        if (previousExtraRow != newExtraRow) {
            if (previousExtraRow) {
                // The footer sits at index super.getItemCount(), right after the last item (20 for
                // 20 items), and that index is the same before and after the change.
                notifyItemRemoved(super.getItemCount())
            } else {
                notifyItemInserted(super.getItemCount())
            }
        } else if (newExtraRow && previousState != newNetworkState) {
            // The footer stays but shows a different state, so only that last row is rebound.
            notifyItemChanged(itemCount - 1)
        }
    }


    inner class LearnVideoViewHolder(val binding: LayoutLearnVideoItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            // binding.item is read at click time, so the id comes from the item the holder was
            // last bound to; a null item does nothing.
            binding.clickListener = object : View.OnClickListener {
                override fun onClick(view: View?) {
                    binding.item?.let {
                        val intent = Intent(context, LearnVideoDetailActivity::class.java)
                        intent.putExtra("id", it.id)
                        context.startActivity(intent)
                    }
                }

            }
        }

        fun updateScore(data: LearnVideoModel?) {
            binding.item = data
            binding.executePendingBindings()
        }

        /**
         * For example, a label "Java|Kotlin" yields two TextView chips, and a null model or null
         * label yields none. removeAllViews runs first so a recycled holder drops the chips of its
         * previous item.
         */
        fun bind(data: LearnVideoModel?) {
            binding.item = data
            binding.executePendingBindings()
            val label = data?.label?.split("|")
            binding.flexLayout.removeAllViews()
            if (!label.isNullOrEmpty()) {
                val leftRightPadding = binding.flexLayout.dip2px(8f).toInt()
                // The vertical padding is a quarter of the horizontal padding.
                val topPadding = leftRightPadding / 4
                val marginPadding = binding.flexLayout.dip2px(12f).toInt()
                for (i in label) {
                    val textView = TextView(context)
                    textView.text = i
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    textView.setBackgroundResource(R.drawable.shape_theme_line)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    textView.setPadding(
                        leftRightPadding,
                        topPadding,
                        leftRightPadding,
                        topPadding
                    )

                    val layoutParams = ViewGroup.MarginLayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                    )
                    layoutParams.marginEnd = marginPadding
                    layoutParams.bottomMargin = marginPadding
                    textView.layoutParams = layoutParams
                    binding.flexLayout.addView(textView)
                }
            }
        }
    }
}
