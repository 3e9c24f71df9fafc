/*
 * Lists ImageSelect items whose titles are numeric point costs, and enables a row's checkbox
 * layout only when that cost is within integral. Diffing uses ImageDiffCallback. As in
 * ImageAdapter, each tap goes to the listener with the item's title, read from the bound item at
 * click time.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutImageIntegralItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ImageSelect

/**
 * integral is read when a row is bound, so changing it affects only rows bound afterwards unless
 * the list is rebound.
 */
class ImageIntegralAdapter(val context: Context, var integral:Int) : ListAdapter<ImageSelect, RecyclerView.ViewHolder>(ImageDiffCallback()) {

    var listener: OnAdapterPressListener<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutImageIntegralItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageSelect = getItem(position)
        (holder as ImageViewHolder).bind(imageSelect)
    }

    private inner class ImageViewHolder(val binding: LayoutImageIntegralItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = View.OnClickListener {
                binding.item?.let { image ->
                    listener?.onClick(it, adapterPosition, image.title)
                }
            }
        }

        fun bind(imageSelect: ImageSelect) {
            binding.apply {
                item = imageSelect
                executePendingBindings()
                // The title holds the points an image costs; only affordable ones can be checked
                val countMb = imageSelect.title.toInt()
                with(cbLayout) {
                    this.isEnabled = countMb <= integral
                }
            }
        }
    }
}
