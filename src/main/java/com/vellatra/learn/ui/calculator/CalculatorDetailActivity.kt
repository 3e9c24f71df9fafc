/*
 * Runs a four-function calculator whose display, tvCalculator_ok, holds the operand being typed.
 * Every button reaches onClick. Digit and point keys go through clickNumber; operator keys store a
 * pending symbol in calculatorLabel and set isCalculator; = calls calculator(). When a digit
 * follows an operator, clickNumber moves the displayed value into start and begins a new operand.
 * calculator() parses the display as end, applies the pending operator, writes the result back and
 * clears start, end and the label, so chained operators evaluate strictly left to right.
 */
package com.vellatra.learn.ui.calculator

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.vellatra.learn.R
import kotlinx.android.synthetic.main.activity_calculator_detail.*

class CalculatorDetailActivity : AppCompatActivity(), View.OnClickListener {

    // True from an operator press until the next digit; tells clickNumber to save the display as
    // the first operand and start a fresh number.
    private var isCalculator: Boolean = false
    // Pending operator as one of the full-width symbols that calculator() matches on; null makes
    // calculator() just re-show the display as a Double.
    private var calculatorLabel: String? = null
    // First operand, filled only by clickNumber when a digit follows an operator.
    private var start: Double? = null
    // Second operand, set and cleared within calculator().
    private var end: Double? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_calculator_detail)

        // 隐藏虚拟按键, 并且全屏
        if (Build.VERSION.SDK_INT < 19) {
            window.decorView.systemUiVisibility = View.GONE
        } else if (Build.VERSION.SDK_INT >= 19) {
            val decorView = window.decorView
            val uiOptions = (View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    or View.SYSTEM_UI_FLAG_FULLSCREEN
                    or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            decorView.systemUiVisibility = uiOptions
        }

        // All buttons share this activity as listener, and onClick dispatches on the view id.
        ivCalculator_back.setOnClickListener(this)
        tvCalculator_0.setOnClickListener(this)
        tvCalculator_1.setOnClickListener(this)
        tvCalculator_2.setOnClickListener(this)
        tvCalculator_3.setOnClickListener(this)
        tvCalculator_4.setOnClickListener(this)
        tvCalculator_5.setOnClickListener(this)
        tvCalculator_6.setOnClickListener(this)
        tvCalculator_7.setOnClickListener(this)
        tvCalculator_8.setOnClickListener(this)
        tvCalculator_9.setOnClickListener(this)
        tvCalculator_d.setOnClickListener(this)
        tvCalculator_b.setOnClickListener(this)
        tvCalculator_result.setOnClickListener(this)
        tvCalculator_add.setOnClickListener(this)
        tvCalculator_miu.setOnClickListener(this)
        tvCalculator_che.setOnClickListener(this)
        tvCalculator_chu.setOnClickListener(this)
        tvCalculator_remove.setOnClickListener(this)
        tvCalculator_c.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCalculator_back -> { // 返回键
                finish()
            }
            R.id.tvCalculator_0 -> {    // 0
                clickNumber("0")
            }
            R.id.tvCalculator_1 -> {    // 1
                clickNumber("1")
            }
            R.id.tvCalculator_2 -> {    // 2
                clickNumber("2")
            }
            R.id.tvCalculator_3 -> {    // 3
                clickNumber("3")
            }
            R.id.tvCalculator_4 -> {    // 4
                clickNumber("4")
            }
            R.id.tvCalculator_5 -> {    // 5
                clickNumber("5")
            }
            R.id.tvCalculator_6 -> {    // 6
                clickNumber("6")
            }
            R.id.tvCalculator_7 -> {    //  7
                clickNumber("7")
            }
            R.id.tvCalculator_8 -> {    //  8
                clickNumber("8")
            }
            R.id.tvCalculator_9 -> {    //  9
                clickNumber("9")
            }
            R.id.tvCalculator_d -> {    // .
                clickNumber(".")
            }
            R.id.tvCalculator_b -> { // %
                // Scales the display in place, e.g. "50" becomes "0.5"; a display that does not
                // parse stays as it is because of the early return.
                val num = (tvCalculator_ok.text.toString().toDoubleOrNull() ?: return) / 100
                tvCalculator_ok.text = num.toString()
            }
            R.id.tvCalculator_add -> {  // +
                // Trace 2 ＋ 3 × 4 =: the × press finds start = 2 and shows 5.0, then the 4 press
                // sets start to 5.0, and = shows 20.0.
                if (start != null) {
                    calculator()
                }
                isCalculator = true
                calculatorLabel = "＋"
            }
            R.id.tvCalculator_miu -> {  // -
                if (start != null) {
                    calculator()
                }
                isCalculator = true
                calculatorLabel = "－"
            }
            R.id.tvCalculator_che -> {  // *
                if (start != null) {
                    calculator()
                }
                isCalculator = true
                calculatorLabel = "×"
            }
            R.id.tvCalculator_chu -> {  // 除
                if (start != null) {
                    calculator()
                }
                isCalculator = true
                calculatorLabel = "÷"
            }
            R.id.tvCalculator_result -> {   // =
                calculator()
            }
            R.id.tvCalculator_remove -> { // 回退
                val num = tvCalculator_ok.text.toString()
                // Keeps the shortened text only if it still parses: "12.5" becomes "12.", while
                // "-5" would leave "-" and so resets to "0".
                if (num.length > 1 && num.dropLast(1).toDoubleOrNull() != null) tvCalculator_ok.text = num.subSequence(0, num.length - 1) else tvCalculator_ok.text = "0"
            }
            R.id.tvCalculator_c -> {    // C
                // start is left as is here; only calculator() clears it.
                isCalculator = false
                tvCalculator_ok.text = "0"
                calculatorLabel = null
            }
        }
    }

    /**
     * 点击数字
     */
    private fun clickNumber(input: String) {
        // Built fresh on each press and replaces the whole display at the end.
        val ok = StringBuilder()
        var str = tvCalculator_ok.text.toString()
        // Sixteen or more characters ignores further input, including the decimal point, unless a new operand starts.
        if (str.length >= 16 && !isCalculator) return    // 如果输入的数字太长则直接返回
        // The "null" text left by calculator() is replaced by the input instead of being appended
        // to.
        if (str == "null" || str == "NULL") ok.append(input)
        else {
            if (isCalculator) {
                // Runs only for numeric display text, since "null" and "NULL" took the branch
                // above.
                start = str.toDouble()
                str = "0"
            }

            // A lone zero is replaced: pressing 7 gives "7", pressing the point gives "0.".
            if (str == "0") {
                if (input == ".") ok.append("0")
                ok.append(input)
            } else {
                ok.append(str)
                // A second point is dropped, so "3.1" stays "3.1".
                if (str.indexOf(".") >= 0 && input == ".") ok.append("") else ok.append(input)
            }
        }
        //当前是否进行数字的输入
        isCalculator = false
        tvCalculator_ok.text = ok.toString()
    }

    /**
     * 运算
     */
    private fun calculator() {
        val result: Double?
        val end = tvCalculator_ok.text.toString()
        // A zero divisor skips the division and only resets the display, so "5 ÷ 0 =" shows 0
        // rather than dividing; other operations with a zero operand compute, so "5 ＋ 0 =" gives 5.
        if ((calculatorLabel == "÷" && (end == "0" || end == "00")) || end == "NULL" || end == "null") tvCalculator_ok.text = "0"
        else {
            // The local string end shadows the field, so the parsed value is stored through
            // this.end.
            this.end = end.toDouble()
            // Without start every operator yields null: 5 ＋ = shows "null", which the next digit
            // then overwrites.
            when (calculatorLabel) {
                "＋" -> result = if (start != null) start!! + this.end!! else null
                "－" -> result = if (start != null) start!! - this.end!! else null
                "×" -> result = if (start != null) start!! * this.end!! else null
                "÷" -> result = if (start != null) start!! / this.end!! else null
                "%" -> result = if (start != null) start!! % 100 else null
                else -> result = this.end
            }
            // Double text always carries a fraction or exponent, so 2 ＋ 3 = shows "5.0".
            tvCalculator_ok.text = result.toString()
        }

        // Clearing all three makes each evaluation one-shot: the next operator press sees start ==
        // null and skips evaluating, and the next digit refills start from the display.
        calculatorLabel = null
        start = null
        this.end = null
    }
}
