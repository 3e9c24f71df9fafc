/*
 * Shows one learning result: the LearnResult passed under the "result" extra is bound to the
 * data-binding layout, and the back image closes the screen.
 */
package com.vellatra.learn.ui.learn

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import com.vellatra.learn.R
import com.vellatra.learn.databinding.ActivityLearnDetailBinding
import com.vellatra.learn.model.LearnResult

class LearnDetailActivity : AppCompatActivity() {

    private lateinit var binder:ActivityLearnDetailBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binder = DataBindingUtil.setContentView(this,R.layout.activity_learn_detail)
        // getParcelableExtra returns null when the extra is absent, so the layout is then bound
        // with null data.
        val data = intent.getParcelableExtra<LearnResult>("result")
        binder.setData(data)
        binder.ivLearnDetailBack.setOnClickListener {
            finish()
        }
    }
}
