/*
 * Lets a user look up a class by its number and join it, in three signed requests that go out as a
 * parameter map under the "GetInfo" path and come back as JSON whose "ret" field is "1" on
 * success. On creation the activity asks for the user's class list only to show how many classes
 * they have joined, and prefills the class number when opened from a link. Searching stores the
 * found class in data and swaps the search views for the class card. The join button opens a name
 * dialog whose callback calls joinClass, which opens ClassActivity on success.
 */
package com.vellatra.learn.ui.teacher

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.LinkedHashMap

import org.json.JSONException
import org.json.JSONObject

class AddClassActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Collects every request subscription so onDestroy can drop them together.
     */
    private var compositeDisposable: CompositeDisposable? = null

    private var inputDialog: SimpleDialog? = null
    /**
     * Name typed into the dialog, set by its callback just before joinClass runs.
     */
    private var name: String? = null
    /**
     * Class found by the last successful search; it stays null until then, and the join button
     * does nothing while it is null.
     */
    private var data: ClassList? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_class)
        compositeDisposable = CompositeDisposable()
        inputDialog = SimpleDialog()
        inputDialog?.apply {
            // The dialog gets the class card view and the stored "app_type" value, which defaults
            // to "1" when none is saved.
            setInputTeacherName(this@AddClassActivity, findViewById(R.id.cardInfo_top), SPUtil.get(this@AddClassActivity, "app_type", "1"))
        }
        inputDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(view: View?, status: Int, data: String) {
                name = data
                if (name != null) {
                    // The dialog reports 0 for an empty name, 1 for an accepted name and 2 for a
                    // name that fails its check; only 1 sends a request.
                    when (status) {
                        0 -> {
                            showToast(this@AddClassActivity, "请输入您在班级里的名称")
                        }
                        1 -> {
                            joinClass()
                        }
                        2 -> {
                            showToast(this@AddClassActivity, "请正确输入中文名称，最少2位最多8位")
                        }
                    }
                } else {
                    showToast(this@AddClassActivity, "请输入您在班级里的名称")
                }
            }
        })
        findViewById<AppCompatImageView>(R.id.ivAdd_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tvAdd_search).setOnClickListener(this)
        findViewById<TextView>(R.id.tvInfo_join).setOnClickListener(this)
        // Opened from a link: prefill the class number from the "id" query parameter
        if (intent.data != null) {
            val uri = intent.data
            val host: String? = uri?.host
            val path: String? = uri?.path
            val id: String? = uri?.getQueryParameter("id")
            val scheme: String? = uri?.scheme
            // getQueryParameter gives null when the link has no "id" parameter, so the field may
            // be set to null.
            findViewById<EditText>(R.id.etAdd_number).setText(id)
        }
        // Runs on every creation, separate from any search, so the class count can appear before
        // the user types anything.
        getClassData()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (compositeDisposable != null) {
            // Clearing disposes the pending requests, so their callbacks no longer run and touch
            // views of a finished activity.
            compositeDisposable?.clear()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.ivAdd_back -> {
                finish()
            }
            R.id.tvAdd_search -> {
                val trim = findViewById<EditText>(R.id.etAdd_number).text
                // Only an empty field is refused; whitespace or non-numeric input still goes to
                // the server.
                if (trim!!.isNotEmpty()) {
                    // The keyboard is hidden first so the class card shown on success is not
                    // covered.
                    val imm = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(
                        window.decorView.windowToken, 0
                    )
                    searchClass()
                } else {
                    showToast(this, "请输入班级号")
                }
            }
            R.id.tvInfo_join -> {
                if (data != null) {
                    // A status of "1" means the class accepts new members; any other value only
                    // shows a refusal toast.
                    if (data!!.status == "1") {
                        inputDialog?.apply {
                            show()
                        }
                    } else {
                        showToast(this, "抱歉，本班级不允许任何人加入")
                    }
                }
            }
        }
    }

    private fun searchClass() {
        // LinkedHashMap keeps the parameters in insertion order (id, sign, action) when they are
        // sent.
        val map: HashMap<String, String> = LinkedHashMap()
        val cId: String =
            findViewById<EditText>(R.id.etAdd_number).text.toString()
        // Request signature: MD5 of the parameters followed by the shared salt
        val sign = MD5.stringToMD5(cId + "SIGN_SALT_PLACEHOLDER")
        map["id"] = cId
        map["sign"] = sign
        map["action"] = "ClassInfo"
        val retrofitService = HttpRetrofit.getStringRetrofit().create(
            HttpService::class.java
        )

        compositeDisposable?.apply {
            this.add(
                retrofitService.getDatas(
                    "GetInfo", map
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe({ result ->
                    try {
                        val jsonObject = JSONObject(result)
                        Logger.d("TAG", jsonObject.toString())
                        // getString throws JSONException when "ret" is missing, and the catch
                        // below only prints it.
                        val ret = jsonObject.getString("ret")
                        if (ret == "1") {
                            val gson = Gson()
                            // This replaces any earlier class, so a later join uses the class from
                            // the most recent successful search.
                            data =
                                gson.fromJson(jsonObject.optString("classInfo"), ClassList::class.java);
                            defaultClassInfo()
                            // Hiding the number field and search button means a second search
                            // needs the activity to be opened again.
                            findViewById<EditText>(R.id.etAdd_number).visibility = View.GONE
                            findViewById<TextView>(R.id.tvAdd_search).visibility = View.GONE
                            findViewById<TextView>(R.id.tvAdd_remind).visibility = View.GONE
                            findViewById<LinearLayout>(R.id.cardInfo_top).visibility =
                                View.VISIBLE
                            findViewById<TextView>(R.id.tvInfo_join).visibility = View.VISIBLE
                        } else {
                            // On failure the server's "msg" text is shown as it is.
                            showToast(this@AddClassActivity, jsonObject.getString("msg"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, { error: Throwable? -> }) {
                }?.let { it })

        }
    }

    private fun defaultClassInfo() {
        // Each view takes a field of data as it is; a field missing from the JSON leaves its view
        // empty.
        findViewById<TextView>(R.id.tvInfo_school).text = data?.school
        findViewById<TextView>(R.id.tvInfo_class).text = data?.className
        findViewById<TextView>(R.id.tvInfo_grade).text = data?.grade
        findViewById<TextView>(R.id.tvInfo_code).text = data?.id
    }

    private fun getClassData() {
        val map: HashMap<String, String> = LinkedHashMap()
        // A user with no stored id is sent as "-1".
        val uId: String = SPUtil[this, "user_id", "-1"]
        // Signed the same way as the search, but over the user id instead of the class number.
        val sign = MD5.stringToMD5(uId + "SIGN_SALT_PLACEHOLDER")
        map["uId"] = uId
        map["sign"] = sign
        map["action"] = "ClassList"

        val retrofitService = HttpRetrofit.getStringRetrofit().create(
            HttpService::class.java
        )
        compositeDisposable?.apply {
            this.add(
                retrofitService.getDatas(
                    "GetInfo", map
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe({ result ->
                    try {
                        val jsonObject = JSONObject(result)
                        Logger.d("TAG", jsonObject.toString())
                        val ret = jsonObject.getString("ret")
                        if (ret == "1") {
                            // Only the list's length is used; the class entries are not kept.
                            val datas = Gson().fromJson<ArrayList<ClassList>>(jsonObject.optString("classList"),
                                object : TypeToken<List<ClassList>>() {}.type)
                            // For 3 classes the hint reads "...您已加入3个班级"; an empty or missing list
                            // leaves the layout's own hint text unchanged.
                            if (datas != null && datas.isNotEmpty()) {
                                findViewById<TextView>(R.id.tvAdd_remind).text = String.format(
                                    "温馨提示: \n每位老师最多可加入10个班级,\n您已加入%s个班级",
                                    datas.size
                                )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, { error: Throwable ->
                    error.printStackTrace()
                }) {
                }?.let {
                    it
                }
            )
        }
    }

    private fun joinClass() {
        val map: HashMap<String, String> = LinkedHashMap()
        // Taken from the searched class, not from the text field, so it matches the card on
        // screen.
        val cId: String? = data?.id
        val uId: String = SPUtil[this@AddClassActivity, "user_id", "-1"]
        val type: String =
            SPUtil[this@AddClassActivity, "app_type", "1"]
        // The string is built before the null checks; for class "7", name "Li" and user "42" it is
        // MD5 of "7Li42" plus the salt.
        val sign = MD5.stringToMD5(cId + name + uId + "SIGN_SALT_PLACEHOLDER")
        // The dialog callback and the join button's check normally keep both values set here; if
        // either is null the throw ends the method before any request.
        if (cId == null) throw  NullPointerException()
        map["id"] = cId
        map["uId"] = uId
        if (name == null) throw NullPointerException()
        map["name"] = name!!
        map["sign"] = sign
        // App type "1" is the teacher app
        map["action"] = if (type == "1") "JoinTClass" else "JoinSClass"
        val retrofitService = HttpRetrofit.getStringRetrofit().create(
            HttpService::class.java
        )

        compositeDisposable?.apply {
            this.add(
                retrofitService.getDatas(
                    "GetInfo", map
                ).subscribeOn(Schedulers.io()).observeOn(
                    AndroidSchedulers.mainThread()
                ).subscribe({ result ->
                    try {
                        val jsonObject = JSONObject(result)
                        Logger.d("TAG", jsonObject.toString())
                        val ret = jsonObject.getString("ret")
                        if (ret == "1") {
                            val bundle = Bundle()
                            // The joined class id goes to ClassActivity, with "type" fixed to
                            // "-1".
                            bundle.putString("id", data?.id)
                            bundle.putString("type", "-1")
                            val intent = Intent(this@AddClassActivity, ClassActivity::class.java)
                            intent.putExtras(bundle)
                            startActivity(intent)
                            // Finishing removes this screen from the back stack, so Back from
                            // ClassActivity does not return to the search.
                            finish()
                        } else {
                            // The server's "msg" is shown and the dialog and card stay as they
                            // are, so the user can try another name.
                            showToast(this@AddClassActivity, jsonObject.getString("msg"))
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, { error: Throwable ->

                }) {
                }?.let { it })
        }
    }
}
