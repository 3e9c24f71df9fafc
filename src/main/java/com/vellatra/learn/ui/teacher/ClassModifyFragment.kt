/*
 * Edits a class's name, grade, the current user's display name and its join switch, then sends
 * them in a signed "ModifyClass" request. onActivityCreated fills the views from the "data"
 * ClassList argument and finds the user's name by matching the stored user_id against userList.
 * Tapping the class row or the name row opens InputTextActivity with the current text.
 * onActivityResult then writes the returned "text" into the matching TextView, chosen by request
 * code. completeClass reads every value back from the views rather than from data, so edited text
 * is what gets sent, and it navigates up when "ret" is "1".
 */
package com.vellatra.learn.ui.teacher

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.model.ClassUser
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.my.InputTextActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

class ClassModifyFragment : Fragment(), View.OnClickListener {


    /**
     * Created in onCreateView and cleared in onDestroy, which disposes a request still in flight
     * so that its callback does not run afterwards.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var data: ClassList? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_class_modify, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val argument = arguments
        data = argument?.getParcelable("data")
        requireView().findViewById<TextView>(R.id.tvModify_school).text = data?.school
        requireView().findViewById<TextView>(R.id.tvModify_grade).text = data?.grade
        requireView().findViewById<TextView>(R.id.tvModify_class).text = data?.className
        val uId = SPUtil.get(requireActivity(), "user_id", "-1")
        // The argument must carry a ClassList with a non-null userList; otherwise this throws
        // NullPointerException. If several entries match uId, the last match is the name shown.
        for (u: ClassUser in data?.userList!!) {

            if (uId == u.uId) {
                requireView().findViewById<TextView>(R.id.tvModify_name).text = u.name
            }
        }
        // Only status "2" unchecks the switch; any other value leaves it in its layout state.
        if (data?.status == "2") {
            requireView().findViewById<Switch>(R.id.swModify_join).isChecked = false
        }
        val back = requireView().findViewById<AppCompatImageView>(R.id.ivModify_back)
        back.setOnClickListener(this)
        val complete = requireView().findViewById<TextView>(R.id.tvModify_complete)
        complete.setOnClickListener(this)
        val modifyClass = requireView().findViewById<LinearLayout>(R.id.lyModify_class)
        modifyClass.setOnClickListener(this)
        val modifyName = requireView().findViewById<LinearLayout>(R.id.lyModify_name)
        modifyName.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivModify_back -> findNavController().navigateUp()
            R.id.lyModify_class -> {
                val intent = Intent(requireActivity(), InputTextActivity::class.java)
                intent.putExtra("title", "班级名称")
                val text = requireView().findViewById<TextView>(R.id.tvModify_class).text
                intent.putExtra("text", text.toString())
                // Request codes 3501 and 3502 tie each result back to the class-name row and the
                // user-name row in onActivityResult.
                startActivityForResult(intent, 3501)
            }
            R.id.lyModify_name -> {
                val intent = Intent(requireActivity(), InputTextActivity::class.java)
                intent.putExtra("title", "我的名称")
                val text = requireView().findViewById<TextView>(R.id.tvModify_name).text
                intent.putExtra("text", text.toString())
                startActivityForResult(intent, 3502)
            }
            R.id.tvModify_complete -> {
                completeClass()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null Intent, such as when the input screen returns with no extras, leaves every field
        // unchanged.
        if (data != null) {
            when (requestCode) {
                3500 ->
                    requireView().findViewById<TextView>(R.id.tvModify_grade).text =
                        data.getStringExtra("text")
                3501 ->
                    requireView().findViewById<TextView>(R.id.tvModify_class).text =
                        data.getStringExtra("text")
                3502 ->
                    requireView().findViewById<TextView>(R.id.tvModify_name).text =
                        data.getStringExtra("text")
            }
        }
    }

    private fun completeClass() {


        val map = mutableMapOf<String, String>()

        val uId = SPUtil.get(requireActivity(), "user_id", "-1")
        // Values come from the TextViews, so this picks up any edits made through
        // InputTextActivity.
        val className = requireView().findViewById<TextView>(R.id.tvModify_class).text.toString()
        val grade = requireView().findViewById<TextView>(R.id.tvModify_grade).text.toString()
        val id = data?.id
        val name = requireView().findViewById<TextView>(R.id.tvModify_name).text.toString()
        val school = requireView().findViewById<TextView>(R.id.tvModify_school).text.toString()
        val switch = requireView().findViewById<Switch>(R.id.swModify_join)
        // A checked switch sends status "1" and an unchecked one sends "2", matching the "2" check
        // in onActivityCreated.
        val status = if (switch.isChecked) "1" else "2"


        // The values are joined in the alphabetical order of their map keys and followed by a
        // fixed suffix. For example, className "A", grade "3", id "9", name "Li", school "S",
        // status "1" and uId "7" hash "A39LiS17" plus the suffix.
        val sign =
            MD5.stringToMD5("$className$grade$id${name}${school}${status}${uId}<SIGN_SALT>")

        map["className"] = className
        map["grade"] = grade
        // Throws NullPointerException if the class data or its id is null.
        map["id"] = id!!
        map["name"] = name
        map["school"] = school
        map["status"] = status
        map["uId"] = uId
        map["sign"] = sign
        map["action"] = "ModifyClass"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(service.getDatas("GetInfo", map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ t ->
                try {
                    val result = JSONObject(t)
                    Logger.d("TAG", result.toString())

                    // On success the screen closes; on failure the server's "msg" is shown and the
                    // user stays here to retry.
                    if (result.getString("ret") == "1") {
                        showToast("修改成功")
                        findNavController().navigateUp()
                    } else {
                        showToast(result.getString("msg"))
                    }

                } catch (e: JSONException) {
                    // JSONException covers a response that is not JSON and a missing "ret" or
                    // "msg" key, and nothing is shown to the user in either case.
                    e.printStackTrace()
                }
            }, { }, { }))

    }
}
