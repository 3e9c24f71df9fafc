/*
 * Shows a paged, pull-to-refresh list of questions with three filter headers (time, grade,
 * subject), each opening a ShowQuestionCenter picker. Picker selections go into
 * QuestionCenterViewModel through its setters, and the fragment observes the resulting filter
 * LiveData and forwards each change to updateResult with a field prefix. The same view model
 * supplies the paged list, the per-item network state and the refresh state, which drive the
 * adapter, the swipe spinner and the empty-state frame. Header highlighting and arrow rotation
 * share the lastIndex field, where 0 is time, 1 is grade and 2 is subject.
 */
package com.vellatra.learn.ui.questions

import android.annotation.SuppressLint
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateInterpolator
import android.view.animation.DecelerateInterpolator
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.ImageViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.vellatra.learn.R
import com.vellatra.learn.adapter.QuestionCenterAdapter
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ImageSelect
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.Status
import com.vellatra.learn.utils.ShowQuestionCenter
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.fragment_question_center.*
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class QuestionCenterFragment : Fragment(), View.OnClickListener {

    /**
     * Built lazily on first access through a custom factory, so the view model receives the shared
     * executor, a QuestionDataSource keyed by the stored "user_id" value (read with "-1" as the
     * third argument) and an HttpService created from the string Retrofit instance. Because the
     * factory calls requireContext(), first access must happen while the fragment is attached.
     */
    private val model: QuestionCenterViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return QuestionCenterViewModel(androidx.lifecycle.SavedStateHandle(), getNetworkExecutor(), com.vellatra.learn.paging.question.QuestionDataSource(uId = com.vellatra.learn.utils.SPUtil[requireContext(), "user_id", "-1"]), com.vellatra.learn.http.HttpRetrofit.getStringRetrofit().create(com.vellatra.learn.http.HttpService::class.java)) as T
            }
        }
    }

    /**
     * Created in onActivityCreated, and its retry callback forwards to model.retry().
     */
    private var adapter: QuestionCenterAdapter? = null
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * The three pickers are built in initData, which runs before the header click listeners are
     * set; the safe calls in onClick skip a picker that is still null.
     */
    private var timeDialog: ShowQuestionCenter? = null
    private var gradeDialog: ShowQuestionCenter? = null
    private var subjectDialog: ShowQuestionCenter? = null
    /**
     * Index of the header last opened: -1 before any click, then 0 for time, 1 for grade and 2 for
     * subject. This matches the mappings in onClick, indexToAnimation, downImageView and
     * lastViewToDefault.
     */
    private var lastIndex = -1

    companion object {
        //定义网络线程池
        private val NETWORK_IO = Executors.newFixedThreadPool(2)
    }

    private fun getNetworkExecutor(): Executor {
        return NETWORK_IO
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // A new one is created each time the view is inflated and cleared in onDestroy.
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_question_center, container, false)
    }

    /**
     * Order matters here: the adapter is attached before getAllData starts submitting lists, and
     * initData builds the pickers before the header click listeners can open them.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        rvQuestionsCenter.layoutManager = LinearLayoutManager(requireActivity())
        adapter = QuestionCenterAdapter(requireActivity()) { model.retry() }
        rvQuestionsCenter.adapter = adapter
        swQuestionsCenter.setColorSchemeResources(R.color.colorAccent)
        // The spinner starts hidden; after this, only the allRefreshState observer turns it on or
        // off.
        swQuestionsCenter.isRefreshing = false
        initData()
        //刷新列表
        getAllData()
        swQuestionsCenter.setOnRefreshListener { model.allRefresh() }
        lyQuestionsCenter_time.setOnClickListener(this)
        lyQuestionsCenter_grade.setOnClickListener(this)
        lyQuestionsCenter_subject.setOnClickListener(this)
        initObserve()
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    private fun initObserve() {
        // Each filter change is forwarded with a prefix naming its field, e.g. a grade value of
        // "初二" becomes "grade:初二".
        model.stateState.observe(viewLifecycleOwner, Observer {
            model.updateResult("state:$it")
        })
        model.gradeState.observe(viewLifecycleOwner, Observer {
            model.updateResult("grade:$it")
        })
        model.subjectState.observe(viewLifecycleOwner, Observer {
            model.updateResult("subject:$it")
        })
        model.timeState.observe(viewLifecycleOwner, Observer {
            model.updateResult("time:$it")
        })
        model.integralState.observe(viewLifecycleOwner, Observer {
            model.updateResult("integral:$it")
        })
    }

    /**
     * Builds the option lists and the three pickers, then wires each picker's callbacks into the
     * view model and the header labels. The time picker gets two lists (time range and answer
     * state), the grade picker two (primary grades then middle-school grades), and the subject
     * picker one.
     */
    @SuppressLint("SetTextI18n")
    private fun initData() {
        val listGrade = ArrayList<ImageSelect>()
        listGrade.add(ImageSelect("全部", false))
        listGrade.add(ImageSelect("一年级", false))
        listGrade.add(ImageSelect("二年级", false))
        listGrade.add(ImageSelect("三年级", false))
        listGrade.add(ImageSelect("四年级", false))
        listGrade.add(ImageSelect("五年级", false))
        listGrade.add(ImageSelect("六年级", false))

        val listMid = ArrayList<ImageSelect>()
        listMid.add(ImageSelect("全部", false))
        listMid.add(ImageSelect("初一", false))
        listMid.add(ImageSelect("初二", false))
        listMid.add(ImageSelect("初三", false))

        val listTime = ArrayList<ImageSelect>()
        // Only the first time entry and the first answer entry are passed true; every grade and
        // subject entry starts false.
        listTime.add(ImageSelect("全部", true))
        listTime.add(ImageSelect("一小时内", false))
        listTime.add(ImageSelect("三小时内", false))
        listTime.add(ImageSelect("八小时内", false))
        listTime.add(ImageSelect("一天内", false))
        listTime.add(ImageSelect("三天内", false))

        val listAns = ArrayList<ImageSelect>()
        listAns.add(ImageSelect("不限", true))
        listAns.add(ImageSelect("已解答", false))
        listAns.add(ImageSelect("未解答", false))

        timeDialog = ShowQuestionCenter(requireActivity(), lyQuestionsCenter_time, listTime, listAns, "时间")
        gradeDialog = ShowQuestionCenter(requireActivity(), lyQuestionsCenter_grade, listGrade, listMid, "年级")
        subjectDialog = ShowQuestionCenter(requireActivity(), lyQuestionsCenter_subject, getSubject("小学"), null, "科目")
        timeDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                // Only position 2 is acted on. Data is a comma-separated string whose parts set
                // time, state and integral in that order. Example: "一小时内,已解答" sets time and state
                // and leaves integral untouched, while an empty string splits into one empty part,
                // so nothing is set.
                if (position == 2) {
                    val dataList = data.split(",")
                    if (dataList.isNotEmpty() && dataList[0].isNotEmpty()) {
                        model.setTimeState(dataList[0])
                    }
                    if (dataList.size >= 2) {
                        model.setStateState(dataList[1])
                    }
                    if (dataList.size >= 3) {
                        model.setIntegral(dataList[2])
                    }
                }
            }

            override fun onCopy(position: Int, data: String) {
                // Every picker's onCopy rotates the arrow of the last opened header back via
                // downImageView.
                super.onCopy(position, data)
                downImageView()
            }
        })
        gradeDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                // Empty labels are ignored, so neither the model nor the header text changes.
                if (data.isNotEmpty()) {
                    model.setGradeState(data)
                    // Position 0 always loads the 4-entry primary subject list. Otherwise "全部" or
                    // "初三" loads the 10-entry list, and any other label, e.g. "初二", loads the
                    // 8-entry list.
                    if (position == 0) {
                        subjectDialog?.updateAdapter(getSubject("小学"))
                    } else {
                        if (data == "全部" || data == "初三") {
                            subjectDialog?.updateAdapter(getSubject("初三"))
                        } else {
                            subjectDialog?.updateAdapter(getSubject("初一"))
                        }
                    }
                    tvQuestionsCenter_grade.text = data
                }
            }

            override fun onCopy(position: Int, data: String) {
                super.onCopy(position, data)
                downImageView()
            }
        })
        subjectDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                if (data.isNotEmpty()) {
                    model.setSubjectState(data)
                    tvQuestionsCenter_subject.text = data
                }
            }

            override fun onCopy(position: Int, data: String) {
                super.onCopy(position, data)
                downImageView()
            }
        })
    }

    /**
     * Returns a new list on each call: "初一" or "初二" gives 8 entries, "初三" gives the same 8 plus
     * two more for 10, and any other key, including "小学", gives 4. The first entry is always "全部".
     */
    private fun getSubject(subject: String): ArrayList<ImageSelect> {
        when (subject) {
            "初一", "初二" -> {
                val listSC = ArrayList<ImageSelect>()
                listSC.add(ImageSelect("全部", false))
                listSC.add(ImageSelect("语文", false))
                listSC.add(ImageSelect("数学", false))
                listSC.add(ImageSelect("英语", false))
                listSC.add(ImageSelect("生物", false))
                listSC.add(ImageSelect("政治", false))
                listSC.add(ImageSelect("历史", false))
                listSC.add(ImageSelect("地理", false))
                return listSC
            }
            "初三" -> {
                val listST = ArrayList<ImageSelect>()
                listST.add(ImageSelect("全部", false))
                listST.add(ImageSelect("语文", false))
                listST.add(ImageSelect("数学", false))
                listST.add(ImageSelect("英语", false))
                listST.add(ImageSelect("生物", false))
                listST.add(ImageSelect("政治", false))
                listST.add(ImageSelect("历史", false))
                listST.add(ImageSelect("地理", false))
                listST.add(ImageSelect("物理", false))
                listST.add(ImageSelect("化学", false))
                return listST
            }
            else -> {
                //小学
                val listL = ArrayList<ImageSelect>()
                listL.add(ImageSelect("全部", false))
                listL.add(ImageSelect("语文", false))
                listL.add(ImageSelect("数学", false))
                listL.add(ImageSelect("英语", false))
                return listL
            }
        }
    }

    /**
     * Each header highlights itself and rotates its arrow before showing its picker; the index
     * passed follows the lastIndex mapping.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.lyQuestionsCenter_grade -> {
                indexToAnimation(1)
                gradeDialog?.show()
            }
            R.id.lyQuestionsCenter_subject -> {
                indexToAnimation(2)
                subjectDialog?.show()
            }
            R.id.lyQuestionsCenter_time -> {
                indexToAnimation(0)
                timeDialog?.show()
            }
        }
    }

    /**
     * The accent text colour and the 0→180° arrow rotation are applied on every click. The accent
     * tint, and the reset of the previously highlighted header, happen only when a different
     * header is opened than last time.
     */
    private fun indexToAnimation(index: Int) {
        val tvImg: TextView
        val ivImg: AppCompatImageView
        when (index) {
            1 -> {
                tvImg = tvQuestionsCenter_grade
                ivImg = ivQuestionsCenter_grade
            }
            2 -> {
                tvImg = tvQuestionsCenter_subject
                ivImg = ivQuestionsCenter_subject
            }
            else -> {
                tvImg = tvQuestionsCenter_time
                ivImg = ivQuestionsCenter_time
            }
        }
        tvImg.setTextColor(ContextCompat.getColor(requireActivity(), R.color.colorAccent))
        val objectAnimator = ObjectAnimator.ofFloat(ivImg, "rotation", 0f, 180f)
        objectAnimator.duration = 600
        objectAnimator.interpolator = DecelerateInterpolator()
        objectAnimator.start()
        if (lastIndex != index) {
            ImageViewCompat.setImageTintList(ivImg, ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.colorAccent)))
            // Must run before lastIndex is updated, because lastViewToDefault reads the old index
            // to find the header to reset.
            lastViewToDefault()
        }
        lastIndex = index
    }

    /**
     * Rotates the last opened arrow from 180° to 360°, which looks the same as 0°, so the next
     * 0→180° animation starts without a visible jump. Does nothing before the first header click.
     */
    private fun downImageView() {
        if (lastIndex >= 0) {
            val ivImg: AppCompatImageView = when (lastIndex) {
                1 -> ivQuestionsCenter_grade
                2 -> ivQuestionsCenter_subject
                else -> ivQuestionsCenter_time
            }
            val objectAnimator = ObjectAnimator.ofFloat(ivImg, "rotation", 180f, 360f)
            objectAnimator.duration = 600
            objectAnimator.interpolator = AccelerateInterpolator()
            objectAnimator.start()
        }
    }

    /**
     * Resets the text colour and icon tint of the header stored in lastIndex to text_black; does
     * nothing while lastIndex is still -1.
     */
    private fun lastViewToDefault() {
        if (lastIndex >= 0) {
            val tvImg: TextView = when (lastIndex) {
                1 -> tvQuestionsCenter_grade
                2 -> tvQuestionsCenter_subject
                else -> tvQuestionsCenter_time
            }
            ImageViewCompat.setImageTintList(
                when (lastIndex) {
                    1 -> ivQuestionsCenter_grade
                    2 -> ivQuestionsCenter_subject
                    else -> ivQuestionsCenter_time
                },
                ColorStateList.valueOf(ContextCompat.getColor(requireActivity(), R.color.text_black))
            )
            tvImg.setTextColor(ContextCompat.getColor(requireActivity(), R.color.text_black))
        }
    }


    /**
     * Only registers observers, so each call would add another set; it is called once, from
     * onActivityCreated.
     */
    private fun getAllData() {
        //获取数据
        model.allPosts.observe(viewLifecycleOwner, Observer {
            adapter?.submitList(it)
        })
        //旋转图标
        model.allNetworkState.observe(viewLifecycleOwner, Observer {
            // Item-level network state goes to the adapter, separate from the whole-list refresh
            // state handled below.
            adapter?.setNetworkState(it)
        })
        //刷新状态
        model.allRefreshState.observe(viewLifecycleOwner, Observer {
            // The spinner shows only while the state equals NetworkState.LOADING. FAILED swaps the
            // list for the empty-state frame, SUCCESS swaps it back, and any other status leaves
            // visibility as it was.
            swQuestionsCenter.isRefreshing = it == NetworkState.LOADING
            // 错误提示图片显示
            when (it.status) {
                Status.FAILED -> {
                    // 页面数据加载失败提示
                    flQuestionCenter_empty?.isVisible = true
                    // 页面数据列表隐藏
                    rvQuestionsCenter?.isVisible = false
                }
                Status.SUCCESS -> {
                    // 页面数据加载失败提示隐藏
                    flQuestionCenter_empty?.isVisible = false
                    //页面数据列表显示
                    rvQuestionsCenter?.isVisible = true
                }
                else -> {
                }
            }
        })

    }

}
