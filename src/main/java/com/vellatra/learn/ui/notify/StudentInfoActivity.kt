/*
 * Fetches one user's name, school with grade, and mobile over Retrofit with RxJava, subscribing on
 * the io scheduler and updating views on the main thread. The subscription is kept so that
 * onDestroy can dispose it.
 */
package com.vellatra.learn.ui.notify

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.utils.MD5
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/** A student's profile (extra "uid"); opening it counts as seen, so the caller gets a result. */
class StudentInfoActivity : AppCompatActivity() {
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_student_info)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val uid = intent.getStringExtra("uid") ?: ""
        // The result is set before the request, so the caller gets RESULT_OK with the uid even if
        // the request fails or the user leaves at once.
        setResult(RESULT_OK, Intent().putExtra("uid", uid))
        // sign is the lowercase hex MD5 of the uid with a fixed suffix appended.
        val map = mapOf("id" to uid, "sign" to MD5.stringToMD5(uid + "SIGN_SALT_PLACEHOLDER"), "action" to "UserInfo")
        disposable = HttpRetrofit.getStringRetrofit().create(HttpService::class.java).getDatas("GetInfo", map)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val json = JSONObject(it)
                // Any ret other than "1" leaves the fields untouched.
                if (json.optString("ret") != "1") return@subscribe
                findViewById<TextView>(R.id.tvStudentInfo_name).text = json.optString("name")
                findViewById<TextView>(R.id.tvStudentInfo_school).text = json.optString("school") + " " + json.optString("grade")
                findViewById<TextView>(R.id.tvStudentInfo_mobile).text = json.optString("mobile")
            }, { it.printStackTrace() })
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }

    override fun onDestroy() {
        // Disposing stops a late response from writing into the views of a destroyed activity.
        disposable?.dispose()
        super.onDestroy()
    }
}
