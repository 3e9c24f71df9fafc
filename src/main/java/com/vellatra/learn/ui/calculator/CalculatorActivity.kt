/*
 * Shows a three-column grid of eight tool entries and opens a screen for whichever entry is
 * tapped. onCreate sets up the grid, its dividers and the back button, then calls initData.
 * initData builds the entry list, attaches a CalculatorAdapter and installs a press listener. The
 * listener picks the target screen by comparing the tapped entry's title: "计算器" opens
 * CalculatorDetailActivity and every other title opens ConversionActivity, each receiving the
 * title under the "title" extra.
 */
package com.vellatra.learn.ui.calculator

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.vellatra.learn.R
import com.vellatra.learn.adapter.CalculatorAdapter
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Calculator
import com.vellatra.learn.views.DividerGridItemDecoration
import kotlinx.android.synthetic.main.activity_calculator.*

class CalculatorActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator)

        // Three columns lay the eight entries out as two full rows plus two cells of a third.
        rvCalculator.layoutManager = GridLayoutManager(this, 3)
        rvCalculator.addItemDecoration(DividerGridItemDecoration(this))

        ivCalculator_back.setOnClickListener {
            finish()
        }

        // Runs after the layout manager is set because it assigns the adapter to rvCalculator.
        initData()
    }


    private fun initData() {
        val list = ArrayList<Calculator>()
        list.add(Calculator(R.mipmap.jsq, "计算器"))
        list.add(Calculator(R.mipmap.sjzh, "时间转换"))
        list.add(Calculator(R.mipmap.sdzh, "速度转换"))
        list.add(Calculator(R.mipmap.wdzh, "温度转换"))
        list.add(Calculator(R.mipmap.zlzh, "重量转换"))
        list.add(Calculator(R.mipmap.tjzh, "体积转换"))
        list.add(Calculator(R.mipmap.mjzh, "面积转换"))
        list.add(Calculator(R.mipmap.zdzh, "长度转换"))


        val adapter = CalculatorAdapter(this, list)
        rvCalculator.adapter = adapter

        adapter.onAdapterPressListener = object : OnAdapterPressListener<Calculator> {
            override fun onClick(v: View?, position: Int, data: Calculator) {
                // Routing matches the visible title text, so changing a title in the list without
                // changing this branch sends that entry to ConversionActivity.
                when (data.title) {
                    "计算器" -> {
                        val intent = Intent(this@CalculatorActivity, CalculatorDetailActivity::class.java)
                        // Both target screens get the tapped title under the same "title" key.
                        intent.putExtra("title", data.title)
                        startActivity(intent)
                    }
                    else -> {
                        val intent = Intent(this@CalculatorActivity, ConversionActivity::class.java)
                        intent.putExtra("title", data.title)
                        startActivity(intent)
                    }
                }
            }
        }
    }
}
