/*
 * Shows small popup menus anchored to a view and forwards item taps to the OnMoreClickListener in
 * listener. All three show methods share one PopupWindow, built on the first call to any of them
 * and reused afterwards. The first show method called therefore decides the layout and the click
 * handlers for the life of the instance. Later calls only show the existing window again. The
 * three-argument showMore also stores an index that its up and down handlers read when tapped.
 * Each item handler calls the listener only if one is set, and then dismisses the popup.
 */
package com.vellatra.learn.utils

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

import com.vellatra.learn.dip2px
import com.vellatra.learn.R
import com.vellatra.learn.listeners.OnMoreClickListener

/**
 * @ClassName:      ShowQuestionMore
 * @Description:     显示菜单提示
 */
class ShowQuestionMore(val context: Context) {

    /**
     * Null until the first show call. Each show method builds the window only while this is null,
     * so the content built first is kept.
     */
    private var moreWindows: PopupWindow? = null

    /**
     * Written on each call to showMore(v, group, index) before the window is shown. The up and
     * down handlers read it at tap time rather than capturing it, so a reused window reports the
     * latest index.
     */
    private var currentIndex = 0


    //回调返回点击按钮回调
    var listener: OnMoreClickListener? = null
    /**
     * The property listener already produces a JVM setter setListener(OnMoreClickListener?).
     * JvmName gives this function a different JVM name so the two signatures don't clash.
     */
    @JvmName("putListener") fun setListener(l: OnMoreClickListener?) { listener = l }

    /**
     * 显示试题菜单提示
     * @param v ViewGroup 底部布局
     * @param x  >0 表示长按显示  0：显示在最后一个
     */
    fun showMore(v: ViewGroup, x: Int) {
        // Lazy build. It inflates view_question_more into this window only if no earlier call,
        // from any show method, created the window.
        if (moreWindows == null) {
            moreWindows = PopupWindow()
            val view = LayoutInflater.from(context).inflate(R.layout.view_question_more, v, false)
            moreWindows?.contentView = view
            // Fixed width from dip2px(120f). The height wraps the inflated content.
            moreWindows?.width = v.dip2px(120f).toInt()
            moreWindows?.height = WindowManager.LayoutParams.WRAP_CONTENT
            // Being focusable and outside-touchable, together with the background set below, lets
            // a touch outside the popup close it.
            moreWindows?.isFocusable = true
            moreWindows?.isOutsideTouchable = true
            val lyPreview = view.findViewById<LinearLayout>(R.id.lyMore_preview)
            val lyDelete = view.findViewById<LinearLayout>(R.id.lyMore_delete)
            // The preview item calls onPreviewClick only when a listener is set. It dismisses the
            // popup either way.
            lyPreview.setOnClickListener {
                if (listener != null) {
                    listener?.onPreviewClick(it)
                }
                moreWindows?.dismiss()
            }
            lyDelete.setOnClickListener {
                if (listener != null) {
                    listener?.onDeleteClick(it)
                }
                moreWindows?.dismiss()
            }
            // Context.getDrawable(int) exists from API 21. Older devices take the drawable through
            // Resources.getDrawable.
            val back = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.getDrawable(R.drawable.shape_popupwindow)
            } else {
                context.resources.getDrawable(R.drawable.shape_popupwindow)
            }
            moreWindows?.setBackgroundDrawable(back)
            moreWindows?.setOnDismissListener {
            }
        }
        // Only the sign of x is used. Any positive value places the popup above v, and zero or a
        // negative value anchors it below v.
        if (x > 0) {//长按显示
            val location = IntArray(2)
            for (i in location.indices) {
                location[i] = 0
            }

            // Fills location with the screen x and y of v's top-left corner.
            v.getLocationOnScreen(location)
            // Gravity 0 places the popup at these raw screen coordinates. For example, a view at
            // screen y 800 with dip2px(100f) returning 300 puts the popup's top at y 500.
            moreWindows?.showAtLocation(v, 0, location[0], location[1] - v.dip2px(100f).toInt())
        } else {
            // Shown as a drop-down directly under v.
            moreWindows?.showAsDropDown(v)
        }
    }

    /**
     * The group is used only as the parent when inflating the layout. The index is reported back
     * by the up and down items.
     */
    fun showMore(v: View, group: ViewGroup, index: Int) {
        // Set before the null check so that a window built on an earlier call still sees the new
        // index.
        currentIndex = index
        if (moreWindows == null) {
            moreWindows = PopupWindow()
            val view = LayoutInflater.from(context).inflate(R.layout.view_edit_more, group, false)
            moreWindows?.contentView = view
            moreWindows?.width = v.dip2px(120f).toInt()
            moreWindows?.height = WindowManager.LayoutParams.WRAP_CONTENT
            moreWindows?.isFocusable = true
            moreWindows?.isOutsideTouchable = true
            val lyCopy = view.findViewById<LinearLayout>(R.id.lyMore_copy)
            val lyUpdate = view.findViewById<LinearLayout>(R.id.lyMore_up)
            val lyDown = view.findViewById<LinearLayout>(R.id.lyMore_down)
            val lyDelete = view.findViewById<LinearLayout>(R.id.lyMore_delete)
            lyUpdate.setOnClickListener {
                if (listener != null) {
                    // The index of the latest call is used; up always reports index and index - 1, which
                    // is -1 when index is 0.
                    listener?.onUpClick(it, currentIndex, currentIndex - 1)
                }
                moreWindows?.dismiss()
            }
            // No upper bound is checked. For example, index 3 reports 3 and 4 whatever the list
            // size.
            lyDown.setOnClickListener {
                if (listener != null) {
                    listener?.onDownClick(it, currentIndex, currentIndex + 1)
                }
                moreWindows?.dismiss()
            }
            lyCopy.setOnClickListener {
                if (listener != null) {
                    listener?.onCopyClick(it)
                }
                moreWindows?.dismiss()
            }
            lyDelete.setOnClickListener {
                if (listener != null) {
                    listener?.onDeleteClick(it)
                }
                moreWindows?.dismiss()
            }
            val back = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.getDrawable(R.drawable.shape_popupwindow)
            } else {
                context.resources.getDrawable(R.drawable.shape_popupwindow)
            }
            moreWindows?.setBackgroundDrawable(back)
            moreWindows?.setOnDismissListener {
            }
        }
        // This method always anchors the popup as a drop-down under v.
        moreWindows?.showAsDropDown(v)
    }

    /**
     * Offers name and time entries, but reports them through the existing callbacks: a tap on name
     * calls onPreviewClick, and a tap on time calls onDeleteClick. The listener can tell them
     * apart only by the view it receives.
     */
    fun showDataSort(v: ViewGroup) {
        if (moreWindows == null) {
            moreWindows = PopupWindow()
            val view = LayoutInflater.from(context)
                .inflate(R.layout.view_question_data, v, false)
            moreWindows?.contentView = view
            moreWindows?.width = v.dip2px(120f).toInt()
            moreWindows?.height = WindowManager.LayoutParams.WRAP_CONTENT
            moreWindows?.isFocusable = true
            moreWindows?.isOutsideTouchable = true
            val tvName = view.findViewById<TextView>(R.id.tvView_name)
            val tvTime = view.findViewById<TextView>(R.id.tvView_time)
            tvName.setOnClickListener {
                if (listener != null) {
                    listener?.onPreviewClick(it)
                }
                moreWindows?.dismiss()
            }
            tvTime.setOnClickListener {
                if (listener != null) {
                    listener?.onDeleteClick(it)
                }
                moreWindows?.dismiss()
            }
            val back = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                context.getDrawable(R.drawable.shape_popupwindow)
            } else {
                context.resources.getDrawable(R.drawable.shape_popupwindow)
            }
            moreWindows?.setBackgroundDrawable(back)
            moreWindows?.setOnDismissListener {
            }
        }
        // Shows as a drop-down under v, even when the window was built by another show method.
        moreWindows?.showAsDropDown(v)
    }
}
