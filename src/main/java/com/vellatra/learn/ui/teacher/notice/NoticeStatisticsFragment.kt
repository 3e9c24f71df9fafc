package com.vellatra.learn.ui.teacher.notice

import android.animation.ObjectAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.RadioGroup
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.StatisticsAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Notice
import com.vellatra.learn.model.ReadUser
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.CircleView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows who has and has not read a notice. The read records come from the "data" Notice argument,
 * or are fetched by the "qId" argument when that argument is absent.
 */
class NoticeStatisticsFragment : Fragment() {

    private var compositeDisposable: CompositeDisposable? = null

    private var adapter: StatisticsAdapter? = null

    private var list: ArrayList<ReadUser>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_notice_statistics, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val noticeDetails = arguments?.getParcelable<Notice>("data")
        requireView().findViewById<RecyclerView>(R.id.rvStatistics).layoutManager = LinearLayoutManager(activity)
        adapter = StatisticsAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvStatistics).adapter = adapter

        // Null when no Notice was passed. It is then filled by getData().
        list = noticeDetails?.reads

        initData()

        // The fetch runs only without a passed Notice. getData() needs "qId": its nId!! throws if
        // that argument is missing.
        if (noticeDetails==null){
            getData()
        }

        requireView().findViewById<AppCompatImageView>(R.id.ivNoticeS_back).setOnClickListener {
            // Pops the nav stack when qId is empty, "-1" or type is "manager", and otherwise
            // closes the whole activity. The same rule is repeated in handleOnBackPressed, so
            // change both together.
            if (arguments?.getString("qId").isNullOrEmpty() || arguments?.getString("qId") == "-1" || arguments?.getString("type")=="manager") {
                findNavController().popBackStack()
            } else {
                requireActivity().finish()
            }
        }

        requireView().findViewById<RadioGroup>(R.id.rgStatistics_title_q).setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                R.id.rbSta_no -> {
                    // With a null or empty list, switching tabs does nothing and the adapter keeps
                    // whatever it last showed.
                    if (!list.isNullOrEmpty()) {
                        val newList = ArrayList<ReadUser>()
                        for (p in list!!) {
                            // Only the string "1" counts as read. Any other value, including null,
                            // lands in the unread tab.
                            if (p.read != "1") {
                                newList.add(p)
                            }
                        }
                        adapter?.submitList(newList)
                    }


                }
                R.id.rbSta_ok -> {
                    if (!list.isNullOrEmpty()) {
                        val newList = ArrayList<ReadUser>()
                        for (p in list!!) {
                            if (p.read == "1") {
                                newList.add(p)
                            }
                        }
                        adapter?.submitList(newList)
                    }
                }
            }
        }
    }

    @SuppressLint("SetTextI18n")
    private fun initData() {
        // This guard also protects the division below from a zero total. With no records, the
        // counters and the circle keep their layout defaults.
        if (!list.isNullOrEmpty()) {
            val readList = ArrayList<ReadUser>()
            for (p in list!!) {
                if (p.read == "1") {
                    readList.add(p)
                }
            }
            val total = list!!.size
            val numRead = readList.size
            requireView().findViewById<TextView>(R.id.tvStatistics_look).text = String.format("已查看 %s", numRead)
            requireView().findViewById<TextView>(R.id.tvStatistics_no).text = String.format("未查看 %s", total - numRead)
            // Integer division truncates. For example, 2 read of 3 gives 66, not 67.
            val ps = numRead * 100 / total
            requireView().findViewById<TextView>(R.id.tvStatistics_num).text = "$ps%"
            // Read users are listed first, using the same filter as the rbSta_ok tab.
            adapter?.submitList(readList)
            @SuppressLint("ObjectAnimatorBinding")
            val animator = ObjectAnimator.ofFloat(requireView().findViewById<CircleView>(R.id.vStatistics_circle), "progressPercent", 0f, ps.toFloat())
            // Fuller circles get a longer sweep: 1500 ms at 50% or more, otherwise 800 ms.
            animator.duration = if (ps >= 50) 1500 else 800
            animator.interpolator = OvershootInterpolator()
            animator.start()
        }
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as lifecycle owner, so the callback is active only while the
        // fragment is started and is removed when it is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (arguments?.getString("qId").isNullOrEmpty() || arguments?.getString("qId") == "-1" || arguments?.getString("type")=="manager") {
                        findNavController().popBackStack()
                    } else {
                        requireActivity().finish()
                    }
                }
            }
        )
    }

    private fun getData() {
        val params = LinkedHashMap<String, String>()
        val uId = SPUtil.get(requireActivity(), "user_id", "-1")
        val appType = SPUtil.get(requireActivity(), "app_type", "1")
        val nId = arguments?.getString("qId")

        val key = "SIGN_SECRET_PLACEHOLDER"
        // Request signature: MD5 of notice id, fixed code, user id and shared secret
        val sign = MD5.stringToMD5(nId + 110 + uId + key)
        params.run {
            put("uId", uId)
            put("nId", nId!!)
            put("id", "")
            put("page", "1")
            put("pageCount", "10")
            put("sign", sign)
            // An app_type of "1" requests NoticeTList, and any other value requests NoticeSList.
            if (appType == "1") {
                put("action", "NoticeTList")
            } else {
                put("action", "NoticeSList")
            }
        }
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(service.getDatas("GetInfo", params)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                try {
                    val res = JSONObject(it)
                    Logger.d("TAG", res.toString())
                    // Any ret other than "1" is ignored silently. A missing "ret" throws a
                    // JSONException, which is caught below.
                    if (res.getString("ret")=="1"){
                        val noticeList = Gson().fromJson<List<Notice>>(res.optString("noticeList"), object : TypeToken<List<Notice>>() {}.type)
                        if (!noticeList.isNullOrEmpty()){
                            // Only the first returned notice's reads are used.
                            list = noticeList[0].reads
                            initData()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, {
                it.printStackTrace()
            }, {

            })
        )
    }

    override fun onDestroy() {
        // Disposes any pending request so its callbacks no longer run. clear() leaves the
        // container reusable.
        compositeDisposable?.clear()
        super.onDestroy()
    }
}
