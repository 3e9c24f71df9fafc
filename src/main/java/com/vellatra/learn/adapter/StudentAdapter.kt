/*
 * Shows ClassUser entries in a RecyclerView, with every row using one holder type inflated from
 * LayoutStudentItemBinding and filled through data binding. ListAdapter diffs each submitted list
 * with ClassManagerDiffCallback, so getItem reads from whichever list was last applied.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutStudentItemBinding
import com.vellatra.learn.model.ClassUser

class StudentAdapter(private var context: Context) :
    androidx.recyclerview.widget.ListAdapter<ClassUser, RecyclerView.ViewHolder>(
        ClassManagerDiffCallback()
    ) {
    inner class StudentClassHolder(val binding: LayoutStudentItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: ClassUser) {
            binding.user = data
            // Applies the new user at once, so a recycled row does not keep showing the previous
            // item until the next frame.
            binding.executePendingBindings()
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): StudentClassHolder {
        val binding = LayoutStudentItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return StudentClassHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as StudentClassHolder).bind(item)
    }

}
