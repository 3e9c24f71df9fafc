/*
 * Collects a recipient's name, mobile number, region and street address, and hands them back to
 * the caller as an activity result. Name and mobile arrive as intent extras and prefill their
 * fields. The region comes back from CreateSelectActivity, which is launched with source "address"
 * and request code 832, and is kept in three fields so the complete button can check and join
 * them. On completion the values return with RESULT_OK, and the address is sent as one string.
 */
package com.vellatra.learn.ui.integral

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.vellatra.learn.R
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.teacher.CreateSelectActivity
import com.vellatra.learn.utils.RegularUtils

import kotlinx.android.synthetic.main.activity_integral_address.*

class IntegralAddressActivity : AppCompatActivity(), View.OnClickListener {
    // area, city and district stay null until a region is picked, and only area is tested by the
    // complete check.
    private var area: String? = null
    private var district: String? = null
    private var city: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_integral_address)
        val name = intent.getStringExtra("name")
        val mobile = intent.getStringExtra("mobile")
        etIntegralAddress_name.setText(name)
        etIntegralAddress_mobile.setText(mobile)
        ivIntegralAddress_back.setOnClickListener(this)
        etIntegralAddress_area.setOnClickListener(this)
        tvIntegralAddress_complete.setOnClickListener(this)
    }

    // One listener serves the three views registered in onCreate, telling them apart by id.
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivIntegralAddress_back -> {
                finish()
            }
            R.id.etIntegralAddress_area -> {
                val it = Intent(this, CreateSelectActivity::class.java)
                it.putExtra("source", "address")
                // 832 must equal the request code that onActivityResult checks before it reads the
                // region.
                startActivityForResult(it, 832)
            }
            R.id.tvIntegralAddress_complete -> {
                // Checks run in the order name, mobile (RegularUtils.isMobileExact), region,
                // street. The first failure shows its own toast and stops, so nothing is returned
                // until all four pass.
                if (!etIntegralAddress_name.text.isNullOrEmpty()) {
                    if (RegularUtils.isMobileExact(etIntegralAddress_mobile.text.toString())) {
                        if (!area.isNullOrEmpty()) {
                            if (!etIntegralAddress_address.text.isNullOrEmpty()) {
                                val intent = Intent()
                                intent.putExtra("name", etIntegralAddress_name.text.toString())
                                intent.putExtra("mobile", etIntegralAddress_mobile.text.toString())
                                // The parts are joined with no separator, so area "A", city "B",
                                // district "C" and street "12 Road" give "ABC12 Road".
                                intent.putExtra(
                                    "address",
                                    area + city + district + etIntegralAddress_address.text
                                )
                                setResult(Activity.RESULT_OK, intent)
                                finish()
                            } else {
                                showToast(this@IntegralAddressActivity, "请输入收件人的准确地址")
                            }
                        } else {
                            showToast(this@IntegralAddressActivity, "请选择收件人地区")
                        }
                    } else {
                        showToast(this@IntegralAddressActivity, "请正确输入收件人手机号码")
                    }
                } else {
                    showToast(this@IntegralAddressActivity, "请输入收件人姓名")
                }
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // When the result carries no data, any region picked earlier stays as it was.
        if (data != null) {
            if (requestCode == 832) {
                area = data.getStringExtra("area")
                // The district is read from the "address" extra of the picker's result.
                district = data.getStringExtra("address")
                city = data.getStringExtra("city")
                etIntegralAddress_area.text = area + city + district
                // The text colour changes to text_black once a region is shown.
                etIntegralAddress_area.setTextColor(
                    ContextCompat.getColor(
                        this@IntegralAddressActivity,
                        R.color.text_black
                    )
                )
            }
        }
    }
}
