/*
 * Shows a class's school, class name, grade and id, taken from the "data" ClassList argument, and
 * lets the user ask to join it. Tapping join opens a SimpleDialog name prompt, but only when the
 * class status is "1". The dialog's listener stores the entered name and, on position 1, calls
 * joinClass, which signs and sends the request. The request runs on the io scheduler and its
 * result is handled on the main thread. The subscription is held in a CompositeDisposable that is
 * created in onCreateView and cleared in onDestroy.
 */
package com.vellatra.learn.ui.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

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

import org.json.JSONException
import org.json.JSONObject

@Deprecated("取消")
class ClassInfoFragment : Fragment(), View.OnClickListener {

    /**
     * Built and wired in onActivityCreated, so it is null before that callback runs.
     */
    private var inputDialog: SimpleDialog? = null
    /**
     * Created in onCreateView; every request subscription is added here so that onDestroy can
     * dispose of it.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var data: ClassList? = null
    /**
     * Set only by the dialog listener and read by joinClass with !!, so joinClass must run only
     * after the listener has stored a non-null value.
     */
    private var name: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_class_info, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        inputDialog = SimpleDialog()
        // The stored "app_type" defaults to "1" and is handed to the dialog; joinClass reads the
        // same key to choose between teacher and student join actions.
        val app = SPUtil.get(requireActivity(), "app_type", "1")
        if (inputDialog != null) {
            val top = requireView().findViewById<LinearLayout>(R.id.cardInfo_top)
            inputDialog!!.setInputTeacherName(requireActivity(), top, app)
        }
        if (inputDialog != null)
            inputDialog!!.setListener(object : OnAdapterPressListener<String> {
                override fun onClick(view: View?, position: Int, data: String) {

                    name = data
                    if (name != null) {
                        // Position 1 is the only case that sends a request; positions 0 and 2 only
                        // show a prompt, and any other position does nothing.
                        when (position) {
                            0 -> showToast("请输入您在班级里的名称")
                            1 -> joinClass()
                            2 -> showToast("请正确输入中文名称，最少2位最多8位")
                        }
                    } else {
                        showToast("请输入您在班级里的名称")
                    }

                }
            })

        val argument = arguments
        // Each TextView below shows null text when no "data" argument was supplied.
        data = argument?.getParcelable("data")
        requireView().findViewById<TextView>(R.id.tvInfo_school).text = data?.school
        requireView().findViewById<TextView>(R.id.tvInfo_class).text = data?.className
        requireView().findViewById<TextView>(R.id.tvInfo_grade).text = data?.grade
        requireView().findViewById<TextView>(R.id.tvInfo_code).text = data?.id
        val back = requireView().findViewById<AppCompatImageView>(R.id.ivInfo_back)
        back.setOnClickListener(this)
        val join = requireView().findViewById<TextView>(R.id.tvInfo_join)
        join.setOnClickListener(this)
    }

    override fun onClick(v: View?) {

        when (v?.id) {
            R.id.ivInfo_back -> findNavController().navigateUp()
            R.id.tvInfo_join -> {
                // With no class data, the tap is ignored silently.
                if (data != null) {
                    if (data?.status == "1") {
                        inputDialog?.show()
                    } else {
                        showToast("抱歉，本班级不允许任何人加入")
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    private fun joinClass() {


        // The signature hashes id, name and uId, which are the same values sent and in the
        // alphabetical order of their keys, followed by a fixed suffix. For example, id "12", name
        // "Li" and uId "7" hash "12Li7" plus the suffix.
        val map = mutableMapOf<String, String>()
        val id = data?.id
        // Falls back to "-1" when no user id is stored.
        val uId = SPUtil.get(requireActivity(), "user_id", "-1")
        val type = SPUtil.get(requireActivity(), "app_type", "1")
        val sign = MD5.stringToMD5("$id${name}${uId}<SIGN_SALT>")

        // Throws NullPointerException if the class data or its id is null.
        map["id"] = id!!
        map["uId"] = uId
        map["name"] = name!!
        map["sign"] = sign
        // An app_type of "1" sends JoinTClass; any other value sends JoinSClass.
        if (type == "1") {
            map["action"] = "JoinTClass"
        } else {
            map["action"] = "JoinSClass"
        }

        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(service.getDatas("GetInfo", map).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread()).subscribe({ t ->
                try {
                    val result = JSONObject(t)
                    Logger.d("TAG", result.toString())

                    // Only a "ret" of "1" counts as success; otherwise the server's "msg" is
                    // shown. getString throws JSONException when a key is missing, and that case
                    // lands in the catch below.
                    if (result.getString("ret") == "1") {
                        if (type == "1") {
                            val bundle = Bundle()
                            bundle.putString("id", data?.id)
                            bundle.putString("type", "-1")

                        } else {
                            val bundle = Bundle()
                            bundle.putString("id", data?.id)
                            bundle.putString("type", "-1")

                        }
                    } else {
                        showToast(result.getString("msg"))
                    }

                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, { }, { }))
    }
}
