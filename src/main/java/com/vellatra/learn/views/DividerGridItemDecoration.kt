/*
 * Draws the theme's list divider along the bottom and right edge of each visible child; the
 * drawable is read once from the context's theme.
 */
package com.vellatra.learn.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.RecyclerView

/**
 * Thin lines under and to the right of every grid cell, drawn with the theme's list divider.
 */
class DividerGridItemDecoration(context: Context) : RecyclerView.ItemDecoration() {
    /**
     * Styled attributes are recycled right after reading. If the theme has no divider, onDraw
     * returns without drawing.
     */
    private val divider: Drawable? = context.obtainStyledAttributes(intArrayOf(android.R.attr.listDivider)).run {
        getDrawable(0).also { recycle() }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val d = divider ?: return
        // A drawable without an intrinsic height, such as a color drawable (which reports -1), is
        // still drawn 1px thick. The bottom line extends by size so it meets the right line at the
        // corner.
        val size = maxOf(d.intrinsicHeight, 1)
        for (i in 0 until parent.childCount) {
            val v = parent.getChildAt(i)
            d.setBounds(v.left, v.bottom, v.right + size, v.bottom + size)
            d.draw(c)
            d.setBounds(v.right, v.top, v.right + size, v.bottom)
            d.draw(c)
        }
    }
}
