/*
 * Lists the messages of one notice type in a paged RecyclerView fed by NotifyViewModel, with a
 * swipe-to-refresh spinner and empty and progress views driven by the refresh state. For the type
 * "消息中心" a row of sub-category tabs is shown; each tab click restyles the row and passes its kind
 * to the view model, which reloads the list. The order of calls matters: onCreate must read the
 * arguments before the lazily built view model is first touched, because its factory reads type
 * once, and onViewCreated runs initView before initAdapter. onResume re-checks the stored app type
 * and user id, and row taps open class detail or student screens.
 */
package com.vellatra.learn.ui.notify

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.core.widget.TextViewCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.paging.PagedList
import androidx.recyclerview.widget.LinearLayoutManager

import com.vellatra.learn.R
import com.vellatra.learn.adapter.NotifyAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.Status
import com.vellatra.learn.paging.notify.NotifyByPageKeyRepository
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.teacher.ClassActivity
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.SPUtil

import io.reactivex.disposables.CompositeDisposable

import kotlinx.android.synthetic.main.fragment_notify_list.*

import java.util.ArrayList
import java.util.concurrent.Executor
import java.util.concurrent.Executors

private const val ARG_USER_TYPE = "user"
private const val ARG_NOTICE_TYPE = "notice"

/**
 * Request code for the student-info screen; onActivityResult acts only on results that carry this
 * code.
 */
private const val ARG_SUBMIT = 0xDB

/**
 * Implements NotifyToPagerListener so that a host can ask this fragment to reload through
 * onMessage.
 */
class NotifyListFragment : Fragment(), View.OnClickListener, NotifyToPagerListener {
    /**
     * User type, taken first from the "user" argument and later replaced in onResume by the stored
     * "app_type". The value "2" selects the reduced tab set in initView. initView and initAdapter
     * assert that this field is non-null, so the fragment needs that argument, which newInstance
     * provides.
     */
    private var user: String? = null
    /**
     * Notice type from the "notice" argument. It is passed to the repository, and when it equals
     * "消息中心" it turns on the sub-category tabs.
     */
    private var type: String? = null
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Sub-category last sent to the view model; null when the tab row is hidden.
     */
    private var sub: String? = null
    /**
     * Built on first access, which is initView during onViewCreated, and kept across configuration
     * changes, so the factory runs once per fragment. It captures type at that moment, with a
     * missing type becoming the empty string. It seeds the saved state with the stored user_id, or
     * "-1" if none is stored, and NotifyViewModel keeps that value over its own default.
     */
    private val model: NotifyViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return NotifyViewModel(NotifyByPageKeyRepository(type ?: "", getNetworkExecutor(), HttpRetrofit.getStringRetrofit().create(HttpService::class.java)), SavedStateHandle(mapOf(NotifyViewModel.KEY_USER_ID to SPUtil.get(requireActivity(), "user_id", "-1")))) as T
            }
        }
    }
    private var adapter: NotifyAdapter? = null
    private val onAdapterPressListener: OnAdapterPressListener<MessageModel> by lazy {
        object : OnAdapterPressListener<MessageModel> {
            /**
             * Only taps on the student name or avatar do anything, and only when the row has a
             * non-empty sId.
             */
            override fun onContentClick(view: View?, model: MessageModel?, position: Int) {
                when (view?.id) {
                    R.id.tvMessageItemStudent, R.id.ivMessageItemStudent -> {
                        val uid = model?.sId
                        if (!TextUtils.isEmpty(uid)) {
                            // Remembers the row before launching, so that onActivityResult can
                            // update the same position.
                            selectIndex = position
                            val newIntent = Intent(requireActivity(), StudentInfoActivity::class.java)
                            val bundle = Bundle().apply {
                                putString("uid", uid)
                            }
                            newIntent.putExtras(bundle)
                            startActivityForResult(newIntent, ARG_SUBMIT)
                        }
                    }
                }
            }

            override fun delete(view: View?, model: MessageModel?, position: Int) {
            }

            // Notice and questionnaire rows open their detail the way a tapped push does; a deleted
            // item or a questionnaire already filled in opens nothing.
            override fun onClick(v: View?, position: Int, data: MessageModel?) {
                // Plain taps on rows of any other kind are ignored.
                if (data?.kind == "班级通知" || data?.kind == "班级问卷") {
                    if (data.state != "1") return showToast("您选的内容已删除")
                    if (data.kind == "班级问卷" && data.isFinish == "1") return showToast("已经填写的答案不可再次填写哦!")
                    val newIntent = Intent(requireActivity(), ClassActivity::class.java)
                    newIntent.putExtras(Bundle().apply {
                        putString("kind", data.kind)
                        putString("type", "detail")
                        putString("qId", data.tId)
                    })
                    startActivity(newIntent)
                }
            }

        }
    }
    private var layoutManager: LinearLayoutManager? = null
    private var list: ArrayList<MessageModel>? = null
    private var page = 1
    private var pageCount = 20
    private var selectIndex = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys match those written by newInstance; without arguments, both fields stay null.
        arguments?.let {
            user = it.getString("user")
            type = it.getString("notice")
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // A new container is made each time the view is created, and it is cleared only in
        // onDestroy.
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_notify_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        layoutManager = LinearLayoutManager(requireActivity())
        rvNotify.layoutManager = layoutManager
        //请求成功与刷新都使用同一个动画控件
        swNotify.setColorSchemeResources(R.color.colorAccent)
        // The spinner shows from the start; the allRefreshState observer turns it off once the
        // state is no longer LOADING.
        swNotify.isRefreshing = true
        adapter = NotifyAdapter(requireActivity())
        rvNotify.adapter = adapter
        adapter?.listener = onAdapterPressListener
        tvNotify_notice.setOnClickListener(this)
        tvNotify_quest.setOnClickListener(this)
        tvNotify_class.setOnClickListener(this)
        tvNotify_system.setOnClickListener(this)
        tvNotify_question.setOnClickListener(this)
        // initView runs before initAdapter, so its updateSub call has already stored the sub kind
        // when the first observer starts the query, and that first query carries the chosen kind.
        initView()
        initAdapter()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data == null) return
        // Request code ARG_SUBMIT pairs this result with the student-info launch in onContentClick;
        // selectIndex is set there just before launching, so it points at the row that was tapped.
        // It stays -1 until a row has been tapped.
        if (requestCode == ARG_SUBMIT && selectIndex >= 0) {
            val oldList = adapter?.currentList
            // Both guards matter because after a reload the list may be empty or shorter than
            // before, and reading past its end would throw.
            if (oldList != null && !oldList.isEmpty())
                if (oldList.size > selectIndex) {
                    val model = oldList[selectIndex]
                    // The row object is changed in place. Resubmitting the same list instance does
                    // not redraw it by itself, so notifyItemChanged rebinds that position.
                    model?.isFinish = "1"
                    adapter?.submitList(oldList)
                    adapter?.notifyItemChanged(selectIndex)
                }
        }
    }

    /**
     * Example: the fragment is created with user "1" while the stored app_type is "2". The first
     * resume sees the difference, switches user to "2" and rebuilds the tabs onto the class tab,
     * which reloads through updateSub if the kind changed. It then passes the stored user_id,
     * which reloads only if it differs from the id in saved state. When the two values are equal,
     * nothing happens.
     */
    override fun onResume() {
        super.onResume()
        val type = SPUtil.get(requireActivity(), "app_type", "1")
        if (user != type) {
            user = type
            val id: String = SPUtil.get(requireActivity(), "user_id", "-1")
            initView()
            model.updateId(id)
        }
    }

    /**
     * Sets up the tab row for the message center only. User type "2" hides the notice and
     * questionnaire tabs and starts on the class tab; any other type shows both and starts on the
     * notice tab.
     */
    private fun initView() {
        if (type == "消息中心") {
            lyNotify_sub.visibility = View.VISIBLE
            when (user) {
                "2" -> {
                    //教务
                    tvNotify_notice.visibility = View.GONE
                    tvNotify_quest.visibility = View.GONE
                    defaultView()
                    TextViewCompat.setTextAppearance(tvNotify_class, R.style.MyBoldText)
                    tvNotify_class.setTextColor(
                            ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.notify_purple_text
                            )
                    )
                    tvNotify_class.setBackgroundResource(R.drawable.shape_notify_purple)
                    sub = "班级"
                }
                else -> {
                    tvNotify_notice.visibility = View.VISIBLE
                    tvNotify_quest.visibility = View.VISIBLE
                    defaultView()
                    TextViewCompat.setTextAppearance(tvNotify_notice, R.style.MyBoldText)
                    tvNotify_notice.setTextColor(
                            ContextCompat.getColor(
                                    requireActivity(),
                                    R.color.notify_orange_text
                            )
                    )
                    tvNotify_notice.setBackgroundResource(R.drawable.shape_notify_orange)

                    sub = "通知"
                }
            }
            // updateSub returns false and skips the reload when this kind is already the one in
            // saved state.
            model.updateSub(sub!!)
        } else {
            lyNotify_sub.visibility = View.GONE
            // Only the local field is cleared; the view model keeps whatever kind it last had,
            // which is empty by default.
            sub = null
        }
        adapter?.userType = user!!
    }

    /**
     * This replaces the adapter created in onViewCreated. The listener and the user type set by
     * initView are applied to the earlier instance, so both are set again here.
     */
    private fun initAdapter() {
        adapter = NotifyAdapter(requireActivity())
        rvNotify.adapter = adapter
        adapter?.listener = onAdapterPressListener
        adapter?.userType = user!!
        // The observers use viewLifecycleOwner, so they detach when the view is destroyed and are
        // added again with the next view. All three streams come from the same Listing in the view
        // model.
        model.allPosts.observe(viewLifecycleOwner, Observer<PagedList<MessageModel>> {
            adapter?.submitList(it)
        })
        // An empty observer; its only effect is keeping allNetworkState active.
        model.allNetworkState.observe(viewLifecycleOwner, Observer<NetworkState> { })
        //添加网络请求状态监听需要，可以移除
        model.allRefreshState.observe(viewLifecycleOwner, object : Observer<NetworkState> {
            override fun onChanged(state: NetworkState) {
                // The spinner stays on only while the state equals NetworkState.LOADING; any other
                // state stops it.
                swNotify.isRefreshing = state == NetworkState.LOADING
                when (state.status) {
                    // A failed refresh swaps the list for the empty view, a successful one
                    // reverses that, and RUNNING only shows the progress bar.
                    Status.FAILED -> {
                        Logger.d("FAILED")
                        rvNotify?.visibility = View.GONE
                        flNotify_empty?.visibility = View.VISIBLE
                        pbNotify?.visibility = View.GONE
                    }
                    Status.RUNNING -> {
                        Logger.d("RUNNING")
                        pbNotify?.isVisible = true
                    }
                    Status.SUCCESS -> {
                        Logger.d("SUCCESS")
                        rvNotify?.visibility = View.VISIBLE
                        flNotify_empty?.visibility = View.GONE
                        pbNotify?.visibility = View.GONE
                    }
                }
            }
        })
        // A swipe reloads through the current Listing; before the first query exists, it does
        // nothing.
        swNotify.setOnRefreshListener {
            model.allRefresh()
        }
    }

    /**
     * Every instance of this fragment returns the same single-thread executor held in the
     * companion object, so the repositories built for different tabs share one background thread.
     */
    internal fun getNetworkExecutor(): Executor = NETWORK_IO

    override fun onDestroy() {
        compositeDisposable?.clear()
        super.onDestroy()
    }

    /**
     * Each sub-tab click greys all five tabs, highlights the chosen one in its own colour and
     * sends its kind to the view model. Clicking the tab that is already selected reloads nothing,
     * because updateSub sees the same kind.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNotify_notice -> {
                defaultView()
                TextViewCompat.setTextAppearance(tvNotify_notice, R.style.MyBoldText)
                tvNotify_notice.setTextColor(
                        ContextCompat.getColor(
                                requireActivity(),
                                R.color.notify_orange_text
                        )
                )
                tvNotify_notice.setBackgroundResource(R.drawable.shape_notify_orange)

                sub = "通知"
                model.updateSub(sub ?: "通知")
            }
            R.id.tvNotify_quest -> {
                defaultView()
                TextViewCompat.setTextAppearance(tvNotify_quest, R.style.MyBoldText)
                tvNotify_quest.setTextColor(
                        ContextCompat.getColor(
                                requireActivity(),
                                R.color.notify_blue_text
                        )
                )
                tvNotify_quest.setBackgroundResource(R.drawable.shape_notify_blue)

                sub = "问卷"
                model.updateSub(sub ?: "问卷")
            }
            R.id.tvNotify_question -> {
                defaultView()
                TextViewCompat.setTextAppearance(tvNotify_question, R.style.MyBoldText)
                tvNotify_question.setTextColor(
                        ContextCompat.getColor(
                                requireActivity(),
                                R.color.notify_green_text
                        )
                )
                tvNotify_question.setBackgroundResource(R.drawable.shape_notify_green2)

                sub = "答疑"
                model.updateSub(sub ?: "答疑")
            }
            R.id.tvNotify_class -> {
                defaultView()
                TextViewCompat.setTextAppearance(tvNotify_class, R.style.MyBoldText)
                tvNotify_class.setTextColor(
                        ContextCompat.getColor(
                                requireActivity(),
                                R.color.notify_purple_text
                        )
                )
                tvNotify_class.setBackgroundResource(R.drawable.shape_notify_purple)

                sub = "班级"
                model.updateSub(sub ?: "班级")
            }
            R.id.tvNotify_system -> {
                defaultView()
                TextViewCompat.setTextAppearance(tvNotify_system, R.style.MyBoldText)
                tvNotify_system.setTextColor(
                        ContextCompat.getColor(
                                requireActivity(),
                                R.color.notify_red_text
                        )
                )
                tvNotify_system.setBackgroundResource(R.drawable.shape_notify_red)

                sub = "系统"
                model.updateSub(sub ?: "系统")
            }
        }
    }

    /**
     * Appearance is applied before colour, so the grey set afterwards wins even if the style
     * carries its own colour; all backgrounds go back to the grey shape.
     */
    private fun defaultView() {
        TextViewCompat.setTextAppearance(tvNotify_notice, R.style.MyDefaultText)
        TextViewCompat.setTextAppearance(tvNotify_quest, R.style.MyDefaultText)
        TextViewCompat.setTextAppearance(tvNotify_class, R.style.MyDefaultText)
        TextViewCompat.setTextAppearance(tvNotify_system, R.style.MyDefaultText)
        TextViewCompat.setTextAppearance(tvNotify_question, R.style.MyDefaultText)

        tvNotify_notice.setTextColor(
                ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                )
        )
        tvNotify_quest.setTextColor(
                ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                )
        )
        tvNotify_class.setTextColor(
                ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                )
        )
        tvNotify_system.setTextColor(
                ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                )
        )
        tvNotify_question.setTextColor(
                ContextCompat.getColor(
                        requireActivity(),
                        R.color.text_gray
                )
        )
        tvNotify_notice.setBackgroundResource(R.drawable.shape_gray2)
        tvNotify_quest.setBackgroundResource(R.drawable.shape_gray2)
        tvNotify_class.setBackgroundResource(R.drawable.shape_gray2)
        tvNotify_system.setBackgroundResource(R.drawable.shape_gray2)
        tvNotify_question.setBackgroundResource(R.drawable.shape_gray2)
    }

    /**
     * Only the message "1" triggers a reload; any other text is ignored.
     */
    override fun onMessage(msg: String) {
        if (msg == "1") model.allRefresh()
    }

    companion object {
        private val NETWORK_IO = Executors.newSingleThreadExecutor()

        /**
         * Puts both values under the keys that onCreate reads back.
         */
        @JvmStatic
        fun newInstance(user: String, notice: String) =
                NotifyListFragment().apply {
                    arguments = Bundle().apply {
                        putString("user", user)
                        putString("notice", notice)
                    }
                }
    }
}
