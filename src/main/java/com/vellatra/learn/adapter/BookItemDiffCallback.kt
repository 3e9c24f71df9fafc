/*
 * Tells ListAdapter that two BookItems are the same entry when their page matches, and unchanged
 * when they are equal.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vellatra.learn.model.BookItem

internal class BookItemDiffCallback : DiffUtil.ItemCallback<BookItem>() {

    override fun areItemsTheSame(oldItem: BookItem, newItem: BookItem): Boolean {
        return oldItem.page == newItem.page
    }

    override fun areContentsTheSame(oldItem: BookItem, newItem: BookItem): Boolean {
        return oldItem == newItem
    }
}
