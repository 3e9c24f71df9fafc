/*
 * Shows a vertical list of BodyInfo rows. Each row has a title, a content line and its own
 * horizontal RecyclerView built from the row's list. ListAdapter diffs each submitted list with
 * BookDiffCallback and hands every bound position's item to bind. bind splits the name and
 * attaches a fresh MainAdapter to the nested list.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.model.BodyInfo

class BookAdapter(val context: Context) : ListAdapter<BodyInfo, BookAdapter.BookViewHolder>(BookDiffCallback()) {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        return BookViewHolder(
            context,
            LayoutInflater.from(context).inflate(R.layout.layout_main_book_item, parent, false)
        )
    }

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val ori = getItem(position)
        holder.bind(ori)
    }

    class BookViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvTitle: TextView = itemView.findViewById(R.id.tvLayout_title)
        private val tvContent: TextView = itemView.findViewById(R.id.tvLayout_content)
        private val rvList: RecyclerView = itemView.findViewById(R.id.rvLayout)

        fun bind(data: BodyInfo) {
            // The name is split at the first '(' into title and content
            val index = data.name.indexOf('(', 0, true)
            // Example: "Math (Grade 1)" gives the title "Math " and the content "(Grade 1)", so
            // the '(' stays at the start of the content.
            tvTitle.text = data.name.substring(0, index)
            tvContent.text = data.name.substring(index)
            // A new layout manager and a new adapter are set on every bind, so a recycled holder
            // never keeps the previous row's items.
            rvList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            rvList.isFocusable=false
            val adapter = MainAdapter(context, data.list)
            rvList.adapter = adapter
        }
    }
}
