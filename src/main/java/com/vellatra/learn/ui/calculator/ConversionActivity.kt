/*
 * Converts a number between two units of one category, where the category is picked by the "title"
 * intent extra. getSpinnerData supplies the category's units and sets the temperature flag, and
 * the first two units become the top and bottom units. Each ShowDown picker can replace one of
 * those units. A text watcher on each field writes the converted value into the other field, and
 * only the watcher whose field is active (isTop) acts, so the write does not bounce back.
 * Temperature goes through the local temperature(); other categories go through
 * UnitConversion.conversion. Both results are passed through result() to trim zeros.
 */
package com.vellatra.learn.ui.calculator

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.vellatra.learn.R
import com.vellatra.learn.utils.ShowDown
import com.vellatra.learn.utils.UnitConversion
import kotlinx.android.synthetic.main.activity_conversion.*
import java.math.BigDecimal
import java.math.RoundingMode

/**
 * Holds all conversion state in fields shared by the picker listeners and the two text watchers
 * set up in onCreate.
 */
class ConversionActivity : AppCompatActivity() {

    /**
     * Mirrors whether etTop has focus; it starts true so the top watcher drives until focus moves.
     */
    private var isTop = true
    /**
     * One picker per unit label, each with its own selection listener, so the two choices stay
     * independent.
     */
    private var showDownTop: ShowDown? = null
    private var showDownBottom: ShowDown? = null

    /**
     * Unit of the top field; together with bottom it stays null unless the category has at least
     * two units, and every conversion step checks both first.
     */
    private var now: UnitConversion.UnitsEnum? = null
    /**
     * Unit of the bottom field; conversions from the bottom field pass it as the source unit and
     * now as the target.
     */
    private var bottom: UnitConversion.UnitsEnum? = null
    /**
     * Set only by getSpinnerData's temperature branch and never cleared here; it routes every
     * conversion to temperature() instead of UnitConversion.conversion.
     */
    private var isTem = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_conversion)

        showDownTop = ShowDown(this)
        showDownBottom = ShowDown(this)

        // Only etTop is observed, so focus moving to any other view, not just etBottom, makes
        // isTop false and hands control to the bottom watcher.
        etTop.onFocusChangeListener = object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                isTop = hasFocus
            }

        }
        // Places the cursor after the first character, which needs etTop to already hold at least
        // one character from the layout.
        etTop.setSelection(1) // 光标
        ivConversion_back.setOnClickListener { finish() }

        // A missing or unknown title is not rejected; getSpinnerData falls through to its time
        // units.
        val title = intent.getStringExtra("title")
        tvConversion_title.text = title

        // Runs before the watchers below are attached, so any text it sets, such as the
        // temperature preset, converts nothing.
        val units = getSpinnerData(title)
        // The single-unit category fails this test, leaving the layout's labels and both units
        // null, so nothing converts until the pickers fill both.
        if (units.size > 1) {
            tvConversion_top.text = units[0].description
            tvConversion_bottom.text = units[1].description
            tvTop.text = units[0].units
            tvBottom.text = units[1].units
            now = units[0]
            bottom = units[1]
        }

        // Both pickers offer the same units array, so top and bottom may hold the same unit.
        spinner_top.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDownTop?.showMore(spinner_top, units)
            }
        })
        spinner_bottom.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                showDownBottom?.showMore(spinner_bottom, units)
            }

        })
        // Choosing a new top unit recomputes the bottom field from the current top text, keeping
        // the top value fixed.
        showDownTop?.setListener(object : ShowDown.OnMoreClickListener<UnitConversion.UnitsEnum> {
            override fun onClick(v: View, position: Int, data: UnitConversion.UnitsEnum) {
                tvConversion_top.text = data.description
                tvTop.text = data.units
                now = data
                // toBigDecimalOrNull screens out partial input such as "." before the BigDecimal
                // constructor, which would otherwise throw; unparseable text leaves the bottom
                // field as is.
                if ((now != null && bottom != null) && (etTop.text.toString().toBigDecimalOrNull() != null && etTop.text.toString() != "0")) {
                    if (isTem) {
                        // 温度换算计算方法
                        etBottom.setText(result(temperature(BigDecimal(etTop.text.toString()), now!!, bottom!!).toString()))
                    } else {
                        etBottom.setText(result(UnitConversion.conversion(BigDecimal(etTop.text.toString()), now!!, bottom!!).toString()))
                    }
                } else if (etTop.text.toString() == "0") {
                    etBottom.setText("0")
                }

                showDownTop?.dismiss()
            }

        })
        // Mirror of the top picker: a new bottom unit recomputes the top field from the bottom
        // text, converting from bottom to now.
        showDownBottom?.setListener(object : ShowDown.OnMoreClickListener<UnitConversion.UnitsEnum> {
            override fun onClick(v: View, position: Int, data: UnitConversion.UnitsEnum) {
                tvConversion_bottom.text = data.description
                tvBottom.text = data.units
                bottom = data
                if ((now != null && bottom != null) && (etBottom.text.toString().toBigDecimalOrNull() != null && etBottom.text.toString() != "0")) {
                    if (isTem) {
                        // 温度换算计算方法
                        etTop.setText(result(temperature(BigDecimal(etBottom.text.toString()), bottom!!, now!!).toString()))
                    } else {
                        etTop.setText(result(UnitConversion.conversion(BigDecimal(etBottom.text.toString()), bottom!!, now!!).toString()))
                    }
                } else if (etBottom.text.toString() == "0") {
                    etTop.setText("0")
                }

                showDownBottom?.dismiss()
            }

        })
        // Converts top to bottom on every edit, with now as source and bottom as target.
        etTop.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The etBottom.setText calls from the other watcher also fire this watcher, and
                // this check is what keeps them from echoing back.
                if (isTop) { // 判断是当前文本框
                    if (s?.length!! > 0) { // 不为空时
                        if (now != null && bottom != null) {
                            // For temperature, "0" is still converted because zero in one scale is
                            // not zero in another; other categories write "0" directly.
                            if (s.toString() == "0") {
                                if (isTem) {
                                    etBottom.setText(result(temperature(BigDecimal(s.toString()), now!!, bottom!!).toString()))
                                } else {
                                    etBottom.setText("0")
                                }
                            } else if (s.toString() != "." && s.toString() != "0E-" && s.toString() != "0E") {
                                // Prefixes a leading point with a zero, for example ".5" becomes
                                // "0.5".
                                val replace = if (s.toString().substring(0, 1) == ".") "0$s" else s.toString()
                                // Other unfinished text, such as "1E" or "-", fails to parse and
                                // returns early, leaving the other field showing its last result.
                                if (replace.toBigDecimalOrNull() == null) return

                                // 其中文本数据发生变化，更改另一个文本框内容
                                if (isTem) {
                                    etBottom.setText(result(temperature(BigDecimal(replace), now!!, bottom!!).toString()))
                                } else {
                                    etBottom.setText(result(UnitConversion.conversion(BigDecimal(replace), now!!, bottom!!).toString()))
                                }
                            } else {
                                etBottom.setText("0")
                            }
                        }
                    } else {
                        // Clearing the field resets the other one to "0".
                        etBottom.setText("0")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        })
        // Converts bottom to top when etTop does not have focus, with bottom as source and now as
        // target.
        etBottom.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Keeps the etTop.setText calls from the top watcher from re-entering this one.
                if (!isTop) { // 判断不是当前文本框
                    if (s?.length!! > 0) { // 不为空时
                        if (now != null && bottom != null) {
                            if (s.toString() == "0") {
                                if (isTem) {
                                    etTop.setText(result(temperature(BigDecimal(s.toString()), bottom!!, now!!).toString()))
                                } else {
                                    etTop.setText("0")
                                }
                            } else if (s.toString() != "." && s.toString() != "0E" && s.toString() != "0E-") {
                                val replace = if (s.toString().substring(0, 1) == ".") "0$s" else s.toString()
                                if (replace.toBigDecimalOrNull() == null) return

                                // 其中文本数据发生变化，更改另一个文本框内容
                                if (isTem) {
                                    etTop.setText(result(temperature(BigDecimal(replace), bottom!!, now!!).toString()))
                                } else {
                                    etTop.setText(result(UnitConversion.conversion(BigDecimal(replace), bottom!!, now!!).toString()))
                                }
                            } else {
                                etTop.setText("0")
                            }
                        }
                    } else {
                        // Clearing the bottom field resets the top one to "0".
                        etTop.setText("0")
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * 裁剪小数点后多余的0
     */
    private fun result(s: String): String {
        // Only a fraction of exactly eight digits can match, since each check compares the suffix
        // from the k-th fraction digit with 9−k zeros, so shorter or longer fractions and strings
        // without a point come back unchanged.
        val index = s.indexOf(".")
        // The first check that matches keeps one zero after the last nonzero digit among the first
        // seven, e.g. "3.00000000" gives "3.0", "2.50000000" gives "2.50" and "1.12345600" gives
        // "1.1234560".
        if (index >= 0 && s.length - index - 1 >= 6) {
            if (s.substring(index + 1, s.length) == "00000000") {
                return s.substring(0, index + 2)
            }
            if (s.substring(index + 2, s.length) == "0000000") {
                return s.substring(0, index + 3)
            }
            if (s.substring(index + 3, s.length) == "000000") {
                return s.substring(0, index + 4)
            }
            if (s.substring(index + 4, s.length) == "00000") {
                return s.substring(0, index + 5)
            }
            if (s.substring(index + 5, s.length) == "0000") {
                return s.substring(0, index + 6)
            }
            if (s.substring(index + 6, s.length) == "000") {
                return s.substring(0, index + 7)
            }
            if (s.substring(index + 7, s.length) == "00") {
                return s.substring(0, index + 8)
            }
        }
        return s
    }

    /**
     * Maps the title to its category's units, and each category accepts two spellings. The first
     * two entries become the initial top and bottom units, and the array order is the order shown
     * in both pickers.
     */
    private fun getSpinnerData(title: String?): Array<UnitConversion.UnitsEnum> {
        when (title) {
            "面积", "面积转换" -> return arrayOf(
                UnitConversion.UnitsEnum.AREA_M,
                UnitConversion.UnitsEnum.AREA_KM,
                UnitConversion.UnitsEnum.AREA_DM,
                UnitConversion.UnitsEnum.AREA_CM,
                UnitConversion.UnitsEnum.AREA_MM,
                UnitConversion.UnitsEnum.AREA_A,
                UnitConversion.UnitsEnum.AREA_MILE,
                UnitConversion.UnitsEnum.AREA_YD,
                UnitConversion.UnitsEnum.AREA_FT,
                UnitConversion.UnitsEnum.AREA_IN,
                UnitConversion.UnitsEnum.AREA_G,
                UnitConversion.UnitsEnum.AREA_MU,
                UnitConversion.UnitsEnum.AREA_QING,
                UnitConversion.UnitsEnum.AREA_CHI,
                UnitConversion.UnitsEnum.AREA_CUN
            )
            "长度", "长度转换" -> return arrayOf(
                UnitConversion.UnitsEnum.LG_KM,
                UnitConversion.UnitsEnum.LG_M,
                UnitConversion.UnitsEnum.LG_MM,
                UnitConversion.UnitsEnum.LG_CM,
                UnitConversion.UnitsEnum.LG_KM2,
                UnitConversion.UnitsEnum.LG_IN,
                UnitConversion.UnitsEnum.LG_FT,
                UnitConversion.UnitsEnum.LG_YD,
                UnitConversion.UnitsEnum.LG_LI,
                UnitConversion.UnitsEnum.LG_NM,
                UnitConversion.UnitsEnum.LG_ZHANG,
                UnitConversion.UnitsEnum.LG_CHI,
                UnitConversion.UnitsEnum.LG_CUN
            )
            "重量", "重量转换" -> return arrayOf(
                UnitConversion.UnitsEnum.EG_T,
                UnitConversion.UnitsEnum.EG_KG,
                UnitConversion.UnitsEnum.EG_G,
                UnitConversion.UnitsEnum.EG_MG,
                UnitConversion.UnitsEnum.EG_UG,
                UnitConversion.UnitsEnum.EG_LB,
                UnitConversion.UnitsEnum.EG_OZ,
                UnitConversion.UnitsEnum.EG_CT
            )
            "质量", "质量转换" -> return arrayOf(
                UnitConversion.UnitsEnum.EG_T,
                UnitConversion.UnitsEnum.EG_KG,
                UnitConversion.UnitsEnum.EG_G,
                UnitConversion.UnitsEnum.EG_MG,
                UnitConversion.UnitsEnum.EG_UG,
                UnitConversion.UnitsEnum.EG_LB,
                UnitConversion.UnitsEnum.EG_OZ,
                UnitConversion.UnitsEnum.EG_CT
            )
            "体积", "体积转换" -> return arrayOf(
                UnitConversion.UnitsEnum.VOLUME_M,
                UnitConversion.UnitsEnum.VOLUME_DM,
                UnitConversion.UnitsEnum.VOLUME_CM,
                UnitConversion.UnitsEnum.VOLUME_MM,
                UnitConversion.UnitsEnum.VOLUME_HL,
                UnitConversion.UnitsEnum.VOLUME_L,
                UnitConversion.UnitsEnum.VOLUME_CL,
                UnitConversion.UnitsEnum.VOLUME_ML,
                UnitConversion.UnitsEnum.VOLUME_IN,
                UnitConversion.UnitsEnum.VOLUME_FT,
                UnitConversion.UnitsEnum.VOLUME_YD
            )
            "数据", "数据转换" -> return arrayOf(
                UnitConversion.UnitsEnum.LG_CHI
            )
            "速度", "速度转换" -> return arrayOf(
                UnitConversion.UnitsEnum.SPEED_MI,
                UnitConversion.UnitsEnum.SPEED_MA,
                UnitConversion.UnitsEnum.SPEED_KM,
                UnitConversion.UnitsEnum.SPEED_KMS,
                UnitConversion.UnitsEnum.SPEED_KN,
                UnitConversion.UnitsEnum.SPEED_MPH,
                UnitConversion.UnitsEnum.SPEED_FPS,
                UnitConversion.UnitsEnum.SPEED_IPS
            )
            "温度", "温度转换" -> {
                // Side effect of the lookup: from here on every conversion in the activity takes
                // the temperature path.
                isTem = true
                // Preset text in the bottom (Fahrenheit) field; it is written before the watchers
                // exist, so it triggers no conversion.
                etBottom.setText("32.00") // 华氏
                return arrayOf(
                    UnitConversion.UnitsEnum.TEMPERATURE_CN,
                    UnitConversion.UnitsEnum.TEMPERATURE_F,
                    UnitConversion.UnitsEnum.TEMPERATURE_K
                )
            }
            else -> return arrayOf(
                UnitConversion.UnitsEnum.TIME_S,
                UnitConversion.UnitsEnum.TIME_MS,
                UnitConversion.UnitsEnum.TIME_MIN,
                UnitConversion.UnitsEnum.TIME_H,
                UnitConversion.UnitsEnum.TIME_R,
                UnitConversion.UnitsEnum.TIME_Z,
                UnitConversion.UnitsEnum.TIME_Y
            )
        }
    }

    /**
     * 温度两两转换方式
     */
    private fun temperature(data: BigDecimal, unitsA: UnitConversion.UnitsEnum, unitsB: UnitConversion.UnitsEnum): BigDecimal {
        // Picks a formula by source and target scale; the same scale, or any unit outside the
        // three temperatures, only rounds the input. Every branch ends with scale 2 and HALF_UP
        // rounding.
        return when (unitsA) {
            UnitConversion.UnitsEnum.TEMPERATURE_F -> when (unitsB) {
                // Fahrenheit to Celsius as (F−32)×5/9, with the division rounded to two places,
                // e.g. 212 gives 180×5 = 900, and 900/9 gives 100.00.
                UnitConversion.UnitsEnum.TEMPERATURE_CN ->
                    data.subtract(BigDecimal(32))
                        .multiply(BigDecimal(5))
                        .divide(BigDecimal(9), 2, BigDecimal.ROUND_HALF_UP)
                        .setScale(2, RoundingMode.HALF_UP)
                // Same as the Celsius case plus 273.15. The constant is built from a double, so
                // its extra binary digits are rounded away by the final setScale, e.g. 32 gives
                // 273.15.
                UnitConversion.UnitsEnum.TEMPERATURE_K ->
                    data.subtract(BigDecimal(32))
                        .multiply(BigDecimal(5))
                        .divide(BigDecimal(9), 2, BigDecimal.ROUND_HALF_UP)
                        .add(BigDecimal(273.15))
                        .setScale(2, RoundingMode.HALF_UP)
                else -> return data.setScale(2, RoundingMode.HALF_UP)
            }
            UnitConversion.UnitsEnum.TEMPERATURE_CN -> when (unitsB) {
                // The 9/5 factor is computed first to two places (1.80, which is exact), e.g. 100
                // × 1.80 + 32 gives 212.00.
                UnitConversion.UnitsEnum.TEMPERATURE_F ->
                    data.multiply(BigDecimal(9).divide(BigDecimal(5), 2, BigDecimal.ROUND_HALF_UP))
                        .add(BigDecimal(32))
                        .setScale(2, RoundingMode.HALF_UP)
                // Adds the offset and rounds, e.g. 0 gives 273.15.
                UnitConversion.UnitsEnum.TEMPERATURE_K ->
                    data.add(BigDecimal(273.15))
                        .setScale(2, RoundingMode.HALF_UP)
                else -> return data.setScale(2, RoundingMode.HALF_UP)
            }
            UnitConversion.UnitsEnum.TEMPERATURE_K -> when (unitsB) {
                // Subtracts the offset, e.g. 273.15 leaves a tiny residue from the double
                // constant, which setScale rounds to 0.00.
                UnitConversion.UnitsEnum.TEMPERATURE_CN ->
                    data.subtract(BigDecimal(273.15))
                        .setScale(2, RoundingMode.HALF_UP)
                // (K−273.15)×9/5+32, with the division rounded to two places, e.g. 373.15 gives
                // about 100×9 = 900, then 900/5 = 180.00, and adding 32 gives 212.00.
                UnitConversion.UnitsEnum.TEMPERATURE_F ->
                    data.subtract(BigDecimal(273.15))
                        .multiply(BigDecimal(9))
                        .divide(BigDecimal(5), 2, BigDecimal.ROUND_HALF_UP)
                        .add(BigDecimal(32))
                        .setScale(2, RoundingMode.HALF_UP)
                else -> return data.setScale(2, RoundingMode.HALF_UP)
            }
            else -> return data.setScale(2, RoundingMode.HALF_UP)
        }
    }

}
