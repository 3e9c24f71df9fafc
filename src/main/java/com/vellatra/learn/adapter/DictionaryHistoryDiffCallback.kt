/*
 * Dictionary history entries are identified by d_id. A matched entry is rebound only when equals
 * reports a difference.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.DictionaryModel

class DictionaryHistoryDiffCallback : DiffUtil.ItemCallback<DictionaryModel>() {
    override fun areItemsTheSame(oldItem: DictionaryModel, newItem: DictionaryModel) = oldItem.d_id == newItem.d_id
    override fun areContentsTheSame(oldItem: DictionaryModel, newItem: DictionaryModel) = oldItem == newItem
}
