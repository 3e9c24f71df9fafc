/*
 * Shows a list of ClassUser rows and, when isCheck is on, lets each row be ticked, recording
 * selections by position in the caller-supplied checks list. onCreateViewHolder inflates a row
 * binding, and onBindViewHolder hands the item and its position to PeopleViewHolder.bind, which
 * wires the row's click and check listeners. A row click reports the item to
 * onAdapterPressListener and, in check mode, flips the check button. That button's change listener
 * then writes the slot.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutPeopleItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ClassUser

class PeopleAdapter(private var context: Context, var isCheck: Boolean) :
    ListAdapter<ClassUser, RecyclerView.ViewHolder>(PeopleDiffCallback()) {

    /**
     * Indexed by adapter position, so it must hold at least as many entries as there are rows,
     * because bind writes slot index directly. When it is null, nothing is recorded.
     */
    var checks: ArrayList<String>? = null
    var onAdapterPressListener: OnAdapterPressListener<ClassUser>? = null
    /**
     * JvmName keeps these explicit setters from clashing with the JVM setters that the Kotlin
     * properties already generate.
     */
    @JvmName("putChecks") fun setChecks(c: ArrayList<String>?) { checks = c }
    @JvmName("putCheck") fun setCheck(c: Boolean) { isCheck = c }
    @JvmName("putOnAdapterPressListener") fun setOnAdapterPressListener(l: OnAdapterPressListener<ClassUser>?) { onAdapterPressListener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutPeopleItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return PeopleViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as PeopleViewHolder).bind(item, position)
    }

    inner class PeopleViewHolder(val binding: LayoutPeopleItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: ClassUser, index: Int) {
            binding.user = item
            binding.executePendingBindings()
            // Visibility is set on every bind because a recycled row may have been shown while
            // isCheck had the other value.
            if (isCheck) {
                binding.rbLayoutCheck.visibility = View.VISIBLE
            } else {
                binding.rbLayoutCheck.visibility = View.GONE
            }
            binding.clickListener = object : View.OnClickListener {
                override fun onClick(v: View?) {
                    onAdapterPressListener?.onClick(v, 0, item)
                    if (isCheck) {
                        binding.rbLayoutCheck.isChecked = !binding.rbLayoutCheck.isChecked
                    }
                }
            }
            // Replaces the listener left by any earlier bind of this recycled row, so writes go to
            // this item's index.
            binding.rbLayoutCheck.setOnCheckedChangeListener(object :
                CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    // The slot for this position holds the user id when checked, "0" otherwise
                    checks?.set(index, if (isChecked) item.uId else "0")
                }
            })
        }
    }
}
