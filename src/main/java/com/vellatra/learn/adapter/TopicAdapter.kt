/*
 * Edits a list of strings in place, with one EditText row and a delete button per entry. Typing
 * writes straight back into items at the row's adapter position, and deleting removes the entry
 * and refreshes the whole list. Replacing items also refreshes everything, and after binding only
 * the last row keeps focus.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.utils.Logger

class TopicAdapter(private var context: Context) : RecyclerView.Adapter<TopicAdapter.TopicViewHolder>() {
    /**
     * The setter triggers a full refresh, but changing the list in place does not, so such changes
     * need their own notify call.
     */
    var items = arrayListOf<String>()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    inner class TopicViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvText = itemView.findViewById<EditText>(R.id.etLayout)
        val ivDelete: ImageView = itemView.findViewById(R.id.ivLayout_delete)

        init {
            ivDelete.setOnClickListener {
                // The tap is ignored when the holder has no current position, since removeAt(-1)
                // would throw.
                val pos = adapterPosition
                if (pos == RecyclerView.NO_POSITION) return@setOnClickListener
                items.removeAt(pos)
                notifyDataSetChanged()
            }
            tvText.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                // This also fires when bind calls setText, which writes the shown text back into
                // the same slot; the size check skips positions that are no longer in items.
                override fun afterTextChanged(s: Editable?) {
                    val pos = adapterPosition
                    if (pos != RecyclerView.NO_POSITION && pos < items.size) {
                        items[pos] = s?.toString() ?: ""
                    }
                }
            })
        }

        fun bind(position: Int) {
            Logger.d("列表: ${items[position]}")
            if (items.isNotEmpty()) {
                if (items.size > position) {
                    if (items[position].isNotEmpty()) {
                        tvText.setText(items[position])
                    } else {
                        tvText.setText("")
                    }
                } else {
                    tvText.setText("")
                }
            } else {
                tvText.setText("")
            }
            // Only the last row keeps focus, so a row that was just appended ends up focused.
            if (position == items.size - 1) {
                tvText.requestFocus()
            } else {
                tvText.clearFocus()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TopicViewHolder {
        val v = LayoutInflater.from(context).inflate(R.layout.layout_topic_item, parent, false)
        return TopicViewHolder(v)
    }

    override fun onBindViewHolder(holder: TopicViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun getItemCount(): Int = items.size
}
