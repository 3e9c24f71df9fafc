/*
 * Backs one picker column: each string of a replaceable list becomes a row. The row at index is
 * drawn in the primary color and marked selected. A tap moves index to the tapped row, redraws
 * every row, and passes the view, position and text to the listener. setList and setIndex only
 * swap state, so callers must notify the adapter afterwards for the change to show.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.listeners.OnAdapterPressListener

/**
 * One picker column of CreateSelectActivity; the row at index is shown selected.
 */
class CreateSelectAdapter(
    private val context: Context,
    private var list: ArrayList<String>?,
    private var index: Int
) : RecyclerView.Adapter<CreateSelectAdapter.CreateSelectHolder>() {

    private var onAdapterPressListener: OnAdapterPressListener<String>? = null

    class CreateSelectHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLayout: TextView = itemView.findViewById(R.id.tvLayout_select)
    }

    fun setOnAdapterPressListener(listener: OnAdapterPressListener<String>) {
        onAdapterPressListener = listener
    }

    fun setList(list: ArrayList<String>) {
        this.list = list
    }

    fun setIndex(index: Int) {
        this.index = index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CreateSelectHolder {
        return CreateSelectHolder(
            LayoutInflater.from(context).inflate(R.layout.layout_create_select_item, parent, false)
        )
    }

    /**
     * A null list counts as empty, so onBindViewHolder, which unwraps the list, is not asked for
     * any row until setList has supplied one.
     */
    override fun getItemCount() = list?.size ?: 0

    override fun onBindViewHolder(holder: CreateSelectHolder, position: Int) {
        val text = list!![position]
        holder.tvLayout.text = text
        holder.tvLayout.setTextColor(
            ContextCompat.getColor(context, if (position == index) R.color.colorPrimary else R.color.class_text)
        )
        // The selected state lets state-dependent drawables of the row follow index along with the
        // text color.
        holder.itemView.isSelected = position == index
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            index = pos
            notifyDataSetChanged()
            onAdapterPressListener?.onClick(it, index, list!![index])
        }
    }
}
