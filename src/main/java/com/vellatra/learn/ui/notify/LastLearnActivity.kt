/*
 * Activity that only inflates the activity_last_learn layout; it wires up no data or listeners.
 */
package com.vellatra.learn.ui.notify

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.vellatra.learn.R

// 最近学习
class LastLearnActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_last_learn)
    }
}
