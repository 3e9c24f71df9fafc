/*
 * Sets up a service screen with a header image scaled to the screen width. One button copies a
 * fixed account name and offers to open another app. The other saves a bundled QR picture to the
 * gallery.
 */
package com.vellatra.learn.ui.my

import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.FrameLayout

import androidx.appcompat.app.AppCompatActivity

import com.google.android.material.snackbar.Snackbar
import com.vellatra.learn.R
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.ClipToOther

import kotlinx.android.synthetic.main.activity_service.*

class ServiceActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_service)

        val dm = DisplayMetrics()
        windowManager.defaultDisplay.getMetrics(dm)
        // Height is width divided by 0.475, so a 1080-pixel-wide screen gives about 2273.7, which
        // toInt cuts to 2273.
        val height = dm.widthPixels / 0.475
        ivService_background.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, height.toInt())

        ivService_back.setOnClickListener {
            finish()
        }

        btnService_copy.setOnClickListener {
            //复制微信公众号
            ClipToOther.clip(this, "demo_account01")
            // The snackbar action first checks that the package is installed, and shows a toast
            // instead when it is not.
            Snackbar.make(btnService_copy, "微信公众号复制成功", Snackbar.LENGTH_LONG)
                .setAction("打开微信") {
                    if (ClipToOther.isInstalled(this, "com.tencent.mm")) {
                        //打开微信
                        ClipToOther.openCLD("com.tencent.mm", this)
                    } else {
                        this.showToast("微信未安装")
                    }
                }.show()
        }

        btnService_save.setOnClickListener {
            //保存公众号图片
            val bitmap = BitmapFactory.decodeResource(resources, R.mipmap.pic_my_qr)
            BitmapUtil.saveBitmapToGallery(this, bitmap)
            this.showToast("保存成功")
        }
    }
}
