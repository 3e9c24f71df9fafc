/*
 * A full-window guide overlay that dims the screen with a translucent layer, cuts a rounded hole
 * around highView, and places step images and buttons for the current index. show() attaches it to
 * the activity's decor view. Each index change triggers a redraw. onDraw builds a clearing paint
 * once and hands off to draw1, which repaints an offscreen bitmap: it wipes it, fills it with
 * selectColor, punches the hole, moves the children for the step, and then copies the bitmap to
 * the screen. onTouch lets only touches inside the last hole through, and onClick forwards the
 * three button taps to listener.
 */
package com.vellatra.learn.views.highlight

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.RectF
import android.os.Build
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.vellatra.learn.R
import com.vellatra.learn.dip2px
import com.vellatra.learn.utils.Logger

/**
 * Acts as its own click and touch listener, so all button taps and overlay touches come back into
 * onClick and onTouch below.
 */
class HighLightView: FrameLayout, View.OnClickListener, View.OnTouchListener {

    private var mPaint: Paint? = null    //画笔
    /**
     * Set by show() after the first addView, so later calls only make the view visible; adding a
     * view that already has a parent would throw.
     */
    private var isAdd = false
    /**
     * Target of the hole, located in window coordinates on every draw. When it is null, nothing is
     * cut out and onTouch consumes every touch.
     */
    var highView: View? = null
    /**
     * Read only at index 7 and dereferenced with !!, so it must be set before that step is drawn.
     */
    var highView2: View? = null
    /**
     * Held as a Long because the literal exceeds Int.MAX_VALUE; toInt() keeps the same 32 ARGB
     * bits for Android color APIs.
     */
    private val selectColor = 0xAD000000L
    private var mOldWidth = 0
    private var mOldHeight = 0
    /**
     * Offscreen buffer. Clearing inside a bitmap of its own leaves real transparent pixels, which
     * then show the window beneath when the bitmap is composited.
     */
    private var mCanvas: Canvas? = null
    private var mBitmap: Bitmap? = null
    /**
     * Paint in CLEAR mode, created lazily in onDraw before draw1 runs. draw1 uses it with !!, so
     * it depends on that order.
     */
    private var mShapePath: Paint? = null
    /**
     * Window-space rectangle of the current highlight; onTouch passes touches that land inside it.
     * draw1 replaces it on every draw.
     */
    private var mRect = Rect(999810, 999810, 1000190, 1000190)
    var listener: OnHighLightClickListener? = null
    @JvmName("putListener") fun setListener(l: OnHighLightClickListener?) { listener = l }
    @JvmName("putHighView") fun setHighView(v: View?) { highView = v }
    @JvmName("putIndex") fun setIndex(i: Int) { index = i }

    private var mBgPath: Path? = null


    /**
     * Step number. draw1 lays out children only for 0..7, and below 6 it enlarges the hole. Other
     * values still dim the screen and punch the hole, but leave the children where they were.
     */
    var index = -1
        set(value) {
            // Redraws only on a real change, so setting the same step again costs nothing.
            if (field != value) {
                field = value
                invalidate()
            }
            field = value
        }

    private var mBtnLinear: LinearLayout? = null

    private var mOutlineText: TextView? = null

    private var mInlineText: TextView? = null
    private var mSkipText: TextView? = null

    private var mImg: ImageView? = null
    private  var  mImgTop: ImageView? = null
    private  var  mImgBottom: ImageView? = null

    /**
     * draw1 mutates these same instances later, so width changes reach the image views they are
     * attached to on the next layout pass.
     */
    private val  mImgLayoutParams = FrameLayout.LayoutParams(dip2px(240f).toInt() , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
    private val  mImgBottomLayoutParams = FrameLayout.LayoutParams(dip2px(140f).toInt() , ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER_HORIZONTAL)
    private val  mImgTopLayoutParams = FrameLayout.LayoutParams(dip2px(50f).toInt() , dip2px(50f).toInt(), Gravity.CENTER_HORIZONTAL)

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)

    /**
     * Runs after the property initializers above, so the three LayoutParams already exist when
     * they are assigned at the end of this block.
     */
    init {
        //不去重写onDraw的话 可以不用设置此项
        setWillNotDraw(false)
        mPaint = Paint()
        mPaint?.isAntiAlias = true
        mPaint?.color = selectColor.toInt()
        mPaint?.style = Paint.Style.FILL_AND_STROKE
        mPaint?.strokeWidth = 4f
        mBgPath = Path()
        setOnTouchListener(this)
        // With attachToRoot set to true, inflate returns this view itself, so the lookups below
        // search this overlay's own children.
        val inflate = LayoutInflater.from(context).inflate(R.layout.layout_high_light, this, true)

        //hight ly
        mBtnLinear = inflate.findViewById(R.id.lyBtnHigh)

        //是否
        mOutlineText = inflate.findViewById(R.id.btnHigh_outline)
        mOutlineText?.setOnClickListener(this)

        mInlineText = inflate.findViewById(R.id.btnHigh_inline)
        mInlineText?.setOnClickListener(this)

        mSkipText = inflate.findViewById(R.id.btnHigh_skip)
        mSkipText?.setOnClickListener(this)

        //高亮图片
        mImg = inflate.findViewById(R.id.ivHigh_top)

        //箭头图片
        mImgTop = inflate.findViewById(R.id.ivHigh_jian)

        mImgBottom = inflate.findViewById(R.id.ivHigh_top2)


        mImg?.setOnClickListener(this)
        mImg?.layoutParams = mImgLayoutParams
        mImgBottom?.layoutParams = mImgBottomLayoutParams
        mImgTop?.layoutParams = mImgTopLayoutParams
    }


    /**
     * Each frame rebuilds the whole overlay, so positions follow highView even if it moved since
     * the last frame.
     */
    @SuppressLint("NewApi")
    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        if (mShapePath == null) {
            mShapePath = Paint()
            // The color is irrelevant under CLEAR, which zeroes every destination pixel the shape
            // covers.
            mShapePath!!.color = -0x1 //也可是使用其他不透明色值
            mShapePath!!.xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
            mShapePath!!.flags = Paint.ANTI_ALIAS_FLAG
        }
        Logger.d("宽: "+ width)
        Logger.d("高: "+ height)
        draw1(canvas)
    }

    @SuppressLint("NewApi")
    private fun draw1(canvas: Canvas?) {
        // Allocates a bitmap the size of the view when none exists yet and recycles the old one
        // first, which frees its pixel memory right away.
        if (mBitmap == null || mCanvas == null || mOldHeight != height || mOldWidth != width) {
            if (mBitmap != null) {
                mBitmap!!.recycle()
            }
            mBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            mCanvas = Canvas(mBitmap!!)
        }
        // Wipes the previous frame, including old holes, before laying down the translucent fill.
        mCanvas?.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
        mCanvas?.drawColor(selectColor.toInt())
        if (highView != null) {
            // The overlay lives in the decor view, which spans the window, so window coordinates
            // also serve as coordinates inside this view.
            val loc = IntArray(2)
            highView!!.getLocationInWindow(loc)
            // Center plus half-extents. For example, a 200x80 view at (100, 400) gives x=200,
            // y=440, mRect=(100,400,300,480) and scale=(-100,-40,100,40).
            val x = loc[0] + highView!!.width / 2
            val y = loc[1] + highView!!.height / 2
            mRect = Rect(loc[0], loc[1], loc[0] + highView!!.measuredWidth,
                    loc[1] + highView!!.measuredHeight)
            val scale = Rect(-mRect.width() / 2, -mRect.height() / 2,
                    mRect.width() / 2, mRect.height() / 2)

            // Below step 6 the hole grows by 20 px per side horizontally and 30 px vertically;
            // from step 6 on it shrinks by 20 px per side. In the example above at index 2, srect
            // is (80,370,320,510).
            val borderPaddingLeftRight = if (index < 6) 20 else -20
            val borderPaddingTopBottom = if (index < 6) 30 else -20
            val srect = RectF((x + scale.left - borderPaddingLeftRight).toFloat(),
                    (y + scale.top - borderPaddingTopBottom).toFloat(),
                    (x + scale.right + borderPaddingLeftRight).toFloat(),
                    (y + scale.bottom + borderPaddingTopBottom).toFloat())
            // A zero-size highView gives an empty scale, and no hole is drawn.
            if (!scale.isEmpty) {
                // Lollipop and newer devices get 16 px rounded corners; older ones fall back to a
                // plain rectangle.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mCanvas!!.drawRoundRect(srect, 16f, 16f, mShapePath!!)
                } else {
                    mCanvas!!.drawRect(srect, mShapePath!!)
                }
            }

            // Each step sets child visibility and images, then places them in raw pixels relative
            // to mRect. In the example at step 1, the arrow lands at x = 40 + 80 = 120, y = 480 +
            // 60 = 540, and the image sits 60 dp below the arrow.
            when(index) {
                // Step 0 ignores the hole position and centers the image and buttons on the
                // vertical middle of the overlay.
                0 -> {
                    //第一步高亮显示
                    mImgTop?.visibility = View.GONE
                    mImgBottom?.visibility = View.GONE
                    mSkipText?.visibility = View.GONE
                    mImg?.visibility = View.VISIBLE
                    mImg?.setImageResource(R.mipmap.guide_one)
                    mImgLayoutParams.width = dip2px(240f).toInt()
                    mImgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mImg?.y = (height / 2 - dip2px(160f)).toFloat()
                    mBtnLinear?.y = (height / 2 + dip2px(2f)).toFloat()
                }
                1 -> {
                    //第二步高亮显示
                    mOutlineText?.text = "下一步"
                    mOutlineText?.visibility = View.GONE
                    mInlineText?.visibility = View.GONE
                    mImgBottom?.visibility = View.GONE
                    mImg?.visibility = View.VISIBLE
                    mImgTop?.visibility = View.VISIBLE
                    mImgTop?.setImageResource(R.mipmap.upper_left)
                    mImg?.setImageResource(R.mipmap.guide_two)
                    // The arrow's left edge starts half the highlight width right of the hole's
                    // left edge.
                    mImgTop?.x = (mRect.width()/2 + srect.left).toFloat()
                    mImgTop?.y = (mRect.bottom + 60).toFloat()
                    mImg?.y = (mRect.bottom + 60 + dip2px(60f)).toFloat()
                }
                2 -> {
                    //第三步高亮显示
                    mOutlineText?.text = "下一步"
                    mOutlineText?.visibility = View.VISIBLE
                    mSkipText?.visibility = View.GONE
                    mInlineText?.visibility = View.GONE
                    mImgBottom?.visibility = View.VISIBLE
                    mImgTop?.visibility = View.VISIBLE
                    mImgTop?.setImageResource(R.mipmap.upper_left)
                    mImg?.setImageResource(R.mipmap.guide_three)
                    mImgBottom?.setImageResource(R.mipmap.guide_three_icon)
                    mImgLayoutParams.width = dip2px(140f).toInt()
                    mImgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
                    mImgBottomLayoutParams.width = dip2px(140f).toInt()
                    mImgBottomLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT


                    mImgTop?.x = (mRect.width()/2 + srect.left).toFloat()
                    mImgTop?.y = (mRect.bottom + 60).toFloat()

                    mImg?.y = (mRect.bottom + 60 + dip2px(60f)).toFloat()
                    mImgBottom?.y = (mRect.bottom + 60 + dip2px(110f)).toFloat()

                    // measuredHeight comes from the last layout pass, not from the image set just
                    // above.
                    mBtnLinear?.y = mRect.bottom + 60f + dip2px(110f) + mImgBottom!!.measuredHeight.toFloat()
                }
                3 -> {
                    //第四步高亮显示
                    mOutlineText?.text = "下一步"
                    mOutlineText?.visibility = View.VISIBLE
                    mInlineText?.visibility = View.GONE
                    mSkipText?.visibility = View.GONE
                    mImgBottom?.visibility = View.GONE
                    mImgTop?.visibility = View.VISIBLE
                    mImgTop?.setImageResource(R.mipmap.upper_left)
                    mImg?.setImageResource(R.mipmap.guide_four)
                    mImgLayoutParams.width = dip2px(170f).toInt()
                    mImgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    mImgTop?.x = (mRect.width()/2 + srect.left).toFloat()
                    mImgTop?.y = (mRect.bottom + 60).toFloat()
                    mImg?.y = (mRect.bottom + 60 + dip2px(60F)).toFloat()
                    mBtnLinear?.y = mRect.bottom + 60 + dip2px(160f).toFloat()
                }
                4 -> {
                    //第五步高亮显示
                    mOutlineText?.text = "下一步"
                    mOutlineText?.visibility = View.VISIBLE
                    mInlineText?.visibility = View.GONE
                    mSkipText?.visibility = View.GONE
                    mImgBottom?.visibility = View.GONE
                    mImgTop?.visibility = View.VISIBLE
                    mImgTop?.setImageResource(R.mipmap.lower_left)
                    mImg?.setImageResource(R.mipmap.guide_five)
                    mImgTop?.x = (mRect.width()/2 + srect.left).toFloat()
                    // From this step on, the arrow and image sit above the hole, using offsets
                    // from mRect.top, while the buttons stay below it.
                    mImgTop?.y = (mRect.top -dip2px(50f) - 60).toFloat()

                    mImg?.y = (mRect.top -dip2px(100f) - 60).toFloat()
                    mBtnLinear?.y = mRect.bottom + 60 + dip2px(50f).toFloat()
                }
                5 -> {
                    //第六步高亮显示
                    mOutlineText?.visibility = View.GONE
                    mInlineText?.visibility = View.GONE
                    mSkipText?.visibility = View.GONE
                    mImgBottom?.visibility = View.GONE
                    mImgTop?.visibility = View.VISIBLE
                    mImgTop?.setImageResource(R.mipmap.upper_right)
                    mImg?.setImageResource(R.mipmap.guide_six)

                    // For the upper-right arrow, the arrow starts half the highlight width left of
                    // the hole's left edge.
                    mImgTop?.x = (  srect.left - mRect.width()/2).toFloat()
                    mImgTop?.y = (mRect.bottom + 60).toFloat()
                    mImgLayoutParams.width = dip2px(240f).toInt()
                    mImgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    mImg?.y = (mRect.bottom + 60 + dip2px(60f)).toFloat()
                }
                6 -> {
                    //第七步高亮显示
                    mOutlineText?.text = "知道了"
                    mOutlineText?.visibility = View.VISIBLE
                    mSkipText?.visibility = View.GONE
                    mInlineText?.visibility = View.GONE
                    mImgBottom?.visibility = View.VISIBLE
                    mImgTop?.visibility = View.VISIBLE
                    mImgTop?.setImageResource(R.mipmap.upper_right)
                    mImg?.setImageResource(R.mipmap.guide_seven)
                    mImgBottom?.setImageResource(R.mipmap.guide_seven_two)
                    mImgLayoutParams.width = dip2px(240f).toInt()
                    mImgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    mImgBottomLayoutParams.width = dip2px(240f).toInt()
                    mImgBottomLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT


                    mImgTop?.x = (mRect.width()/2 + srect.left).toFloat()
                    mImgTop?.y = (mRect.bottom + 60).toFloat()

                    // Places the main image just above the hole, using its measured height from
                    // the previous layout.
                    mImg?.y = (mRect.top -dip2px(10f) - mImg!!.measuredHeight).toFloat()
                    mImgBottom?.y = (mRect.bottom + 60 + dip2px(70f)).toFloat()
                    mBtnLinear?.y = mRect.bottom + 60 + dip2px(70f) + mImgBottom!!.measuredHeight.toFloat()
                }
                7 -> {
                    //第八步高亮显示
                    mOutlineText?.text = "知道了"
                    mOutlineText?.visibility = View.VISIBLE
                    mSkipText?.visibility = View.GONE
                    mInlineText?.visibility = View.GONE
                    mImgBottom?.visibility = View.GONE
                    mImgTop?.visibility = View.VISIBLE
                    mImgTop?.setImageResource(R.mipmap.lower_left)
                    mImg?.setImageResource(R.mipmap.guide_eight)
                    mImgLayoutParams.width = dip2px(240f).toInt()
                    mImgLayoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT

                    // Cuts a second hole around highView2 the same way, with index 7 sizes (both
                    // paddings -20). mRect keeps the first rectangle, so only the first hole
                    // passes touches through.
                    val loc2 = IntArray(2)
                    highView2!!.getLocationInWindow(loc2)
                    val x2 = loc2[0] + highView2!!.width / 2
                    val y2 = loc2[1] + highView2!!.height / 2
                    val rect2 = Rect(loc2[0], loc2[1], loc2[0] + highView2!!.measuredWidth,
                            loc2[1] + highView2!!.measuredHeight)
                    val scale2 = Rect(-rect2.width() / 2, -rect2.height() / 2,
                            rect2.width() / 2, rect2.height() / 2)

                    val srect2 = RectF((x2 + scale2.left - borderPaddingLeftRight).toFloat(),
                            (y2 + scale2.top - borderPaddingTopBottom).toFloat(),
                            (x2 + scale2.right + borderPaddingLeftRight).toFloat(),
                            (y2 + scale2.bottom + borderPaddingTopBottom).toFloat())
                    if (!scale2.isEmpty) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mCanvas!!.drawRoundRect(srect2, 16f, 16f, mShapePath!!)
                        } else {
                            mCanvas!!.drawRect(srect2, mShapePath!!)
                        }
                    }

                    mImgTop?.x = (mRect.width()/2 + srect.left).toFloat()
                    mImgTop?.y = (mRect.top -dip2px(60f) - 60).toFloat()
                    mImg?.y = (mRect.top -dip2px(140f) - 60).toFloat()
                    mBtnLinear?.y = mRect.bottom + 60 + dip2px(50f).toFloat()
                }
            }
        } else {
            // Restores the initial rectangle when there is no target, so the previous hole no
            // longer passes touches.
            mRect = Rect(999810, 999810, 1000190, 1000190)
            // Without a target, step 0 puts the image directly above the vertical midline and the
            // buttons just below it.
            if (index == 0) {
                mImgTop?.visibility = View.GONE
                val y = ((height / 2) - (mImg!!.measuredHeight)).toFloat()
                mImg?.y = y
                mBtnLinear?.y = height / 2 + dip2px(2F).toFloat()
            }
        }
        // Composites the prepared buffer onto the real canvas with no paint, so the alpha in the
        // buffer decides what shows through.
        canvas?.drawBitmap(mBitmap!!, 0f, 0f, null)
    }

    /**
     * Maps the button ids to callbacks: outline → onClose, inline → onNext, each with the current
     * index; skip → onSkip. Taps from any other view, such as mImg, are logged by nothing and
     * ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.btnHigh_outline -> {
                Logger.d("no")
                listener?.onClose(v, index)
            }
            R.id.btnHigh_inline -> {
                Logger.d("yes")
                listener?.onNext(v, index)
            }
            R.id.btnHigh_skip -> {
                Logger.d("skip")
                listener?.onSkip(v)
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouch(v: View?, event: MotionEvent?): Boolean { //半透明部分屏蔽点击
        if (highView == null) {
            return true
        }
        return !mRect.contains(event!!.x.toInt(), event.y.toInt())
    }

    /**
     * Attaches to the decor view only on the first call, so the overlay covers the whole window
     * above the activity's content.
     */
    fun show(activity: Activity) {
        if (isAdd.not()) {
            val decorView = activity.window.decorView as ViewGroup
            decorView.addView(this)
        } else {
            visibility = View.VISIBLE
        }
        isAdd = true
    }

    /**
     * Hides the view but leaves it attached, so the next show() only turns visibility back on.
     */
    fun hide() {
        visibility = View.GONE
    }
}
