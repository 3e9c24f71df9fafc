/*
 * Shows a non-paged list of learning videos through ListAdapter, which diffs each submitted list
 * with LearnVideoDiffCallback. Every row has the same type: bind sets the data-binding item and
 * then rebuilds the label chips from the "|"-separated label string. Tapping a row opens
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
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutLearnVideoItemBinding
import com.vellatra.learn.dip2px
import com.vellatra.learn.model.LearnVideoModel
import com.vellatra.learn.ui.learn.video.LearnVideoDetailActivity

class LearnVideoAdapter(val context: Context) :
    ListAdapter<LearnVideoModel, RecyclerView.ViewHolder>(LearnVideoDiffCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return LearnVideoViewHolder(
            LayoutLearnVideoItemBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )

    }

    /**
     * There is only one holder type, so this cast always matches what onCreateViewHolder returned.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LearnVideoViewHolder).bind(getItem(position))

    }

    inner class LearnVideoViewHolder(val binding: LayoutLearnVideoItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // binding.item is read when the click happens, so the id belongs to the item most
            // recently bound to this holder.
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

        fun bind(data: LearnVideoModel) {
            binding.item = data
            // Applies the new item at once, so the recycled row shows current data before it is
            // drawn.
            binding.executePendingBindings()
            // Here label is non-null; for example, "A|B|C" splits into three chips.
            val label = data.label.split("|")
            // Clears the chips that a recycled holder kept from the item it showed before.
            binding.flexLayout.removeAllViews()
            if (label.isNotEmpty()) {
                val leftRightPadding = binding.flexLayout.dip2px(8f).toInt()
                val topPadding = leftRightPadding / 4
                // Each chip gets this value as both its end margin and its bottom margin, which
                // spaces chips horizontally and between wrapped lines in flexLayout.
                val marginPadding = binding.flexLayout.dip2px(12f).toInt()
                for (i in label) {
                    val textView = TextView(context)
                    textView.text = i
                    textView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                    textView.setBackgroundResource(R.drawable.shape_theme_line)
                    textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                    textView.setPadding(leftRightPadding, topPadding, leftRightPadding, topPadding)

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
