/*
 * MainLike rows match only when both urlStr and title agree. A matched row is redrawn when equals
 * reports other changes.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vellatra.learn.model.MainLike

internal class MainLikeDiffCallback : DiffUtil.ItemCallback<MainLike>() {
    override fun areItemsTheSame(oldItem: MainLike, newItem: MainLike): Boolean {
        return oldItem.urlStr == newItem.urlStr && oldItem.title == newItem.title
    }

    override fun areContentsTheSame(oldItem: MainLike, newItem: MainLike): Boolean {
        return oldItem == newItem
    }
}
