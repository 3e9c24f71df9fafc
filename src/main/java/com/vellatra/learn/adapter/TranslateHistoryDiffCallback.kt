/*
 * Tells ListAdapter how to diff history lists: rows match by id, and a matched row is redrawn when
 * equals reports a change.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.HistoryModel

internal class TranslateHistoryDiffCallback :
    DiffUtil.ItemCallback<HistoryModel>() {

    override fun areItemsTheSame(oldItem: HistoryModel, newItem: HistoryModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: HistoryModel, newItem: HistoryModel): Boolean {
        return oldItem == newItem
    }
}
