/*
 * Confirmation screen shown after an order. The complete button closes it, and the order button
 * opens IntegralRecordActivity while leaving this screen underneath.
 */
package com.vellatra.learn.ui.integral

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.vellatra.learn.R

class OrderSuccessActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_order_success)
        findViewById<TextView>(R.id.tvOrderSuccess_complete).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })
        findViewById<TextView>(R.id.tvOrderSuccess_order)
            .setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // This activity is not finished here, so pressing back on the record screen
                    // returns to this confirmation.
                    startActivity(
                        Intent(
                            this@OrderSuccessActivity,
                            IntegralRecordActivity::class.java
                        )
                    )
                }
            })
    }
}
