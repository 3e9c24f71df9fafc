/*
 * Lets DiffUtil match IntegralDetail rows by id, and rebind a matched row only when the item's
 * equals reports a change.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.IntegralDetail

class IntegralDetailDiffCallback : DiffUtil.ItemCallback<IntegralDetail>() {

    override fun areItemsTheSame(oldItem: IntegralDetail, newItem: IntegralDetail): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: IntegralDetail, newItem: IntegralDetail): Boolean {
        return oldItem == newItem
    }

}
