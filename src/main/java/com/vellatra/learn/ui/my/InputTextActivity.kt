/*
 * A reusable one-field text editor: the caller passes "title", "text" and an optional
 * "max_length", and gets the edited text back as the "text" extra with RESULT_OK. The back button
 * finishes without setting a result, so the caller sees the default RESULT_CANCELED.
 */
package com.vellatra.learn.ui.my

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.vellatra.learn.R
import com.vellatra.learn.showToast

class InputTextActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_input_text)

        val title = intent.getStringExtra("title")
        val text = intent.getStringExtra("text")
        // -1 is the default when no limit is passed; only a positive value installs a length
        // filter.
        val maxLength = intent.getIntExtra("max_length", -1)

        findViewById<TextView>(R.id.tvInput_title).text = title
        findViewById<EditText>(R.id.etInput_text).setText(text)
        findViewById<AppCompatImageView>(R.id.ivInput_back).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish()
            }
        })

        if (maxLength > 0) {
            // Set after setText, so longer pre-filled text is kept and only later edits are
            // capped; this replaces any filters set in the layout.
            findViewById<EditText>(R.id.etInput_text).filters = arrayOf<InputFilter>(InputFilter.LengthFilter(maxLength))
        }

        if (!text.isNullOrEmpty()) {
            // Puts the cursor after the pre-filled text so typing continues at the end.
            findViewById<EditText>(R.id.etInput_text).setSelection(text.length)
        }

        findViewById<TextView>(R.id.tvInput_complete).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only an empty field is rejected; text of spaces alone is returned.
                if (findViewById<EditText>(R.id.etInput_text).text.isNotEmpty()) {
                    val intent = Intent()
                    intent.putExtra("text", findViewById<EditText>(R.id.etInput_text).text.toString())
                    setResult(Activity.RESULT_OK, intent)
                    finish()
                } else {
                    showToast(this@InputTextActivity, "输入框内容不得为空哦~~")
                }
            }
        })
    }
}
