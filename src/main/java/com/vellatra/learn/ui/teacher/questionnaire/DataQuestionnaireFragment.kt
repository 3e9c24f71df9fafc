/*
 * Shows one questionnaire's results: its title, total and today's counts, and a RecyclerView
 * adapter built from its option and answer lists. The Questionnaire comes from the "data" argument
 * when one is given. Otherwise getData requests it from the server with a signed call and fills
 * the same views from the first entry returned. The sort row opens a popup whose choice comes back
 * through sortClickListener to sortTime or sortName, which reorder the answer list in place and
 * refresh the adapter. Both the back button and system back either pop the nav graph or finish the
 * activity, decided by the "qId" and "type" arguments.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.QuestionnaireDataAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnMoreClickListener
import com.vellatra.learn.model.Questionnaire
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.utils.ShowQuestionMore
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_data_questionnaire.*
import java.text.Collator
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale
import org.json.JSONException
import org.json.JSONObject

class DataQuestionnaireFragment : Fragment(), View.OnClickListener {
    private var adapter: QuestionnaireDataAdapter? = null
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Set either from the arguments or from the first network result; both sort methods return
     * early while it is null.
     */
    private var data: Questionnaire? = null
    private var sortPopupWindow: ShowQuestionMore? = null
    private var type: String? = null
    /**
     * Lazy, so the anonymous listener is built on first use in onActivityCreated; the popup's
     * delete callback sorts by time and its preview callback sorts by name.
     */
    private val sortClickListener:OnMoreClickListener by lazy{
        object: OnMoreClickListener{
            override fun onDeleteClick(v: View) {
                sortTime()
            }

            override fun onPreviewClick(v: View) {
                super.onPreviewClick(v)
                sortName()
            }
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Must exist before onActivityCreated, where getData adds its request subscription to it.
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_data_questionnaire, container, false)
    }

    override fun onDestroy() {
        // Clearing disposes any pending request, so its callback does not run after the fragment
        // is destroyed.
        compositeDisposable?.clear()
        super.onDestroy()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // This registers a callback for when the back button is pressed.
        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Opened directly with a questionnaire id: close the activity, otherwise go back in the nav graph.
                if (arguments?.getString("qId").isNullOrEmpty() || arguments?.getString("qId") == "-1" || arguments?.getString("type") == "manager") {
                    findNavController().popBackStack()
                } else {
                    requireActivity().finish()
                }
            }
        }
        // With the fragment as lifecycle owner, the dispatcher removes this callback when the
        // fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        type = SPUtil.get(requireActivity(), "app_type", "1")
        data = arguments?.getParcelable("data")
        sortPopupWindow = ShowQuestionMore(requireActivity())
        sortPopupWindow?.setListener(sortClickListener)
        rvData.layoutManager = LinearLayoutManager(activity)
        rvData.isNestedScrollingEnabled = false
        rvData.isFocusable = false
        // Focus goes to the title instead of the list.
        tvData_title.isFocusable = true
        tvData_title.text = data?.title
        // With a passed Questionnaire, both lists must be non-null or the !! throws; without one,
        // the views are filled later by getData.
        if (null != data) {
            adapter = QuestionnaireDataAdapter(
                requireActivity(),
                data?.optionList!!,
                data?.answerSList!!
            )
            rvData.adapter = adapter
        }else{
            getData()
        }
        tvData_all_num.text = data?.aCount.toString()
        tvData_today_num.text = data?.tCount.toString()
        ivData_back.setOnClickListener(this)
        lyData_sort.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        when(v?.id){
            R.id.ivData_back->{
                if(arguments?.getString("qId").isNullOrEmpty() || arguments?.getString("qId")=="-1" || arguments?.getString("type")=="manager"){
                    findNavController().popBackStack()
                }else{
                    requireActivity().finish()
                }
            }
            R.id.lyData_sort->{
                // Anchored at the sort row; the chosen option returns through sortClickListener.
                sortPopupWindow?.showDataSort(lyData_sort)
            }
        }
    }
    /**
     * 按时间排序
     */
    @SuppressLint("SetTextI18n")
    fun sortTime(){
        if(null==data){
            return
        }
        // A missing or empty answer list leaves both the list and the sort label unchanged.
        if (data?.answerSList.isNullOrEmpty()) {
            return
        }
        val list = data?.answerSList
        val df = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA)
        // Entries with a timestamp sort ascending by parsed time, and an entry with an empty stamp
        // goes after any entry with one, e.g. o1 stamped and o2 empty returns -1; two empty stamps
        // compare as equal.
        list!!.sortWith(Comparator { o1, o2 ->
            try {
                if (o2.stamp.isNotEmpty() && o1.stamp.isNotEmpty()) {
                    return@Comparator df.parse(o1.stamp).compareTo(df.parse(o2.stamp))
                }else if(o2.stamp.isEmpty() && o1.stamp.isNotEmpty()) {
                    return@Comparator -1
                }else if(o1.stamp.isEmpty() && o2.stamp.isNotEmpty()) {
                    return@Comparator 1
                }
            } catch (e: ParseException) {
                e.printStackTrace()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            // Reached when both stamps are empty or parsing threw, so the pair is treated as
            // equal.
            0
        })
        tvData_screen.text = "时间"
        // list is the same object as data.answerSList, so the new order also stays in data for
        // later sorts.
        adapter?.list = list
        adapter?.notifyDataSetChanged()
    }

    /**
     * 按名字排序
     */
    @SuppressLint("SetTextI18n")
    fun sortName(){
        if(null==data){
            return
        }
        if (data?.answerSList.isNullOrEmpty()) {
            return
        }
        val list = data?.answerSList
        list!!.sortWith { o1, o2 ->
            try {
                // A Collator for Locale.CHINA compares names by that locale's collation rules
                // rather than by raw character codes.
                return@sortWith Collator.getInstance(Locale.CHINA).compare(o1.name, o2.name)
            } catch (e: ParseException) {
                e.printStackTrace()
            }
            0
        }
        tvData_screen.text = "名字"
        adapter?.list = list
        adapter?.notifyDataSetChanged()
    }
    /**
     * 加载数据
     */
    private fun getData() {
        // LinkedHashMap keeps the parameters in insertion order.
        val params: MutableMap<String, String> =
            LinkedHashMap()
        val userId = SPUtil.get(
            requireActivity(),
            "user_id",
            "-1"
        )
        val appType = SPUtil.get(
            requireActivity(),
            "app_type",
            "1"
        )
        val qId = arguments?.getString("qId")
        // The signature hashes the fixed prefix "110", the questionnaire id, the user id and a
        // fixed suffix in that order, e.g. qId "7" and user "42" give "110742" followed by the
        // suffix.
        val code = "110" + qId + userId + "SIGN_SALT_PLACEHOLDER"
        val signCode: String = MD5.stringToMD5(code)
        params["uId"] = userId
        params["id"] = ""
        // Throws if the fragment has no "qId" argument; this method runs only when no "data"
        // argument was passed.
        params["qId"] = qId!!
        params["page"] = "1"
        params["pageCount"] = "10"
        params["sign"] = signCode
        // App type "1" asks for the teacher-side list action, any other value for the other one.
        params["action"] = if (appType == "1") "QuestionTList" else "QuestionSList"
        val httpService = HttpRetrofit.stringRetrofit.create(HttpService::class.java)
        // The request runs on the io scheduler and its result is handled on the main thread, where
        // the views may be changed.
        compositeDisposable?.add(
            httpService
                .getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer { s: String? ->
                        try {
                            val jsonObject: JSONObject = JSONObject(s!!)
                            Logger.d("TAG", jsonObject.toString())
                            val status = jsonObject.getString("ret")
                            // Only a ret of "1" is handled, and questionList is parsed only for
                            // app type "1"; any other response leaves the views as they are.
                            if (status == "1") {
                                val gson = Gson()
                                if (appType == "1") {
                                    val questionList: ArrayList<Questionnaire>? =
                                        gson.fromJson(jsonObject.optString("questionList"),
                                            object :
                                                TypeToken<List<Questionnaire>>() {}.type
                                        )
                                    if(!questionList.isNullOrEmpty()){
                                        // Storing the first entry in data lets sortTime and
                                        // sortName work on the loaded answers.
                                        data = questionList[0]
                                        adapter = QuestionnaireDataAdapter(requireActivity(), questionList[0].optionList, questionList[0].answerSList)
                                        rvData.adapter = adapter
                                        tvData_all_num.text = questionList[0].aCount
                                        tvData_today_num.text = questionList[0].tCount
                                    }else{
                                        // An empty or missing list shows zero for both counts.
                                        tvData_all_num.text = "0"
                                        tvData_today_num.text = "0"
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // Malformed JSON is only printed; the views keep their current
                            // content.
                            e.printStackTrace()
                        }
                    },
                    Consumer { throwable: Throwable? -> throwable?.printStackTrace() },
                    Action { })
        )
    }
}
