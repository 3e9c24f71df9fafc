/*
 * Lists BookItem entries through data binding and reports taps to onSimpleClickListener. Each
 * holder sets its click listener once, in init. The listener reads binding.item when the tap
 * happens, so it acts on whatever bind set last. Because the holder is an inner class, isRead and
 * the listener are read from the adapter at tap time, so changing them takes effect without a
 * rebind.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.databinding.LayoutBookMenuItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.BookItem

class BookItemAdapter(private var context: Context) :
    ListAdapter<BookItem, RecyclerView.ViewHolder>(BookItemDiffCallback()) {

    var onSimpleClickListener: OnAdapterPressListener<String>?=null
    /**
     * Chooses the third argument sent on a tap: the item's name when true, or the holder's adapter
     * position as text when false.
     */
    var isRead:Boolean = false
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

            return BookItemViewHolder(
                context,
                LayoutBookMenuItemBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
            )

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val plant = getItem(position)
        (holder as BookItemViewHolder).bind(plant)
    }

    inner class BookItemViewHolder(
        private val context: Context,
        val binding: LayoutBookMenuItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {
        init {
            binding.clickListener = View.OnClickListener {
                    binding.item?.let { ori ->
                        if(isRead){
                            // Both branches send the first entry of pageIndex, so each item's
                            // pageIndex must hold at least one element.
                            onSimpleClickListener?.onClick(
                                it,
                                ori.pageIndex[0],
                                ori.name
                            )
                        }else{
                            onSimpleClickListener?.onClick(
                                it,
                                ori.pageIndex[0],
                                adapterPosition.toString()
                            )
                        }

                    }
            }
        }
        fun bind(item: BookItem) {
            binding.apply {
                this.item = item
                executePendingBindings()
            }
        }
    }
}
