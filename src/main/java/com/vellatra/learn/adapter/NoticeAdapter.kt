/*
 * Shows a list of Notice items in three row layouts: a help row for items with an empty id, a text
 * row for items with an id and no image, and an image row for items with both. getItemViewType
 * picks the layout from the item's fields and onCreateViewHolder inflates the matching binding.
 * onBindViewHolder re-tests the same fields to cast the holder, so both tests must stay aligned.
 * The two notice rows navigate to detail or statistics screens with the item in a Bundle, and
 * report long presses to the listener.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.navigation.findNavController
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.databinding.LayoutItemBottomHelpBinding
import com.vellatra.learn.databinding.LayoutNoticeImageItemBinding
import com.vellatra.learn.databinding.LayoutNoticeItemBinding
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Notice

/**
 * type is handed to each notice row; only the value "1" shows the statistics entry.
 */
class NoticeAdapter(val context: Context, val type: String) :
    ListAdapter<Notice, RecyclerView.ViewHolder>(NoticeDataDiffCallback()) {

    /**
     * Receives long presses on notice rows with the adapter position and an empty string; while
     * null, long presses are consumed but ignored.
     */
    var listener: OnAdapterPressListener<String>? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 12 and 13 are set by getItemViewType; any other value, such as the base default, falls
        // to the image row.
        return when (viewType) {
            12 -> {
                val binding = LayoutItemBottomHelpBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                return NoticeHelpHolder(binding, context, "https://help.example/html/noticehelp.html")
            }
            13 -> {
                val binding = LayoutNoticeItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                return NoticeViewHolder(binding, type)
            }

            else -> {
                val binding = LayoutNoticeImageItemBinding.inflate(
                    LayoutInflater.from(context), parent, false
                )
                NoticeViewHolder2(binding, type)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val data = getItem(position)

        // Mirrors getItemViewType: empty id gives the help row, an id with an empty image gives
        // 13, and an id with an image gives the else type. Each cast therefore matches the holder
        // built for that type, and changing one test without the other makes a cast fail.
        if (data.id.isNotEmpty() && data.image.isNotEmpty()) {
            (holder as NoticeViewHolder2).bind(data, position)
        } else if (data.id.isNotEmpty() && data.image.isEmpty()) {
            (holder as NoticeViewHolder).bind(data, position)
        } else {
            (holder as NoticeHelpHolder).bind()
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // An empty id means a help row even when the item has an image.
            getItem(position).id.isEmpty() -> {
                12
            }
            getItem(position).id.isNotEmpty() && getItem(position).image.isEmpty() -> {
                13
            }

            else -> super.getItemViewType(position)
        }
    }

    /**
     * Inner so its handlers can reach the adapter's listener.
     */
    inner class NoticeViewHolder(
        val binding: LayoutNoticeItemBinding, val type: String
    ) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(data: Notice, index: Int) {
            binding.notice = data
            binding.executePendingBindings()

            // Other values use GONE, so the hidden entry takes no space.
            if (type == "1") {
                binding.lyLayoutT.visibility = View.VISIBLE
            } else {
                binding.lyLayoutT.visibility = View.GONE
            }

            // Both click targets send u_id under "id" and the whole Notice under "data". The
            // NavController is found from the clicked view, so the list must sit inside a
            // navigation host.
            binding.lyLayoutT.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("id", data.u_id)
                bundle.putParcelable("data", data)
                it.findNavController()
                    .navigate(R.id.action_noticeFragment_to_noticeStatisticsFragment, bundle)
            }

            binding.cardLayout.setOnClickListener {
               val bundle = Bundle()
               bundle.putString("id", data.u_id)
               bundle.putParcelable("data", data)
               it.findNavController().navigate(R.id.action_noticeFragment_to_noticeDetailFragment, bundle)
            }

            // adapterPosition is read at press time because the bound index can be stale after
            // list updates. NO_POSITION means the row is not laid out, so nothing is reported.
            // Returning true keeps a normal click from following.
            binding.cardLayout.setOnLongClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) listener?.onClick(it, pos, "")
                return@setOnLongClickListener true
            }
        }
    }


    /**
     * Same handlers as NoticeViewHolder, bound to the image layout.
     */
    inner class NoticeViewHolder2(
        val binding: LayoutNoticeImageItemBinding, val type: String
    ) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(data: Notice, index: Int) {
            binding.notice = data
            binding.executePendingBindings()


            if (type == "1") {
                binding.lyLayoutT.visibility = View.VISIBLE
            } else {
                binding.lyLayoutT.visibility = View.GONE
            }

            binding.lyLayoutT.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("id", data.u_id)
                bundle.putParcelable("data", data)
                it.findNavController()
                    .navigate(R.id.action_noticeFragment_to_noticeStatisticsFragment, bundle)
            }

            binding.cardLayout.setOnClickListener {
                val bundle = Bundle()
                bundle.putString("id", data.u_id)
                bundle.putParcelable("data", data)
                it.findNavController().navigate(R.id.action_noticeFragment_to_noticeDetailFragment, bundle)
            }


            binding.cardLayout.setOnLongClickListener {
                val pos = adapterPosition
                if (pos != RecyclerView.NO_POSITION) listener?.onClick(it, pos, "")
                return@setOnLongClickListener true
            }
        }
    }

}
