/*
 * Shows a popup list of units, each row labelled by the unit's description, as wide as the anchor
 * and placed just below it. A tapped row is passed to the listener set beforehand, along with its
 * view and position. One PopupWindow is reused, so each showMore call replaces the previous list.
 */
package com.vellatra.learn.utils

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ListView
import android.widget.PopupWindow

/**
 * Drop-down list of units under an anchor view; a picked row goes to the listener.
 */
class ShowDown(private val context: Context) {
    private val window = PopupWindow(context)
    private var listener: OnMoreClickListener<UnitConversion.UnitsEnum>? = null

    interface OnMoreClickListener<T> {
        fun onClick(v: View, position: Int, data: T)
    }

    fun setListener(listener: OnMoreClickListener<UnitConversion.UnitsEnum>) {
        this.listener = listener
    }

    fun showMore(v: View, units: Array<UnitConversion.UnitsEnum>) {
        val list = ListView(context)
        list.adapter = ArrayAdapter(context, android.R.layout.simple_list_item_1, units.map { it.description })
        // The position indexes straight into units because the adapter rows were built from units
        // in the same order. With no listener set, a tap does nothing.
        list.setOnItemClickListener { _, view, position, _ -> listener?.onClick(view, position, units[position]) }
        window.contentView = list
        window.width = v.width
        window.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable plus outside-touchable, together with the background set below, lets a tap
        // outside the list close the popup.
        window.isFocusable = true
        window.isOutsideTouchable = true
        window.setBackgroundDrawable(ColorDrawable(Color.WHITE))
        window.showAsDropDown(v)
    }

    fun dismiss() = window.dismiss()
}
