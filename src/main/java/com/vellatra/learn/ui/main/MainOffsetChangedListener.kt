/*
 * Swaps the backgrounds of the grade and sign rows as the app bar collapses. Past 80% of the
 * collapsible distance both rows get shape_integral_sign, and below it they get shape_tran. Views
 * are looked up again on every offset change, so the fragment's view must exist while this
 * listener is attached.
 */
package com.vellatra.learn.ui.main

import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.vellatra.learn.R

internal class MainOffsetChangedListener(private val owner: MainOffsetChangedInit) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout?, verticalOffset: Int) {
        /*滑动到黑色*/
        val collapsingMain = owner.fragment.view!!.findViewById<CollapsingToolbarLayout>(R.id.collapsingMain)

        // Height of the whole collapsing layout, not of the toolbar.
        val toolbarHeight = collapsingMain.height

        val toolbarMain = owner.fragment.view!!.findViewById<Toolbar>(R.id.toolbarMain)

        // Toolbar height; the collapsible distance is the layout height minus this.
        val toolbarheight = toolbarMain.height

        // Example: a layout height of 500 and a toolbar height of 100 give (400 * 0.8) = 320, so
        // any offset of -320 or beyond switches to the sign shape. abs is needed because the
        // offset grows more negative as the bar collapses.
        if (((toolbarHeight - toolbarheight) * 0.8).toInt() <= Math.abs(verticalOffset)) {
            owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_grade).setBackgroundResource(R.drawable.shape_integral_sign)
            owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_sign).setBackgroundResource(R.drawable.shape_integral_sign)
        } else {
            owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_grade).setBackgroundResource(R.drawable.shape_tran)
            owner.fragment.view!!.findViewById<LinearLayout>(R.id.lyMain_sign).setBackgroundResource(R.drawable.shape_tran)
        }
    }

}
