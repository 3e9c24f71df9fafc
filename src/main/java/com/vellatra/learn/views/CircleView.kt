/*
 * Draws a full background ring with an accent arc over it, starting at the top and sweeping
 * clockwise by progressPercent of 360°. Setting the value redraws the view.
 */
package com.vellatra.learn.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.vellatra.learn.R

/** A ring filled clockwise by [progressPercent] (0–100). */
class CircleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.STROKE; strokeWidth = 8 * resources.displayMetrics.density }
    private val rect = RectF()

    var progressPercent = 0f
        set(value) { field = value; invalidate() }

    override fun onDraw(canvas: Canvas) {
        // Insetting the oval by half the stroke keeps the whole stroke inside the view. For
        // example, an 8dp stroke at density 2 is 16px wide, so the oval sits 8px in from each
        // edge.
        val s = paint.strokeWidth / 2
        rect.set(s, s, width - s, height - s)
        paint.color = ContextCompat.getColor(context, R.color.layout_background)
        canvas.drawArc(rect, 0f, 360f, false, paint)
        paint.color = ContextCompat.getColor(context, R.color.colorAccent)
        canvas.drawArc(rect, -90f, 360f * progressPercent / 100f, false, paint)
    }
}
