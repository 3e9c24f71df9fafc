/*
 * Drives three calculator screens under Robolectric: the tile grid of CalculatorActivity, the
 * keypad of CalculatorDetailActivity and the temperature page of ConversionActivity. Each test
 * builds the activity, clicks views or edits text, and reads the displayed text back. The asserted
 * strings therefore fix the exact formatting the screens show.
 */
package com.vellatra.learn.ui.calculator

import android.content.Intent
import android.view.View
import android.widget.ListView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h1200dp")
class CalculatorScreensTest {

    @Test
    fun eachTileOpensItsScreen() {
        val activity = Robolectric.buildActivity(CalculatorActivity::class.java).setup().get()
        val rv = activity.findViewById<RecyclerView>(R.id.rvCalculator)
        val titles = listOf("计算器", "时间转换", "速度转换", "温度转换", "重量转换", "体积转换", "面积转换", "长度转换")
        assertEquals(8, rv.adapter!!.itemCount)
        titles.forEachIndexed { i, title ->
            rv.findViewHolderForAdapterPosition(i)!!.itemView.performClick()
            val next = shadowOf(activity).nextStartedActivity
            // The first tile opens the keypad screen and every other tile the conversion screen,
            // each passing its tile title as the title extra.
            val target = if (i == 0) CalculatorDetailActivity::class.java else ConversionActivity::class.java
            assertEquals(target.name, next.component!!.className)
            assertEquals(title, next.getStringExtra("title"))
        }
    }

    @Test
    fun keyPresses() {
        val a = Robolectric.buildActivity(CalculatorDetailActivity::class.java).setup().get()
        val keys = mapOf(
            '0' to R.id.tvCalculator_0, '1' to R.id.tvCalculator_1, '2' to R.id.tvCalculator_2, '3' to R.id.tvCalculator_3,
            '4' to R.id.tvCalculator_4, '5' to R.id.tvCalculator_5, '6' to R.id.tvCalculator_6, '7' to R.id.tvCalculator_7,
            '8' to R.id.tvCalculator_8, '9' to R.id.tvCalculator_9, '.' to R.id.tvCalculator_d, '%' to R.id.tvCalculator_b,
            '+' to R.id.tvCalculator_add, '-' to R.id.tvCalculator_miu, '*' to R.id.tvCalculator_che, '/' to R.id.tvCalculator_chu,
            '=' to R.id.tvCalculator_result, '<' to R.id.tvCalculator_remove, 'C' to R.id.tvCalculator_c
        )
        // Clicks one key per character, in order, and returns the display after the last one.
        // Calculator state carries over between calls.
        fun press(s: String): String {
            s.forEach { a.findViewById<View>(keys.getValue(it)).performClick() }
            return a.findViewById<TextView>(R.id.tvCalculator_ok).text.toString()
        }
        // A second decimal point is ignored.
        assertEquals("12.5", press("12..5"))
        // % divides the shown value by 100, so 12.5 becomes 0.125, and < then drops its last
        // character.
        assertEquals("0.125", press("%"))
        assertEquals("0.12", press("<"))
        assertEquals("0", press("C"))
        assertEquals("5.0", press("5+0="))
        // A second operator first applies the pending one, so 2+3+ shows 5.0, and then 4= gives
        // 9.0.
        assertEquals("5.0", press("C2+3+"))
        assertEquals("9.0", press("4="))
        // Operators chain left to right: 9 * 2 = 18, 18 / 4 = 4.5, and then 4.5 - 1 = 3.5.
        assertEquals("4.5", press("*2/4="))
        assertEquals("3.5", press("-1="))
        // Division by zero shows 0.
        assertEquals("0", press("C5/0="))
        // Input stops at 16 digits; the four extra 1s are ignored.
        assertEquals("1".repeat(16), press("C" + "1".repeat(20)))
        // Deleting the only digit shows 0.
        assertEquals("0", press("C7<"))
        assertEquals("null", press("C5+="))
        assertEquals("null", press("%"))
        assertEquals("0", press("C3-5=<<<"))
        // A leading point is read as 0.1 and 0.2, and a finished result can start a new sum: 0.3 +
        // 1 shows 1.3.
        assertEquals("1.3", press("C.1+.2=+1="))
    }

    @Test
    fun temperatureTypedOnEitherSide() {
        // The title extra selects the temperature page, which opens with 0 Celsius on top and its
        // Fahrenheit value below.
        val intent = Intent(RuntimeEnvironment.getApplication(), ConversionActivity::class.java).putExtra("title", "温度转换")
        val a = Robolectric.buildActivity(ConversionActivity::class.java, intent).setup().get()
        val etTop = a.findViewById<TextView>(R.id.etTop)
        val etBottom = a.findViewById<TextView>(R.id.etBottom)
        fun text(id: Int) = a.findViewById<TextView>(id).text.toString()
        assertEquals("摄氏度", text(R.id.tvConversion_top))
        assertEquals("ºF", text(R.id.tvBottom))
        assertEquals("32.00", etBottom.text.toString())
        // Focus marks which field is the source; the other field shows the converted value, e.g.
        // 100 gives 212.00 and 50 at the bottom gives 10.00.
        etTop.requestFocus()
        etTop.setText("100")
        assertEquals("212.00", etBottom.text.toString())
        // An empty field, or one holding only "." or "-", converts to 0 on the other side.
        etTop.setText("")
        assertEquals("0", etBottom.text.toString())

        etBottom.requestFocus()
        etBottom.setText("50")
        assertEquals("10.00", etTop.text.toString())
        etBottom.setText(".")
        assertEquals("0", etTop.text.toString())
        etBottom.setText("-")
        assertEquals("0", etTop.text.toString())

        etBottom.setText("373.15")
        // Opening the spinner shows its list in a popup. Item 2 switches the bottom unit, and the
        // top is recomputed from the 373.15 already typed, giving 100.00.
        a.findViewById<View>(R.id.spinner_bottom).performClick()
        val list = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow.contentView as ListView
        list.performItemClick(View(a), 2, 2L)
        assertEquals("开尔文", text(R.id.tvConversion_bottom))
        assertEquals("100.00", etTop.text.toString())
    }
}
