/*
 * Shows a list of drawable resource ids, one image per row, and ListAdapter works out updates
 * through HighLightDiffCallback. Each row inflates layout_image with the adapter's own context and
 * sets the id on its iv_image view. Because the id is used directly as a resource, every entry
 * must name a valid drawable.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R

class HighLightAdapter(private var context: Context) : ListAdapter<Int, RecyclerView.ViewHolder>(HighLightDiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return HighLightViewHolder(LayoutInflater.from(context).inflate(R.layout.layout_image, parent, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = getItem(position)
        (holder as HighLightViewHolder).bind(item)
    }

    class HighLightViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {

        fun bind(img: Int) {
            view.findViewById<ImageView>(R.id.iv_image).apply {
                setImageResource(img)
            }
        }
    }
}
