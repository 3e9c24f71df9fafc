/*
 * Draws the usual BitmapDrawable content, then draws b on top at the canvas origin with this
 * drawable's paint when b is not null.
 */
package com.vellatra.learn.utils

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable

class URLDrawable : BitmapDrawable() {
    var b: Bitmap? = null
    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        b?.let {
            canvas.drawBitmap(it, 0f, 0f, paint);
        }
    }
}
