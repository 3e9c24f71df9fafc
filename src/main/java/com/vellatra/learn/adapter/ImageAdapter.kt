/*
 * Shows a list of ImageSelect items as data-bound rows and reports taps to an optional listener,
 * passing the tapped item's title. Lists handed to the ListAdapter are diffed with
 * ImageDiffCallback. Each holder wires its click handler once, when it is created, and reads the
 * currently bound item only at click time, so a recycled row reports the item it shows now.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.databinding.LayoutImageSelectItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ImageSelect

class ImageAdapter(val context: Context) : ListAdapter<ImageSelect, RecyclerView.ViewHolder>(ImageDiffCallback()) {

    var listener: OnAdapterPressListener<String>? = null
    /**
     * JvmName renames this function to listen on the JVM so that it does not clash with the setter
     * generated for the listener property.
     */
    @JvmName("listen") fun setListener(l: OnAdapterPressListener<String>?) { listener = l }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = LayoutImageSelectItemBinding.inflate(LayoutInflater.from(context), parent, false)
        return ImageViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val imageSelect = getItem(position)
        (holder as ImageViewHolder).bind(imageSelect)
    }

    private inner class ImageViewHolder(val binding: LayoutImageSelectItemBinding) : RecyclerView.ViewHolder(binding.root) {
        init {
            // The handler is set once per holder; a row with no bound item, or an adapter with no
            // listener, ignores the tap.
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
            }
        }
    }
}
