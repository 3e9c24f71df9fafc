/*
 * Shows an invite screen whose two images are sized from the screen width, and shares an invite
 * link carrying the stored user's id. The user comes from the database's LiveData, so sharing does
 * nothing until the first non-null user has arrived.
 */
package com.vellatra.learn.ui.my

import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.Observer
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.dip2px
import com.vellatra.learn.model.User
import com.vellatra.learn.utils.ClipToOther

class InviteActivity : AppCompatActivity() {

    /**
     * Last non-null user delivered by the observer; read by the share button.
     */
    private var user: User? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_invite)

        val outMetrics = DisplayMetrics()
        this.windowManager.defaultDisplay.getMetrics(outMetrics)
        // Heights derive from width alone; a 1080-pixel-wide screen gives 1080 / 0.562 ≈ 1921 and
        // 1080 / 0.809 ≈ 1334 after toInt truncation.
        val bjHeight = outMetrics.widthPixels / 0.562
        val rwHeight = outMetrics.widthPixels / 0.809

        // These FrameLayout params take effect only because the images sit in a FrameLayout; they
        // also replace any size given in the layout.
        findViewById<AppCompatImageView>(R.id.ivInvite_bj).layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, bjHeight.toInt())
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, rwHeight.toInt())
        lp.gravity = 81
        // The figure is held 20 units, converted by dip2px, above the bottom edge.
        lp.bottomMargin = dip2px(findViewById(R.id.ivInvite_rw), 20f).toInt()
        findViewById<AppCompatImageView>(R.id.ivInvite_rw).layoutParams = lp

        getDatabaseUser()

        findViewById<TextView>(R.id.tvInvite_i).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // A tap before the user has loaded is ignored without any message.
                if (user != null) {
                    ClipToOther.allShare2(this@InviteActivity, "https://invite.example/html/invite.aspx?id=${user?.id}")
                }
            }
        })

        findViewById<AppCompatImageView>(R.id.ivInvite_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
    }

    private fun getDatabaseUser() {
        // Observing with this activity ties the subscription to its lifecycle; null emissions keep
        // the previously stored user.
        AppDatabase.getInstance(this).userDao().user.observe(this, object : Observer<User> {
            override fun onChanged(t: User?) {
                if (t != null) {
                    user = t
                }
            }
        })
    }
}
