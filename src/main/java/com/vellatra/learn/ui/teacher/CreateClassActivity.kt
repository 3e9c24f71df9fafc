/*
 * Collects a new class's name, school, grade and class choice from a form, validates them, and
 * submits a signed CreateClass request. Tapping the class field opens CreateSelectActivity for a
 * result under request code 295, and onActivityResult stores the returned grade and class and
 * shows them in that field. Saving runs a chain of checks in onClick and calls createClass only
 * when all of them pass. createClass builds the parameter map and posts it on an IO thread; when
 * "ret" is "1" it opens ClassActivity with the new id and closes this screen. All subscriptions
 * are held in one CompositeDisposable that is cleared in onDestroy.
 */
package com.vellatra.learn.ui.teacher

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.RegularUtils
import com.vellatra.learn.utils.SPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_create_class.*
import org.json.JSONException
import org.json.JSONObject

class CreateClassActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Set only from the selection screen's result. Both grade and className must be non-empty
     * before createClass runs, which relies on this through !!.
     */
    private var className: String? = null
    private var grade: String? = null
    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_create_class)
        // Created before any click listener is attached, so createClass never finds it null once
        // onCreate has run.
        compositeDisposable = CompositeDisposable()
        ivCreateClass_back.setOnClickListener(this)
        etCreateClass_class.setOnClickListener(this)
        tvCreateClass_save.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id) {
            R.id.ivCreateClass_back -> { finish() }
            R.id.etCreateClass_class -> {
                val intent = Intent(this, CreateSelectActivity::class.java)
                // 295 must match the request code checked in onActivityResult.
                startActivityForResult(intent, 295)
            }
            R.id.tvCreateClass_save -> {
                if (etCreateClass_name.text.isNotEmpty()) {
                    // Checks run in order and the first failure shows its toast: name present,
                    // name Chinese per RegularUtils.isChz with length 2 to 8 (a 9-character name
                    // fails), school present, grade chosen, class chosen.
                    if (RegularUtils.isChz(etCreateClass_name.text.toString())
                        && etCreateClass_name.text.length in 2..8) {
                            if (etCreateClass_school.text.isNotEmpty()) {
                                if (!grade.isNullOrEmpty()) {
                                    if (!className.isNullOrEmpty()) { createClass() }
                                    else showToast(this, "请选择您创建的班级名称,或者输入自定义名称")
                                } else showToast(this, "请选择您的年级")
                            } else showToast(this, "请输入您的任职学校")
                        } else showToast(this, "请正确输入中文名称，最少2位最多8位")
                } else showToast(this, "请输入您的班级名称")
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes pending requests, so a response that arrives after the screen closes cannot
        // start ClassActivity.
        compositeDisposable?.clear()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null data intent leaves any earlier grade and className unchanged.
        if (data != null) {
            if (requestCode == 295) {
                grade = data.getStringExtra("grade")
                className = data.getStringExtra("class")
                // For example, grade "A" and class "B" are shown as "A B".
                etCreateClass_class.text = String.format("%s %s", grade, className)
            }
        }
    }

    @SuppressLint("CheckResult")
    private fun createClass() {
        // LinkedHashMap keeps the parameters in insertion order.
        val map = LinkedHashMap<String, String>()
        val userId = SPUtil.get(this, "user_id", "-1")
        val name = etCreateClass_name.text.toString()
        val school = etCreateClass_school.text.toString()
        // Request signature: MD5 over the form fields followed by the shared salt
        val sign = MD5.stringToMD5(className + grade + name + school + userId + "SIGN_SALT_PLACEHOLDER")
        map["uId"] = userId
        // The !! here is covered by the checks in onClick, which is the only caller of
        // createClass.
        map["className"] = className!!
        map["grade"] = grade!!
        map["name"] = name
        map["school"] = school
        map["sign"] = sign
        map["action"] = "CreateClass"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // The request runs on Schedulers.io and the response is handled on the main thread, where
        // starting an activity is allowed.
        compositeDisposable?.add(service.getDatas("GetInfo", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(Consumer<String> {
            try {
                val jsonObject = JSONObject(it)
                Logger.d("TAG", jsonObject.toString())
                // Any other ret value, or a parse failure caught below, leaves the user on the
                // form with no message.
                if (jsonObject.getString("ret") == "1") {
                    val bundle = Bundle()
                    bundle.putString("id", jsonObject.getString("id"))
                    // The fixed type "-1" is passed to ClassActivity alongside the new class id
                    // from the response.
                    bundle.putString("type", "-1")
                    val intent = Intent(this, ClassActivity::class.java)
                    intent.putExtras(bundle)
                    startActivity(intent)
                    finish()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, Consumer<Throwable> {

        }, Action {

        }))
    }

}
