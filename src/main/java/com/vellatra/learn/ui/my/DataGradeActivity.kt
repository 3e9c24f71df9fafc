/*
 * Shows a fixed list of grade labels for a caller to choose from. A tap returns the chosen label
 * as a result, while the back button closes without setting one.
 */
package com.vellatra.learn.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.adapter.DataGradeAdapter
import com.vellatra.learn.listeners.OnAdapterPressListener

class DataGradeActivity : AppCompatActivity() {

    /**
     * Nine fixed labels, shown in this order.
     */
    private val grades = arrayListOf<String>("一年级", "二年级", "三年级", "四年级", "五年级", "六年级", "初一", "初二", "初三")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data_grade)

        //拿到传过来的标题
        val title = intent.getStringExtra("title")

        // If the caller passed no "title" extra, getStringExtra gives null and the header stays
        // empty.
        findViewById<TextView>(R.id.tvDataGrade_title).text = title

        //返回
        findViewById<AppCompatImageView>(R.id.ivDataGrade_back).setOnClickListener {
            // No result is set here, so the caller receives RESULT_CANCELED.
            finish()
        }

        //数据
        findViewById<RecyclerView>(R.id.rvDataGrade).layoutManager = LinearLayoutManager(this)
        val adapter = DataGradeAdapter(this, grades)
        findViewById<RecyclerView>(R.id.rvDataGrade).adapter = adapter
        adapter.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                // The tapped label goes back under the "text" key with RESULT_OK, then the screen
                // closes.
                setResult(
                    Activity.RESULT_OK,
                    Intent().putExtra("text", data)
                )
                finish()
            }
        })
    }
}
