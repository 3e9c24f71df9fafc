/*
 * Renders one cell per string in list as a chain of steps, where index marks the current step:
 * cells up to and including it get an enabled title and accent-coloured connectors, and later
 * cells stay grey. Each cell shows its list string in the number view and a title chosen only by
 * its position. The connector views on either side join neighbouring cells, and the two outer ends
 * are hidden. A change to index reaches only cells bound afterwards, because the adapter sends no
 * notify call itself.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R

class IntegralSignAdapter(
    val context: Context,
    val list: ArrayList<String>,
    var index: Int
) :
    RecyclerView.Adapter<IntegralSignAdapter.IntegralSignHolder>() {

    inner class IntegralSignHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvLayoutTitle: TextView = itemView.findViewById(R.id.tvLayout_title)
        val vLeft: View = itemView.findViewById(R.id.vLayout_left)
        val vRight: View = itemView.findViewById(R.id.vLayout_right)
        val tvLayoutNum: TextView = itemView.findViewById(R.id.tvLayout_num)
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): IntegralSignHolder {
        val itemView = LayoutInflater.from(context)
            .inflate(R.layout.layout_integral_sign, parent, false)
        return IntegralSignHolder(itemView)
    }

    override fun getItemCount() = list.size

    /**
     * With index 3 and seven items, cell 0 hides its left connector and cell 6 its right. Cells 0
     * to 2 have both connectors in accent, cell 3 only its left one, and cells 4 to 6 are grey.
     * Titles are enabled for cells 0 to 3.
     */
    override fun onBindViewHolder(holder: IntegralSignHolder, position: Int) {
        holder.vLeft.visibility = if (position == 0) {
            View.GONE
        } else {
            View.VISIBLE
        }
        holder.vRight.visibility = if (position == list.size - 1) {
            View.GONE
        } else {
            View.VISIBLE
        }
        holder.tvLayoutTitle.isEnabled = position <= index
        holder.tvLayoutNum.text = list[position]
        when {
            position < index -> {
                holder.vLeft.setBackgroundResource(R.color.colorAccent)
                holder.vRight.setBackgroundResource(R.color.colorAccent)
            }
            position == index -> {
                holder.vLeft.setBackgroundResource(R.color.colorAccent)
                holder.vRight.setBackgroundResource(R.color.light_gray2)
            }
            else -> {
                holder.vLeft.setBackgroundResource(R.color.light_gray2)
                holder.vRight.setBackgroundResource(R.color.light_gray2)
            }
        }
        // The title depends only on position, not on the list contents or on index: positions 2
        // and 6 get their own labels and every other position gets the default.
        when (position) {
            2 -> {
                holder.tvLayoutTitle.text = "+10"
            }
            6 -> {
                holder.tvLayoutTitle.text = "+15"
            }
            else -> {
                holder.tvLayoutTitle.text = "+5"
            }
        }
    }

}
