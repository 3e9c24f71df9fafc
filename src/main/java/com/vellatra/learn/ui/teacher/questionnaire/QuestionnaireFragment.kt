/*
 * Shows the questionnaires for one id taken from the fragment arguments, in a teacher or a student
 * form chosen by the stored app_type preference. onActivityCreated picks the adapter and wires the
 * refresh, back, create and help controls, then calls getData. getData posts a signed GetInfo
 * request through Retrofit and RxJava and fills the adapter on the main thread. Teacher rows
 * report presses through a listener that routes to publish or delete; each posts its own signed
 * request and calls getData again on success. All subscriptions share compositeDisposable, so it
 * must exist before any request is made.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.QuestionnaireAdapter
import com.vellatra.learn.adapter.QuestionnaireStudentAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Questionnaire
import com.vellatra.learn.model.QuestionnaireStudent
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class QuestionnaireFragment : Fragment(), View.OnClickListener {
    /**
     * Set only when app_type is "2"; otherwise it stays null and every call on it does nothing.
     */
    private var studentAdapter: QuestionnaireStudentAdapter? = null
    /**
     * Set only outside student mode, so the press listener and submitList calls on it do nothing
     * for students.
     */
    private var adapter: QuestionnaireAdapter? = null
    /**
     * Holds every request subscription. It is created in onCreateView and cleared in onDestroyView
     * and onDestroy, so a finished screen stops receiving callbacks; clear leaves it usable for
     * the next view.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Last student list parsed by getData, replaced on each successful student load; it can be
     * null when the response has no questionList.
     */
    private var students: ArrayList<QuestionnaireStudent>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created here, before onActivityCreated runs getData, because getData adds its
        // subscription to it.
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_questionnaire, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire)
            .setColorSchemeResources(R.color.colorAccent)
        // Starts without the swipe spinner so that getData shows the ProgressBar for the first
        // load.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).isRefreshing = false
        requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).layoutManager =
            LinearLayoutManager(
                requireActivity()
            )
        // "2" selects the student layout; any other value, including the default "1" when nothing
        // is stored, selects the teacher layout.
        val type = SPUtil.get(requireActivity(), "app_type", "1")
        if (type == "2") {
            // Students cannot create questionnaires, so the button is hidden and its click handler
            // below cannot fire.
            requireView().findViewById<AppCompatImageView>(R.id.tvQuestionnaire_create).visibility =
                View.GONE
            // getString falls back to "-1" when the id key is absent, but the !! still throws if
            // the fragment has no arguments bundle at all.
            studentAdapter =
                QuestionnaireStudentAdapter(requireActivity(), arguments?.getString("id", "-1")!!)
            requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).adapter = studentAdapter
            requireView().findViewById<LinearLayout>(R.id.lyQuestionnaireEmpty_z).visibility =
                View.GONE
        } else {

            adapter =
                QuestionnaireAdapter(requireActivity(), arguments?.getString("id", "-1")!!)
            requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).adapter = adapter
        }
        // Called before the listener is attached; the result arrives asynchronously, and rows can
        // only be pressed after it does.
        getData()
        adapter?.setOnAdapterPressListener(object : OnAdapterPressListener<Questionnaire> {
            // position -1 means delete, any other position means publish
            override fun onClick(v: View?, position: Int, data: Questionnaire) {
                if (position == -1) {
                    delete(data)
                } else {
                    publish(data)
                }
            }
        })
        // Pull-to-refresh reloads page 1; the spinner is cleared in getData's error or completion
        // callback.
        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).setOnRefreshListener {
            getData()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivQuestionnaire_back)
            .setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.tvQuestionnaire_create)
            .setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyQuestionnaireEmpty_z)
            .setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.ivQuestionnaire_back -> {
                findNavController().popBackStack()
            }
            R.id.tvQuestionnaire_create -> {
                // Opens the editor in create mode with the same id and a blank title and content.
                val bundle = Bundle()
                bundle.putString("id", arguments?.getString("id"))
                bundle.putString("questionnaire_type", "create")
                bundle.putString("questionnaire_title", "")
                bundle.putString("questionnaire_content", "")
                findNavController().navigate(
                    R.id.action_questionnaireFragment_to_editQuestionnaireFragment,
                    bundle
                )
            }
            R.id.lyQuestionnaireEmpty_z -> {
                // Opens the help page in WebActivity, passing its address as the url extra.
                val intent = Intent(requireActivity(), WebActivity::class.java)
                intent.putExtra("url", "https://help-pages.example/html/questionhelp.html")
                startActivity(intent)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing here stops pending requests from calling requireView after the view is gone.
        compositeDisposable?.clear()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Repeats the clear for when the fragment itself is destroyed; clearing an empty composite
        // does nothing.
        compositeDisposable?.clear()
    }

    private fun getData() {
        // After a pull-to-refresh the swipe spinner already shows progress, so the ProgressBar is
        // shown only for other loads.
        if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).isRefreshing) {
            requireView().findViewById<ProgressBar>(R.id.pbQuestionnaire).visibility = View.VISIBLE
        }
        // LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, String> = LinkedHashMap()
        val uid = SPUtil.get(requireActivity(), "user_id", "-1")
        val appType = SPUtil.get(requireActivity(), "app_type", "1")
        val id = arguments?.getString("id")
        // The signature is the MD5 of id, the literal "120", uid and a fixed suffix, joined in
        // that order; with id "7" and uid "42", the hashed text starts with "712042".
        val sign = MD5.stringToMD5(id + "120" + uid + "<SIGN_SALT>")
        params["uId"] = uid
        // Throws if the arguments hold no id, before any request is sent.
        params["id"] = id!!
        // Only the first page of at most 20 entries is requested; nothing loads later pages.
        params["page"] = "1"
        params["pageCount"] = "20"
        params["sign"] = sign
        // The action depends on whether appType is exactly "1"; any other value requests the
        // student list.
        params["action"] = if (appType == "1") "QuestionTList" else "QuestionSList"

        val service: HttpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // The request runs on the IO scheduler and the results arrive on the main thread, where
        // the callbacks touch views.
        compositeDisposable?.add(
            service.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { s: String ->
                        try {
                            val jsonObject = JSONObject(s)
                            Logger.d("TAG", jsonObject.toString())
                            // Any ret other than "1" is treated as no data and shows the empty
                            // layout; a missing ret throws JSONException, which is caught below.
                            if (jsonObject.getString("ret") == "1") {
                                val gson = Gson()
                                if (appType == "1") {
                                    // optString yields an empty string when questionList is
                                    // missing, and Gson parses that to null, so isNullOrEmpty
                                    // shows the empty layout.
                                    val data = gson.fromJson<ArrayList<Questionnaire>>(
                                        jsonObject.optString("questionList"),
                                        object : TypeToken<List<Questionnaire>?>() {}.type
                                    )
                                    if (data.isNullOrEmpty()) {
                                        requireView().findViewById<LinearLayout>(R.id.flQuestion_empty).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).visibility =
                                            View.GONE
                                    } else {
                                        // Appends one questionnaire with every field blank after
                                        // the server's items, so the adapter gets one more row
                                        // than was returned: three questionnaires become a list of
                                        // four.
                                        data.add(
                                            Questionnaire(
                                                "",
                                                "",
                                                "",
                                                "",
                                                "",
                                                arrayListOf(),
                                                arrayListOf(),
                                                "",
                                                "",
                                                ""
                                            )
                                        )
                                        adapter?.submitList(data)
                                        requireView().findViewById<LinearLayout>(R.id.flQuestion_empty).visibility =
                                            View.GONE
                                        requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).visibility =
                                            View.VISIBLE
                                    }
                                } else {
                                    // Unlike the teacher branch, this list is submitted before the
                                    // emptiness check, so the adapter also receives a null or
                                    // empty list.
                                    students = gson.fromJson(
                                        jsonObject.optString("questionList"),
                                        object :
                                            TypeToken<List<QuestionnaireStudent>?>() {}.type
                                    )
                                    studentAdapter?.submitList(students)
                                    if (students.isNullOrEmpty()) {
                                        requireView().findViewById<LinearLayout>(R.id.flQuestion_empty).visibility =
                                            View.VISIBLE
                                        requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).visibility =
                                            View.GONE
                                    } else {
                                        requireView().findViewById<LinearLayout>(R.id.flQuestion_empty).visibility =
                                            View.GONE
                                        requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).visibility =
                                            View.VISIBLE
                                    }
                                }
                            } else {
                                requireView().findViewById<LinearLayout>(R.id.flQuestion_empty).visibility =
                                    View.VISIBLE
                                requireView().findViewById<RecyclerView>(R.id.rvQuestionnaire).visibility =
                                    View.GONE
                            }
                        } catch (e: JSONException) {
                            // A malformed body only prints the trace; the adapter keeps its
                            // previous contents, and the ProgressBar is still hidden below.
                            e.printStackTrace()
                        }
                        // The swipe spinner is not reset here; the completion callback resets it.
                        requireView().findViewById<ProgressBar>(R.id.pbQuestionnaire).visibility =
                            View.GONE
                    },
                    {
                        // Error callback: clears both indicators and leaves the list as it was.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).isRefreshing =
                            false
                        requireView().findViewById<ProgressBar>(R.id.pbQuestionnaire).visibility =
                            View.GONE
                    },
                    {
                        // Completion callback: it reads the nullable view, so it does nothing if
                        // the view has already been destroyed.
                        view?.findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire)?.isRefreshing =
                            false
                        view?.findViewById<ProgressBar>(R.id.pbQuestionnaire)?.isVisible = false
                    }
                )
        )
    }

    private fun publish(questionnaire: Questionnaire) {
        val params: MutableMap<String, String> = LinkedHashMap()
        val uid = SPUtil.get(requireActivity(), "user_id", "-1")
        // Signs the id and uid with the same fixed suffix as getData, but without the "120" part.
        val sign = MD5.stringToMD5(questionnaire.id + uid + "<SIGN_SALT>")
        params["id"] = questionnaire.id
        params["uId"] = uid
        params["sign"] = sign
        params["action"] = "PublishQuestion"

        val service: HttpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            service.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { s: String ->
                        try {
                            val jsonObject = JSONObject(s)
                            Logger.d("TAG", jsonObject.toString())
                            // Only a ret of "1" gives feedback; any other result is silent.
                            if (jsonObject.getString("ret") == "1") {
                                showToast("提交成功")
                                // Reloads the list so that it shows the published state.
                                getData()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    },
                    {
                        // publish never shows an indicator of its own; these callbacks only reset
                        // the swipe spinner.
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).isRefreshing =
                            false
                    },
                    {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).isRefreshing =
                            false
                    }
                )
        )
    }

    private fun delete(questionnaire: Questionnaire) {
        val params: MutableMap<String, String> = LinkedHashMap()
        val uid = SPUtil.get(requireActivity(), "user_id", "-1")
        // Same signature form as publish: the MD5 of id, uid and the fixed suffix.
        val sign = MD5.stringToMD5(questionnaire.id + uid + "<SIGN_SALT>")
        params["id"] = questionnaire.id
        params["uId"] = uid
        params["sign"] = sign
        params["action"] = "DeleteQuestion"

        val service: HttpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            service.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { s: String ->
                        try {
                            val jsonObject = JSONObject(s)
                            Logger.d("TAG", jsonObject.toString())
                            // On success, a toast is shown and the list reloads without the
                            // deleted questionnaire; a failed delete leaves the list unchanged.
                            if (jsonObject.getString("ret") == "1") {
                                showToast("删除成功")
                                getData()
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    },
                    {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).isRefreshing =
                            false
                    },
                    {
                        requireView().findViewById<SwipeRefreshLayout>(R.id.swQuestionnaire).isRefreshing =
                            false
                    }
                )
        )
    }
}
