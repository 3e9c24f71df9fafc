/*
 * Shows a list of strings as single TextView rows and reports taps through an optional listener.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.listeners.OnAdapterPressListener

/** The grade rows of DataGradeActivity; a click hands the row's text to the listener. */
class DataGradeAdapter(private val context: Context, private val list: ArrayList<String>) :
    RecyclerView.Adapter<DataGradeAdapter.GradeHolder>() {

    /**
     * Stays null until set, and while it is null taps do nothing.
     */
    private var listener: OnAdapterPressListener<String>? = null

    fun setOnAdapterPressListener(l: OnAdapterPressListener<String>?) { listener = l }

    class GradeHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    /**
     * The root of the row layout must be a TextView, or this cast fails.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GradeHolder(LayoutInflater.from(context).inflate(R.layout.layout_data_grade_item, parent, false) as TextView)

    override fun getItemCount() = list.size

    override fun onBindViewHolder(holder: GradeHolder, position: Int) {
        holder.textView.text = list[position]
        holder.textView.setOnClickListener {
            // Reads the position at tap time, because rows can shift after binding. NO_POSITION
            // means the row is leaving the list, so the tap is ignored.
            val p = holder.adapterPosition
            if (p != RecyclerView.NO_POSITION) listener?.onClick(it, p, list[p])
        }
    }
}
