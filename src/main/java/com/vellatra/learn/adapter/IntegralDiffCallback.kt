/*
 * Lets DiffUtil match IntegralShop rows by id, and rebind a matched row only when equals reports a
 * difference; IntegralRecordAdapter and both shop adapters use it.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.IntegralShop

class IntegralDiffCallback : DiffUtil.ItemCallback<IntegralShop>() {

    override fun areItemsTheSame(oldItem: IntegralShop, newItem: IntegralShop): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: IntegralShop, newItem: IntegralShop): Boolean {
        return oldItem == newItem
    }
}
