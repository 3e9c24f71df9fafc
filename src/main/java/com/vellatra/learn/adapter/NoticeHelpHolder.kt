/*
 * A list row that opens the page at url in WebActivity when the layout's click listener fires.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.content.Intent
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutItemBottomHelpBinding
import com.vellatra.learn.ui.WebActivity

class NoticeHelpHolder(val binding: LayoutItemBottomHelpBinding,
val context: Context, val url: String
) : RecyclerView.ViewHolder(binding.root) {

    fun bind() {
        binding.executePendingBindings()
    }

    /**
     * Set once here rather than in bind, since context and url do not change per item.
     */
    init {
        binding.clickListener = View.OnClickListener {
            val intent = Intent(context, WebActivity::class.java)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }

    }
}
