/*
 * Search results match only when title and author both agree, so poems with the same title by
 * different authors stay separate rows.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.ui.poetry.PoetryList

class PoetrySearchDiffCallback : DiffUtil.ItemCallback<PoetryList>() {
    override fun areItemsTheSame(oldItem: PoetryList, newItem: PoetryList) =
        oldItem.title == newItem.title && oldItem.author == newItem.author
    override fun areContentsTheSame(oldItem: PoetryList, newItem: PoetryList) = oldItem == newItem
}
