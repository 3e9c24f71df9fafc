/*
 * Compares image resource ids by value for both identity and contents, so two equal ids count as
 * the same unchanged row.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

class HighLightDiffCallback : DiffUtil.ItemCallback<Int>() {

    override fun areItemsTheSame(oldItem: Int, newItem: Int): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: Int, newItem: Int): Boolean {
        return oldItem == newItem
    }
}
