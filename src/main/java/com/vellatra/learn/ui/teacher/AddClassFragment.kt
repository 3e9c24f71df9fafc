/*
 * Lets a teacher look up a class by its number and shows how many classes they have already
 * joined. onCreateView creates the shared CompositeDisposable. onActivityCreated wires the back
 * and search clicks, fills the number field from the launching intent's "id" query parameter, and
 * fetches the class list at once. Both requests call the same string-based "GetInfo" service,
 * signed with an MD5 of the key value plus a fixed suffix. They run on the io scheduler, deliver
 * results on the main thread, and are tracked in the disposable, which onDestroy clears.
 */
package com.vellatra.learn.ui.teacher

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

@Deprecated("取消")
class AddClassFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreateView before any request starts. Because add is a safe call, a null value
     * would skip the whole expression, including building and subscribing the request.
     */
    private var compositeDisposable: CompositeDisposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_add_class, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivAdd_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvAdd_search).setOnClickListener(this)
        // For a link whose query has id=123, "123" goes into the number field. getQueryParameter
        // gives null when the parameter is absent.
        if (requireActivity().intent.data != null) {
            val uri = requireActivity().intent.data
            if (uri != null) {
                val host: String? = uri.host
                val path: String? = uri.path
                val id: String? = uri.getQueryParameter("id")
                val scheme = uri.scheme
                requireView().findViewById<EditText>(R.id.etAdd_number).setText(id)
            }
        }
        // Runs on every activity creation, whether or not a link was present, so the reminder text
        // is refreshed each time the screen opens.
        getClassData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes every tracked subscription, so their result callbacks no longer run.
        compositeDisposable?.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivAdd_back -> findNavController().navigateUp()
            R.id.tvAdd_search -> {
                // Only the length is checked, so whitespace alone counts as input. An empty field
                // shows a prompt toast and sends nothing.
                val length = requireView().findViewById<EditText>(R.id.etAdd_number).text.length
                if (length > 0) {
                    searchClass()
                } else {
                    showToast("请输入班级号")
                }
            }
        }
    }

    private fun searchClass() {
        val params: MutableMap<String, String> = LinkedHashMap()
        val number =
            requireView().findViewById<EditText>(R.id.etAdd_number).text.toString()
        // The sign is the MD5 of the entered number followed by a fixed suffix. LinkedHashMap
        // keeps id, sign, action in insertion order.
        val sign = MD5.stringToMD5("$number" + "yqjr!@#")
        params["id"] = number
        params["sign"] = sign
        params["action"] = "ClassInfo"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            service.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { s: String? ->
                        try {
                            // The response body must be non-null here. Only JSONException is
                            // handled by the catch below.
                            val json = JSONObject(s!!)
                            Logger.d("TAG", json.toString())
                            // "ret" equal to "1" marks success. getString throws JSONException
                            // when the key is missing, which lands in the catch. Any other value
                            // shows the server's "msg" as a toast.
                            if (json.getString("ret") == "1") {
                                // optString yields an empty string when "classInfo" is absent. The
                                // parsed ClassList is stored in the bundle under "data".
                                val bean = Gson().fromJson(
                                    json.optString("classInfo"),
                                    ClassList::class.java
                                )
                                val bundle = Bundle()
                                bundle.putParcelable("data", bean)
                            } else {
                                showToast(json.getString("msg"))
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    },
                    Consumer { throwable: Throwable? -> },
                    Action {})
        )
    }

    private fun getClassData() {
        val params: MutableMap<String, String> = LinkedHashMap()
        // When no user id is stored, "-1" is used, and that value is still signed and sent.
        val uId = SPUtil.get(requireActivity(), "user_id", "-1")
        val sign = MD5.stringToMD5("$uId" + "yqjr!@#")
        params["uId"] = uId
        params["sign"] = sign
        params["action"] = "ClassList"
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            service.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { s: String? ->
                        try {
                            val json = JSONObject(s!!)
                            Logger.d("TAG", json.toString())
                            if (json.getString("ret") == "1") {
                                // The TypeToken carries the generic list type that plain class
                                // literals lose. Gson returns null for the empty string optString
                                // gives when "classList" is missing.
                                val bean: ArrayList<ClassList>? = Gson().fromJson(
                                    json.optString("classList"),
                                    object : TypeToken<List<ClassList?>?>() {}.type
                                )
                                // Only a non-empty list updates the reminder. For example, 3
                                // entries put 3 into the %s slot. A null or empty list leaves the
                                // layout's own text.
                                if (bean != null && bean.isNotEmpty()) {
                                    requireView().findViewById<TextView>(R.id.tvAdd_remind).text =
                                        String.format("温馨提示: \n每位老师最多可加入10个班级,\n您已加入%s个班级", bean.size)
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    },
                    Consumer { throwable: Throwable? -> throwable!!.printStackTrace() },
                    Action { })
        )
    }

}
