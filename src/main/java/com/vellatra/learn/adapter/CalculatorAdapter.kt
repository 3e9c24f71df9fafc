/*
 * Shows an ArrayList of Calculator tiles, each an icon and a title, sized so that three fit across
 * the screen. getItemCount and onBindViewHolder read the list directly, so changes to it show only
 * after the adapter is notified. Taps go to onAdapterPressListener with the row view, its position
 * and its Calculator.
 */
package com.vellatra.learn.adapter

import android.content.Context
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.dip2px
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Calculator

class CalculatorAdapter(private var context: Context, private var list: ArrayList<Calculator>) :
    RecyclerView.Adapter<CalculatorAdapter.CalculatorHolder>() {

    var onAdapterPressListener: OnAdapterPressListener<Calculator>? = null

    class CalculatorHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView = itemView.findViewById<View>(R.id.ivSimple_icon) as ImageView
        val textView = itemView.findViewById<View>(R.id.tvSimple_title) as TextView
    }


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CalculatorHolder {
        val view = LayoutInflater.from(context).inflate(
            R.layout.layout_calculator_item,
            parent, false
        )
        return CalculatorHolder(view)
    }

    override fun getItemCount(): Int {
        return list.size

    }

    override fun onBindViewHolder(holder: CalculatorHolder, position: Int) {
        val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val outMetrics = DisplayMetrics()
        wm.defaultDisplay.getMetrics(outMetrics)
        // The screen width is read again on every bind, minus the pixel value that dip2px gives
        // for 36.
        val width = outMetrics.widthPixels - holder.imageView.dip2px(36f)
        val height = outMetrics.heightPixels

        val rfb =width / 3
         // Integer division sets the tile width, and the height follows a width-to-height ratio of
         // 0.606. For example, a usable width of 972 gives 324 by 534 px after truncation.
         val rfh = rfb / 0.606
        val simple = list[position]
        holder.imageView.setImageResource(simple.image)
        holder.textView.text = simple.title
        val layoutParams = LinearLayout.LayoutParams(rfb.toInt(), rfh.toInt())
        holder.itemView.layoutParams = layoutParams

        holder.itemView.setOnClickListener() {
            // The listener must be assigned before any tile is tapped, because !! throws
            // otherwise. The position sent is the one captured at bind time.
            onAdapterPressListener!!.onClick(holder.itemView, position, simple)
        }
    }

}
