/*
 * Shows a fixed array of class names as selectable text rows and reports taps to a single
 * listener. The only selection state is index. onBindViewHolder colors the row at that position
 * with the accent color and every other row black. A tap moves index to the tapped row, redraws
 * all rows, and then calls the listener. An index outside 0 until list.size highlights no row.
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
 * Class-name grid of the deprecated CreateClassFragment; the row at index is shown selected.
 */
class CreateClassAdapter(
    private val context: Context,
    private val list: Array<String>,
    private var index: Int
) : RecyclerView.Adapter<CreateClassAdapter.CreateClassHolder>() {

    private var onAdapterPressListener: OnAdapterPressListener<String>? = null

    class CreateClassHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLayout: TextView = itemView.findViewById(R.id.tvLayout_select)
    }

    fun setOnAdapterPressListener(listener: OnAdapterPressListener<String>) {
        onAdapterPressListener = listener
    }

    /**
     * Only stores the new selection. Rows keep their old colors until the caller notifies the
     * adapter of a change.
     */
    fun setIndex(index: Int) {
        this.index = index
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = CreateClassHolder(
        LayoutInflater.from(context).inflate(R.layout.layout_create_select_item, parent, false)
    )

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: CreateClassHolder, position: Int) {
        holder.tvLayout.text = list[position]
        holder.tvLayout.setTextColor(
            ContextCompat.getColor(context, if (position == index) R.color.colorAccent else R.color.text_black)
        )
        holder.itemView.setOnClickListener {
            val pos = holder.adapterPosition
            if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
            index = pos
            // A full refresh is what recolors the previously selected row, since the adapter does
            // not keep that row's position.
            notifyDataSetChanged()
            onAdapterPressListener?.onClick(it, index, list[index])
        }
    }
}
