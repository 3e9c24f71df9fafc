/*
 * A text view subclass that draws exactly like AppCompatTextView, because onDraw only delegates to
 * it. It declares progress fields with a fixed maximum of 100.
 */
package com.vellatra.learn.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.util.AttributeSet

import androidx.appcompat.widget.AppCompatTextView

class ProgressTextView : AppCompatTextView {
    private var progress = 0
    private val max = 100
    private var isProgress = false

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)

    /**
     * Returns the platform background unchanged, declared nullable, so a view without a background
     * gets null.
     */
    override fun getBackground(): Drawable? {
        return super.getBackground()
    }

    override fun onDraw(canvas: Canvas?) {
        // Nothing is drawn beyond the base text view's own text and background.
        super.onDraw(canvas)
    }


}
