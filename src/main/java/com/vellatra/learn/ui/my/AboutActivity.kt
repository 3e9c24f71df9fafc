/*
 * Shows the about screen: three header images whose heights scale with screen width, a back
 * button, a fixed version label, and two text links that open bundled HTML pages in WebActivity.
 * All setup happens once in onCreate.
 */
package com.vellatra.learn.ui.my

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.vellatra.learn.R
import com.vellatra.learn.ui.WebActivity

class AboutActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_about)
        //获取屏幕宽度
        val metrics = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(metrics)
        // These values become image heights, not widths: on a 1080 px wide screen they give
        // 1080/0.926 ≈ 1166, 1080/0.804 ≈ 1343 and 1080/0.298 ≈ 3624 px.
        val width1 = metrics.widthPixels / 0.926
        val width2 = metrics.widthPixels / 0.804
        val width3 = metrics.widthPixels / 0.298

        val imageView01 = ImageView(this)
        imageView01.setImageResource(R.drawable.pic_my_us01)
        val imageView02 = ImageView(this)
        imageView02.setImageResource(R.drawable.pic_my_us02)
        val imageView03 = ImageView(this)
        imageView03.setImageResource(R.drawable.pic_my_us03)
        // Indices 0 to 2 put the images, in this order, ahead of any children the layout already
        // declares.
        findViewById<LinearLayout>(R.id.lyMy_top).addView(imageView01, 0)
        findViewById<LinearLayout>(R.id.lyMy_top).addView(imageView02, 1)
        findViewById<LinearLayout>(R.id.lyMy_top).addView(imageView03, 2)
        // Full width, with the computed height truncated to whole pixels; setting the params after
        // addView still makes the view lay out again.
        imageView01.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                width1.toInt()
            )
        imageView02.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                width2.toInt()
            )
        imageView03.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                width3.toInt()
            )

        //返回-----------------------
        findViewById<AppCompatImageView>(R.id.ivAbout_back).setOnClickListener {
            finish()
        }

        //版本
        findViewById<TextView>(R.id.tvAbout_version).text = String.format(
            "版本号: %s",
            "3.5.0"
        )

        //协议
        findViewById<TextView>(R.id.tvAbout_xie).setOnClickListener {
            // Each link passes a local asset path in the "url" extra; the two links differ only in
            // which file they open.
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra("url", "file:///android_asset/user_data.html")
            )
        }

        //隐私政策
        findViewById<TextView>(R.id.tvAbout_yin).setOnClickListener {
            startActivity(
                Intent(this, WebActivity::class.java)
                    .putExtra("url", "file:///android_asset/private_data.html")
            )
        }

    }
}
