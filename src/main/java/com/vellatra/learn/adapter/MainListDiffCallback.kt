/*
 * Body rows in the main list are keyed by name, and a matched row is redrawn only when equals
 * reports a change.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil

import com.vellatra.learn.model.Body

internal class MainListDiffCallback : DiffUtil.ItemCallback<Body>() {
    override fun areItemsTheSame(oldItem: Body, newItem: Body): Boolean {
        return oldItem.name == newItem.name
    }

    override fun areContentsTheSame(oldItem: Body, newItem: Body): Boolean {
        return oldItem == newItem
    }
}
