/*
 * BookPage rows are matched by name, so a renamed page counts as a removal plus an insertion.
 * Matched rows are rebound only when equals differs.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vellatra.learn.model.BookPage

internal class BookReadDiffCallback : DiffUtil.ItemCallback<BookPage>() {
    override fun areItemsTheSame(oldItem: BookPage, newItem: BookPage): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: BookPage, newItem: BookPage): Boolean {
        return oldItem == newItem
    }
}
