/*
 * ClassList rows are identified by id and rebound only when equals reports changed content, so a
 * list update keeps unchanged rows.
 */
package com.vellatra.learn.adapter

import androidx.recyclerview.widget.DiffUtil
import com.vellatra.learn.model.ClassList

class ClassDiffCallback : DiffUtil.ItemCallback<ClassList>() {

    override fun areItemsTheSame(oldItem: ClassList, newItem: ClassList): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ClassList, newItem: ClassList): Boolean {
        return oldItem == newItem
    }
}
