/*
 * PoetryResult rows are keyed by detailid, and a matched row is redrawn only when equals reports
 * that its content changed.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.ui.poetry.PoetryResult

class PoetryDiffCallback : DiffUtil.ItemCallback<PoetryResult>() {
    override fun areItemsTheSame(oldItem: PoetryResult, newItem: PoetryResult) = oldItem.detailid == newItem.detailid
    override fun areContentsTheSame(oldItem: PoetryResult, newItem: PoetryResult) = oldItem == newItem
}
