/*
 * Shows a full-screen reading report. It sizes a header image, a content image and a back button
 * from the screen width and the status bar height, then fills three counters from values kept in
 * SPUtil. onCreate does all of this in one pass after setContentView, because every findViewById
 * needs the inflated layout. getStatusBarHeight only supplies the back button's top margin. Times
 * are stored in milliseconds and shown as whole minutes.
 */
package com.vellatra.learn.ui.main

import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.vellatra.learn.R
import com.vellatra.learn.dip2px
import com.vellatra.learn.utils.SPUtil

@Deprecated("点读取消")
class BookReportActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_book_report)

        // On API 21 and above the layout extends under a transparent status bar. From API 23 the
        // light-status-bar flag asks for dark status icons, while API 21–22 add the stable-layout
        // flag instead.
        if (Build.VERSION.SDK_INT >= 21) {
            val decorView = window.decorView;
            decorView.systemUiVisibility =
                if (Build.VERSION.SDK_INT >= 23) View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR else View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            window.statusBarColor = Color.TRANSPARENT
        }

        val ivBack = findViewById<AppCompatImageView>(R.id.ivBookReport_back)
        ivBack.setOnClickListener {
            finish()
        }

        // Both image heights come from the screen width alone. For example, a width of 1080 px
        // gives 1080 / 0.462 ≈ 2337 px for the header and 1080 / 0.584 ≈ 1849 px for the content
        // image, and toInt truncates the fractions.
        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        val d = dm.widthPixels / 0.462
        val dd = dm.widthPixels / 0.584

        val paramsTop = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            d.toInt()
        )
        paramsTop.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        paramsTop.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        val bg = findViewById<AppCompatImageView>(R.id.ivBookReport_bg)
        bg.layoutParams = paramsTop

        val paramsContent = ConstraintLayout.LayoutParams(
            ConstraintLayout.LayoutParams.MATCH_PARENT,
            dd.toInt()
        )
        paramsContent.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        paramsContent.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID
        val y = findViewById<AppCompatImageView>(R.id.ivBookReport_y)
        // The content image is anchored to the top of ivBookReport_y with a 26 dp gap, so it
        // follows that view rather than the parent.
        paramsContent.topToTop = y.id
        val content = findViewById<AppCompatImageView>(R.id.ivBookReport_content)
        paramsContent.topMargin = content.dip2px(26.0f).toInt()
        content.layoutParams = paramsContent

        val imageSize = ivBack.dip2px(50.0f).toInt()
        val paramsBack =
            ConstraintLayout.LayoutParams(imageSize, imageSize)
        // Because the layout is drawn under the status bar, the 50 dp back button is pushed down
        // by the status bar height so it stays reachable.
        paramsBack.topMargin = getStatusBarHeight().toInt()
        paramsBack.topToTop = ConstraintLayout.LayoutParams.PARENT_ID
        paramsBack.startToStart = ConstraintLayout.LayoutParams.PARENT_ID
        ivBack.layoutParams = paramsBack

        val dayNum = SPUtil.get(this, "report_day_num", 0)
        val all = findViewById<TextView>(R.id.tvBookReport_all)
        all.text = dayNum.toString()
        val startAppTime = SPUtil.get(this, "report_start_app_time", 0L)
        val endAppTime = SPUtil.get(this, "report_today_app_time", 0L)
        val allAppTime = SPUtil.get(this, "report_all_app_time", 0L)
        // Minutes come from integer division, so a session that started 90500 ms ago adds 1
        // minute. todayTime adds the current session to the stored today total, and timeAll adds
        // it to the stored overall total.
        val timeNow = System.currentTimeMillis()
        val timeLong = (timeNow - startAppTime) / 1000L / 60
        val endDayTime = endAppTime / 1000L / 60
        val allTime = allAppTime / 1000L / 60
        val todayTime = timeLong + endDayTime
        val timeAll = timeLong + allTime
        val time = findViewById<TextView>(R.id.tvBookReport_today_time)
        time.text = todayTime.toString()
        val time1 = findViewById<TextView>(R.id.tvBookReport_time)
        // When the overall total comes out as exactly zero, the today figure is shown in its
        // place.
        time1.text = if (timeAll == 0L) {
            todayTime.toString()
        } else {
            timeAll.toString()
        }
    }


    /**
     * Looks up the platform status_bar_height dimension and returns it in pixels. If the
     * identifier is not found the result is 0, which leaves the back button at the top edge.
     */
    private fun getStatusBarHeight(): Float {
        var statusBarHeight = 0f
        val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            statusBarHeight = resources.getDimension(resourceId)
        }
        return statusBarHeight
    }
}
