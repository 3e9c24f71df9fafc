/*
 * Shows MainLike items in a RecyclerView, with ListAdapter and MainLikeDiffCallback deciding which
 * rows change when a new list is submitted. Each row is inflated once as a
 * LayoutMainLikeItemBinding. Then bind puts the item into the binding and rebuilds the row's label
 * chips in flexLayout from the item's pipe-separated label text. Taps go through the binding's
 * click listener to onAdapterPressListener with the row's current position and bound item, so a
 * tap on a row that was never bound reports nothing.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.dip2px
import com.vellatra.learn.databinding.LayoutMainLikeItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.MainLike

class MainLikeAdapter(val context: Context) :
    ListAdapter<MainLike, RecyclerView.ViewHolder>(MainLikeDiffCallback()) {

    /**
     * Set by the owner; while it is null, taps on rows are ignored.
     */
    var onAdapterPressListener: OnAdapterPressListener<MainLike>? = null

    /**
     * LayoutMainLikeItemBinding 对应的是 layout_main_like_item
     * 将会为这个布局文件生成一个 LayoutMainLikeItemBinding 的类，用于将定义好的布局和view数据直接绑定
     **/
    inner class MainLikeViewHolder(val binding: LayoutMainLikeItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            //为view设置监听
            binding.clickListener = View.OnClickListener { view ->
                binding.item?.let {
                    // adapterPosition is read at tap time, not captured at bind time, so the
                    // reported position follows later inserts and removals; it is
                    // RecyclerView.NO_POSITION once the row has left the adapter.
                    onAdapterPressListener?.onClick(view, adapterPosition, it)
                }
            }
        }

        fun bind(data: MainLike) {
            binding.apply {
                item = data

                //立即进行绑定
                executePendingBindings()

                //添加上方label
                val itemLabels = data.label?.split("|")

                // Chips left from an earlier item are removed before this item's labels are added.
                flexLayout.removeAllViews()

                // Only a null label reaches this branch, since split always yields at least one
                // piece. INVISIBLE keeps the label view's space, while GONE in the other branch
                // frees it.
                if (itemLabels.isNullOrEmpty()) {
                    tvLayoutLabel.visibility = View.INVISIBLE
                } else {
                    tvLayoutLabel.visibility = View.GONE
                    //设定 flexLayout 样式
                    val hPadding = flexLayout.dip2px(8f).toInt()
                    // Vertical padding is a quarter of the horizontal padding with integer
                    // division, e.g. 30 px horizontal gives 7 px vertical.
                    val vPadding = hPadding / 4
                    val margin = flexLayout.dip2px(12f).toInt()

                    // Each piece between pipes becomes one chip, in order, so "a|b" gives two
                    // chips and "a||b" gives three, the middle one empty.
                    for (label in itemLabels) {
                        val labelView = TextView(context)
                        labelView.text = label
                        labelView.setTextColor(ContextCompat.getColor(context, R.color.colorAccent))
                        labelView.setBackgroundResource(R.drawable.shape_theme_line)
                        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
                        labelView.setPadding(hPadding, vPadding, hPadding, vPadding)

                        //为每个label设置新的外边距属性
                        val layoutParams = ViewGroup.MarginLayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                        )
                        // Only end and bottom margins are set, so each chip keeps a gap to the
                        // next chip and the next line but none to the container's start or top.
                        layoutParams.marginEnd = margin
                        layoutParams.bottomMargin = margin
                        labelView.layoutParams = layoutParams
                        // Labels are appended to flexLayout, whose earlier chips were removed above.
                        this@MainLikeViewHolder.binding.flexLayout.addView(labelView)
                    }
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutMainLikeItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return MainLikeViewHolder(binding)
    }

    /**
     * The cast holds because onCreateViewHolder only creates MainLikeViewHolder instances.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as MainLikeViewHolder).bind(getItem(position)!!)
    }
}
