/*
 * Shows video comments through ListAdapter, which diffs each submitted list with
 * LearnVideoCommentDiffCallback. Every row has one type; binding sets the comment on the
 * data-binding layout and runs pending bindings immediately, so a recycled row shows the new
 * comment in the same layout pass.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutLearnVideoCommentBinding
import com.vellatra.learn.model.LearnVideoComment

class LearnVideoCommentAdapter(val context: Context) :
    ListAdapter<LearnVideoComment, RecyclerView.ViewHolder>(LearnVideoCommentDiffCallback()) {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        return LearnVideoCommentViewHolder(
            LayoutLearnVideoCommentBinding.inflate(
                LayoutInflater.from(
                    context
                ), parent, false
            )
        )

    }

    /**
     * The cast always holds, because onCreateViewHolder only creates LearnVideoCommentViewHolder.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as LearnVideoCommentViewHolder).bind(getItem(position))

    }

    private inner class LearnVideoCommentViewHolder(val binding: LayoutLearnVideoCommentBinding) :
        RecyclerView.ViewHolder(binding.root) {


        fun bind(data: LearnVideoComment) {
            binding.item = data
            binding.executePendingBindings()

        }
    }


}
