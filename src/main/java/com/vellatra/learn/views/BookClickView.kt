/*
 * Draws one rounded box per TrackInfo over a view whose height is kept at 1.35375 times its width,
 * and lets the user tap a box to select it. On every draw, each item's edges are scaled into a
 * RectF and cached in listPath, and onTouchEvent hit-tests taps against that cache, so taps only
 * register after a first draw. A tap sets showIndex, notifies onBookClickListener and redraws. The
 * selected box is then filled and outlined, and, when isTranslate is on and the item has a genre,
 * that text is drawn in a filled box above or below it. Timers started by taps live in
 * compositeDisposable, which initData, the flag setters and onClose clear.
 */
package com.vellatra.learn.views

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.text.TextPaint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View

import com.vellatra.learn.dip2px
import com.vellatra.learn.listeners.OnBookClickListener
import com.vellatra.learn.model.TrackInfo
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.SPUtil

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class BookClickView : View {

    /**
     * These colors are Long literals, converted with toInt() where a paint takes them.
     */
    private val blackColor = 0xff000000
    private val whiteColor = 0xffffffff
    private val selectColor = 0xffeb863f
    private val selectTColor = 0x33ff8100.toInt()

    private val mLinePaint = Paint()
    private val mSelectPaint = Paint()
    private val mSelectTPaint = Paint()
    private val mShowPaint = Paint()
    private val mShowTextPaint = TextPaint()

    private var maxWidth = 300
    private val textSize = dip2px(12f)
    /**
     * Holds one screen rect per list item, in list order, so an index here matches both list and
     * showIndex; drawBorder fills it.
     */
    private val listPath = ArrayList<RectF>()
    private var controlWidth = 0
    private var lineText = 0
    var isRepeat = false
    /**
     * Seconds after a tap before the timer redraws the view.
     */
    var showTime = 20L



    private var isPress = false

    var list: ArrayList<TrackInfo>? = null
        set(value) {
            // Replacing the list drops the cached rects and, through initData, resets the
            // selection to -1, so an old index never points into the new list.
            field = value
            listPath.clear()
            initData()
        }

    var onBookClickListener: OnBookClickListener? = null

    var showIndex = -1
        set(value) {
            // initData re-enters this setter with -1, but the assignment below restores the
            // requested value. For example, setting 2 ends with showIndex 2, timers cleared and a
            // redraw queued.
            if (field != value) {
                Logger.d("showIndexStart: " + field)
                field = value
                initData()
            }
            field = value
        }

    var isTranslate = true
        set(value) {
            // A change drops pending tap timers and redraws, so the genre box appears or
            // disappears at once.
            if (field != value) {
                Logger.d("isTranslate: " + field)
                field = value
                compositeDisposable?.clear()
                invalidate()
            }
            field = value
        }

    var isShowRegion = true
        set(value) {
            // onDraw overwrites this from saved settings on every draw, so a value set from code
            // lasts only until the next draw.
            if (field != value) {
                Logger.d("isShowRegion: " + field)
                field = value
                compositeDisposable?.clear()
                invalidate()
            }
            field = value
        }


    /**
     * Created in init and only cleared, never disposed, so it keeps accepting new timers after
     * onClose.
     */
    private var compositeDisposable: CompositeDisposable? = null

    constructor(ctx: Context) : super(ctx)

    constructor(ctx: Context, attrs: AttributeSet) : super(ctx, attrs)

    constructor(ctx: Context, attrs: AttributeSet, defStyle: Int) : super(ctx, attrs, defStyle)

    init {

        //选中时描边的画笔
        mSelectPaint.isAntiAlias = true
        mSelectPaint.color = selectColor.toInt()
        mSelectPaint.style = Paint.Style.STROKE
        mSelectPaint.strokeWidth = 4f

        //选中时的填充色
        mSelectTPaint.isAntiAlias = true
        mSelectTPaint.color = selectTColor
        mSelectTPaint.style = Paint.Style.FILL_AND_STROKE
        mSelectTPaint.strokeWidth = 4f

        //未被选中的线画笔
        mLinePaint.isAntiAlias = true
        mLinePaint.color = blackColor.toInt()
        mLinePaint.style = Paint.Style.STROKE
        mLinePaint.strokeWidth = 2f


        //滑出文字的画笔
        mShowPaint.isAntiAlias = true
        mShowPaint.color = selectColor.toInt()
        mShowPaint.style = Paint.Style.FILL_AND_STROKE

        //文字画笔
        mShowTextPaint.isAntiAlias = true
        mShowTextPaint.color = whiteColor.toInt()
        mShowTextPaint.textSize = textSize
        mShowTextPaint.textAlign = Paint.Align.CENTER

        compositeDisposable = CompositeDisposable()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        controlWidth = width
        Logger.d("onMeasure: " + showIndex)
        if (controlWidth == 0)
            return
        Logger.d("onMeasure2: " + showIndex)
        // The height follows the width at the same 1.35375 ratio drawBorder uses, e.g. width 400
        // asks for height 541 (541.5 truncated). While width is still 0, super's measurement
        // stands.
        setMeasuredDimension(View.getDefaultSize(controlWidth, widthMeasureSpec),
                View.getDefaultSize((controlWidth * 1.35375).toInt(), heightMeasureSpec))
        maxWidth = controlWidth / 2
    }

    /**
     * 重置数据
     */
    fun initData() {
        // Called by the list and showIndex setters to reset the selection, the press flag and
        // pending timers.
        showIndex = -1
        isPress = false
        compositeDisposable?.clear()
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        Logger.d("onSizeChanged: " + showIndex)

    }

    override fun onDraw(canvas: Canvas?) {
        super.onDraw(canvas)
        // Reading the setting each draw, default true, lets a change made elsewhere show on the
        // next redraw.
        isShowRegion = SPUtil.get(context, "setting_show_region", true)
        maxWidth = width / 2
        if (list == null || list!!.isEmpty() || !isShowRegion) {
            return
        }


        drawBorder(canvas)


    }

    private fun drawBorder(canvas: Canvas?) {
        // Derived from width rather than the measured height, matching the ratio onMeasure
        // applies.
        val trueHeight = (width * 1.35375).toFloat()
        listPath.clear()
        //将各区域框构建为RectF
        list!!.forEachIndexed { index, trackInfo ->
            val rectF = RectF(width * trackInfo.left.toFloat(), trackInfo.top.toFloat() * trueHeight,
                    width * trackInfo.right.toFloat(), trackInfo.bottom.toFloat() * trueHeight)
            listPath.add(rectF)

            if (showIndex == index) {
                // The fill goes first so the stroke stays visible on top of it.
                canvas?.drawRoundRect(rectF, 10f, 10f, mSelectTPaint)
                canvas?.drawRoundRect(rectF, 10f, 10f, mSelectPaint)
                Logger.d("翻译2----> left" + rectF.left + " top" + rectF.top
                        + " right" + rectF.right + " bottom" + rectF.bottom)
            } else {
                canvas?.drawRoundRect(rectF, 10f, 10f, mLinePaint)
            }
        }


        //有需要翻译的时候，根据屏幕剩下的空间决定显示在选中框的下方或上方
        Logger.d("showIndex2: " + showIndex)
        Logger.d("绘制: " + isRepeat)
        if (isTranslate && showIndex >= 0) {
            val rectF = listPath[showIndex]
            val trackInfo = list!![showIndex]
            if (trackInfo.genre.isNotEmpty()) {
                val showHeight = rectF.bottom - rectF.top
                // The room left between the selected box and the bottom of the content area.
                val drawBottomHeight = trueHeight - rectF.bottom

                // Copying keeps left and right, so the genre box has the selected box's width and
                // the text wraps at that width.
                val drawRectF = RectF(rectF)

                val lineNum = mShowTextPaint.breakText(trackInfo.genre, 0, trackInfo.genre.length, true, (rectF.right - rectF.left), null).coerceAtLeast(1)
                // Line count is the ceiling of genre length over the characters that fit one box
                // width, e.g. 25 chars with 10 per line gives 2 + 1 = 3 lines. A genre whose first
                // character does not fit is counted as one character per line.
                val lineText =  trackInfo.genre.length /lineNum + if (trackInfo.genre.length %lineNum > 0)1 else 0

                // The box goes 40px below when the space below exceeds the selected box's height
                // plus 40; otherwise it goes 40px above. Its height is textSize per line plus 30,
                // plus 20 when there are several lines, e.g. 36px text over 3 lines gives 108 + 30
                // + 20 = 158.
                if (drawBottomHeight > showHeight + 40) {
                    drawRectF.top = rectF.bottom + 40
                    drawRectF.bottom = drawRectF.top + textSize * lineText +30
                    if (lineText > 1){
                        drawRectF.bottom += 20
                    }
                } else {
                    drawRectF.bottom = rectF.top - 40
                    drawRectF.top = drawRectF.bottom - textSize * lineText -30
                    if (lineText > 1){
                        drawRectF.top += -20
                    }
                }
                Logger.d("行数: " + lineText)
                this.lineText = 0
                canvas?.drawRoundRect(drawRectF, 10f, 10f, mShowPaint)
                // The first baseline sits textSize + 10 below the box top.
                drawText(canvas, trackInfo.genre, drawRectF, drawRectF.top + textSize + 10)
            }
        }

    }

    /**
     * Draws as many characters as fit the box width, centred, then recurses on the rest one line,
     * textSize + 10, lower. coerceAtLeast(1) makes every call use at least one character, so the
     * recursion ends even when a character is wider than the box.
     */
    private fun drawText(canvas: Canvas?, string: String, rect: RectF, y:Float) {
        val fitCount = mShowTextPaint.breakText(string, 0, string.length, true, (rect.right - rect.left), null).coerceAtLeast(1)
        val string1 = string.substring(0, fitCount)
        canvas!!.drawText(string1, rect.left + ((rect.right - rect.left) / 2), y, mShowTextPaint)

        val string2 = string.substring(fitCount, string.length)
        if (string2.isNotEmpty()){
            drawText(canvas, string2, rect, y+textSize +10)
        }
        lineText ++
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        when (event?.action) {
            MotionEvent.ACTION_DOWN -> {
                // listPath is empty until the first draw, so an early tap goes straight to the
                // base view.
                if (list == null || list!!.isEmpty() || listPath.size <= 0) return super.onTouchEvent(event)

                val offsetX = event.x
                val offsetY = event.y
                var touch = false
                listPath.forEachIndexed { index, rectF ->
                    if (offsetX > rectF.left && offsetX < rectF.right && offsetY > rectF.top && offsetY < rectF.bottom) {
                        showIndex = index
                        onBookClickListener?.onClick(list!![index])
                        touch = true
                    }
                }
                Logger.d("showIndex: " + showIndex)
                isPress = true
                if (touch) {
                    invalidate()
                    // Fires once on the main thread after showTime seconds and redraws. Each tap
                    // adds another timer, and all of them are cancelled by initData, the flag
                    // setters or onClose.
                    compositeDisposable?.add(Observable.timer(showTime, TimeUnit.SECONDS).subscribeOn(Schedulers.newThread())
                            .observeOn(AndroidSchedulers.mainThread()).subscribe {
                                isPress = false
                                invalidate()
                            })
                }
            }
            MotionEvent.ACTION_UP -> {

            }
        }
        // Returning the base result keeps the view's standard click handling.
        return super.onTouchEvent(event)
    }

    /**
     * 取消订阅
     */
    fun onClose() {
        // Cancels pending tap timers. The view stays usable afterwards, since clear leaves the
        // container open.
        compositeDisposable?.clear()
    }

}
