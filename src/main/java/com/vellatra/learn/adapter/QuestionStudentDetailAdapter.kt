/*
 * Lists QuestionAnswer items for one question and turns taps into OnAdapterPressListener<String>
 * callbacks. A row tap calls onClick with the answer's pic. A tap on the state label calls onCopy
 * with the answer id, and a tap on the session label calls onLogin with the answer's uId. The
 * mutable adapter-level state is read at both bind and click time, so it controls both the state
 * label's visibility and whether onCopy fires.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutQuestionStudentDetailItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.QuestionAnswer

/**
 * state is a var compared against "0" and "1", so a change only shows on rows bound or tapped
 * afterwards.
 */
class QuestionStudentDetailAdapter(val context: Context, var state: String) : ListAdapter<QuestionAnswer, RecyclerView.ViewHolder>(QuestionDetailDiffCallback()) {

    var listener: OnAdapterPressListener<String>? = null
    /**
     * While listener is null, every tap is ignored; Java callers see this setter as listen.
     */
    @JvmName("listen") fun setListener(l: OnAdapterPressListener<String>?) { listener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return QuestionStudentDetailViewHolder(
            LayoutQuestionStudentDetailItemBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as QuestionStudentDetailViewHolder).bind(item)
    }

    private inner class QuestionStudentDetailViewHolder(val binding: LayoutQuestionStudentDetailItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {

            // The handlers read binding.item and adapterPosition when tapped, not when bound, so
            // they follow the holder's current item.
            binding.setClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    binding.item?.apply {
                        listener?.onClick(v, adapterPosition, pic)
                    }
                }
            })
            binding.tvLayoutState.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    binding.item?.apply {
                        // onCopy fires only when both the answer and the adapter are in state "0";
                        // for example answer "0" with adapter "1" does nothing.
                        if (fState == "0" && state == "0") {
                            listener?.onCopy(adapterPosition, id)
                        }
                    }

                }
            })
            binding.tvLayoutSession.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    binding.item?.apply {
                        listener?.onLogin(adapterPosition, uId)
                    }

                }
            })
        }


        fun bind(item: QuestionAnswer) {
            binding.item = item
            binding.executePendingBindings()

            // With adapter state "1", answers with fState "0" hide the state label; with any other
            // adapter state the label is always shown.
            if (state == "1") {
                binding.tvLayoutState.visibility = if (item.fState == "0") View.GONE else View.VISIBLE
            }else{
                binding.tvLayoutState.visibility = View.VISIBLE
            }
        }
    }

}
