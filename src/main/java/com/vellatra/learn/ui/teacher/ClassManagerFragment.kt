/*
 * Shows the management screen for one class: the class id comes from the hosting activity's "id"
 * intent extra and the user id comes from preferences. Once the view exists, it wires clicks, the
 * toolbar menu and the collapsing title, loads class info through getClassManagerData, and feeds
 * the paged list from NotifyViewModel into ClassManagerAdapter. getClassManagerData is the one
 * entry point for server actions: an int type picks the action and its signed params, and the
 * reply either fills data and the header and menu or finishes the activity. The data field is set
 * only by a successful info load, and every navigation and several menu items check it first, so
 * they do nothing until that load succeeds. Requests are held in compositeDisposable, which is
 * created in onCreateView and cleared in onDestroy.
 */
package com.vellatra.learn.ui.teacher

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.MaterialToolbar
import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.adapter.ClassManagerAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.model.ClassUser
import com.vellatra.learn.model.MessageModel
import com.vellatra.learn.paging.NetworkState
import com.vellatra.learn.paging.Status
import com.vellatra.learn.paging.notify.NotifyByPageKeyRepository
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.my.InputTextActivity
import com.vellatra.learn.ui.notify.NotifyViewModel
import com.vellatra.learn.utils.ClipToOther
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.highlight.HighLightView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/**
 * 教师  班级管理界面
 */
class ClassManagerFragment : Fragment(), View.OnClickListener {
    /**
     * Each request subscription from getClassManagerData is added here, so clearing it in
     * onDestroy stops callbacks that would touch a destroyed view.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Parsed from the "classInfo" field of a successful ClassInfo reply and null before that; the
     * click and menu handlers check it before navigating or reading userList.
     */
    private var data: ClassList? = null
    /**
     * Holds the new display name returned by InputTextActivity; the MODIFY_NAME branch of
     * getClassManagerData uses it both as a param and inside the signature, so it must be set
     * before that call.
     */
    private var name: String? = null
    /**
     * Each builder is created on its first use and reused for later shows, so the title, message
     * and buttons are set only once.
     */
    private var exitDialog: AlertDialog.Builder? = null
    private var disbandDialog: AlertDialog.Builder? = null
    /**
     * The factory gives the repository the literal key and the shared NETWORK_IO executor, and
     * puts the preference user id (default "-1") and the intent class id into the
     * SavedStateHandle; it calls requireActivity, so the model must first be read while attached,
     * as initAdapter does.
     */
    private val model: NotifyViewModel by viewModels {
        object : ViewModelProvider.Factory {
            override fun <T : ViewModel?> create(modelClass: Class<T>): T {
                @Suppress("UNCHECKED_CAST")
                return NotifyViewModel(NotifyByPageKeyRepository("全部", networkExecutor, HttpRetrofit.getStringRetrofit().create(HttpService::class.java)), SavedStateHandle(mapOf(NotifyViewModel.KEY_USER_ID to SPUtil.get(requireActivity(), "user_id", "-1"), NotifyViewModel.KEY_CID to requireActivity().intent?.getStringExtra("id")))) as T
            }
        }
    }

    // 标题随 AppBar 折叠渐变
    private val onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener by lazy {
        // The title fades in as the bar collapses: alpha = -verticalOffset / totalScrollRange, so
        // an offset of -150 with a range of 300 gives 0.5, 0 gives transparent, and full collapse
        // gives opaque.
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            view?.findViewById<TextView>(R.id.tvManager_title)?.alpha =
                -verticalOffset.toFloat() / appBarLayout.totalScrollRange
        }
    }

    /**
     * Item clicks from the adapter are accepted but have no effect.
     */
    private val onAdapterPressListener: OnAdapterPressListener<MessageModel> by lazy {
        object : OnAdapterPressListener<MessageModel> {
            override fun onItemClick(view: View, data: MessageModel, position: Int) {
            }
        }
    }

    /**
     * Every repository built by this fragment shares the one single-thread executor in the
     * companion, so its network tasks run one at a time.
     */
    internal val networkExecutor: Executor
        get() = NETWORK_IO

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_class_manager, container, false)
    }

    /**
     * Runs after onCreateView has returned the layout, so the requireView lookups below find their
     * views.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<AppCompatImageView>(R.id.ivManager_back).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyManager_notification).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyManager_people).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyManager_questionnaire).setOnClickListener(this)
        requireView().findViewById<RecyclerView>(R.id.rvManager_list).layoutManager =
            LinearLayoutManager(requireActivity(), LinearLayoutManager.VERTICAL, false)
        requireView().findViewById<MaterialToolbar>(R.id.toolbarManager).inflateMenu(R.menu.menu_teacher_manager)
        // The lambda always returns true, so every menu click counts as handled, including ids
        // with no branch.
        requireView().findViewById<MaterialToolbar>(R.id.toolbarManager)
            .setOnMenuItemClickListener { item ->
                when (item!!.itemId) {
                    //退出班级
                    R.id.mClass_exit -> showDialogExitClass()
                    //解散班级
                    R.id.mClass_disband -> {
                        Logger.d("目录", "解散班级")
                        showDisbandExitClass()
                    }
                    //加入班级
                    R.id.mClass_join -> {
                        // Shares the raw class id from the intent; the !! throws if the activity
                        // was started without an "id" extra.
                        ClipToOther.allShare(requireActivity(), requireActivity().intent?.getStringExtra("id")!!)
                    }
                    //转移班级
                    R.id.mClass_transfer -> if (data != null) {
                        val bundle = Bundle()
                        bundle.putParcelable("data", data)
                        bundle.putString("transfer", "class")
                        findNavController().navigate(R.id.action_classManagerFragment_to_classTransferFragment, bundle)
                    }
                    //转移管理员
                    R.id.mClass_manager -> if (data != null) {
                        val bundle = Bundle()
                        bundle.putParcelable("data", data)
                        bundle.putString("transfer", "manager")
                        findNavController().navigate(R.id.action_classManagerFragment_to_classTransferFragment, bundle)
                    }
                    //编辑班级
                    R.id.mClass_modify -> if (data != null) {
                        val bundle = Bundle()
                        bundle.putParcelable("data", data)
                        findNavController().navigate(R.id.action_classManagerFragment_to_classModifyFragment, bundle)
                    }
                    //修改名称
                    R.id.mClass_name -> if (data != null) {
                        // Looks up the current user's name in the member list to prefill the
                        // editor; with duplicates the last match wins, and an empty string is sent
                        // if the user is absent. The result arrives in onActivityResult under
                        // MODIFY_NAME.
                        val id: String = SPUtil[requireActivity(), "user_id", "-1"]
                        var name = ""
                        for (i in data?.userList!!) {
                            if (i.uId == id) {
                                name = i.name
                            }
                        }
                        val intent = Intent(requireActivity(), InputTextActivity::class.java)
                        intent.putExtra("title", "修改名称")
                        intent.putExtra("text", name)
                        startActivityForResult(intent, MODIFY_NAME)
                    }
                    else -> {
                    }
                }
                true
            }
        requireView().findViewById<AppBarLayout>(R.id.appbarClassManager).addOnOffsetChangedListener(
            onOffsetChangedListener
        )
        // userType is read from the "app_type" preference (default "1") before the adapter is
        // attached to the list.
        adapter = ClassManagerAdapter(requireActivity()).apply {
            userType = SPUtil[requireActivity(), "app_type", "1"]
        }
        requireView().findViewById<RecyclerView>(R.id.rvManager_list).adapter = adapter
        adapter?.listener = onAdapterPressListener
        // The class info request starts before initAdapter registers the paged list observers; the
        // two do not depend on each other.
        getClassManagerData(DATA_DEFAULT)
        initAdapter()
    }

    /**
     * Looks up the system status_bar_height dimension in pixels and falls back to 0 when the
     * resource id is not found.
     */
    internal val statusBarHeight: Float
        get() {
            val resourceId = resources.getIdentifier("status_bar_height", "dimen", "android")
            return if (resourceId > 0) resources.getDimension(resourceId) else 0F
        }

    private fun initAdapter() {
        val swipeRefreshLayout = requireView().findViewById<SwipeRefreshLayout>(R.id.swManager)
        swipeRefreshLayout.setColorSchemeResources(R.color.colorAccent)
        // Each new paged list from the model replaces the adapter contents through submitList; the
        // observers are bound to viewLifecycleOwner, so they stop with the view.
        model.allPosts.observe(viewLifecycleOwner, Observer { adapter?.submitList(it) })
        model.allNetworkState.observe(viewLifecycleOwner, Observer { })
        model.allRefreshState.observe(viewLifecycleOwner, Observer { networkState ->
            swipeRefreshLayout.isRefreshing = networkState == NetworkState.LOADING
            when (networkState.status) {
                Status.RUNNING -> Logger.d("RUNNING")
                Status.SUCCESS -> Logger.d("SUCCESS")
                Status.FAILED -> Logger.d("FAILED")
            }
        })
        // Pull to refresh only asks the model to reload; the spinner is then driven by the
        // allRefreshState observer above.
        swipeRefreshLayout.setOnRefreshListener { model.allRefresh() }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so it is active only while the
        // fragment is started. Back hides the highlight view if one is showing, and otherwise
        // finishes the activity.
        val callback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (high != null) {
                    if (high?.visibility == View.GONE) {
                        requireActivity().finish()
                    } else {
                        high?.hide()
                    }
                } else {
                    requireActivity().finish()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Each navigation branch runs only when data is set, so taps before the first successful load
     * are ignored.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivManager_back -> requireActivity().finish()
            //查看成员
            R.id.lyManager_people -> data?.let {
                val bundle = Bundle()
                bundle.putParcelable("data", data)
                findNavController().navigate(R.id.action_classManagerFragment_to_peopleManagerFragment, bundle)
            }
            //查看通知
            R.id.lyManager_notification -> data?.let {
                val bundle = Bundle()
                // The notification and questionnaire screens receive only the class id, while the
                // members screen receives the whole ClassList.
                bundle.putString("id", data?.id)
                findNavController().navigate(R.id.action_classManagerFragment_to_nav_notice, bundle)
            }
            //查看问卷
            R.id.lyManager_questionnaire -> data?.let {
                val bundle = Bundle()
                bundle.putString("id", data?.id)
                findNavController().navigate(R.id.action_classManagerFragment_to_questionnaireFragment, bundle)
            }
            else -> {
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Only the request code selects the branch; a non-null result intent supplies name
            // from its "text" extra and sends the rename request.
            MODIFY_NAME -> if (data != null) {
                name = data.getStringExtra("text")
                getClassManagerData(MODIFY_NAME)
            }
        }
    }

    override fun onDestroy() {
        // Clearing disposes pending requests, so their success handlers, which use requireView and
        // requireActivity, no longer run.
        compositeDisposable?.clear()
        view?.findViewById<AppBarLayout>(R.id.appbarClassManager)
            ?.removeOnOffsetChangedListener(onOffsetChangedListener)
        super.onDestroy()
    }

    /**
     * 班级管理
     */
    var adapter: ClassManagerAdapter? = null

    /**
     * 0 默认 1 退出 2 解散 3 修改名称
     *
     * @param type 操作类型
     */
    private fun getClassManagerData(type: Int) {
        // Both ids are read again on every call: the class id from the activity intent and the
        // user id from preferences, defaulting to "-1".
        val classId: String? = requireActivity().intent?.getStringExtra("id")
        val id: String = SPUtil[requireActivity(), "user_id", "-1"]
        var sign: String
        // LinkedHashMap keeps the params in insertion order.
        val params: MutableMap<String, String> = LinkedHashMap()
        var action: String
        when (type) {
            DATA_DEFAULT -> {
                // Each sign is the MD5 of fields joined in a fixed order plus SIGN_SALT: info uses
                // id, exit and disband use id then uId, and rename uses id, name, then uId. For
                // example, class "12" and user "7" on exit hash "127" followed by the salt.
                sign = MD5.stringToMD5(classId.toString() + SIGN_SALT)
                params["id"] = classId!!
                params["sign"] = sign
                action = "ClassInfo"
                params["action"] = action
            }
            DATA_EXIT -> {
                sign = MD5.stringToMD5(classId.toString() + id + SIGN_SALT)
                params["id"] = classId!!
                params["uId"] = id
                params["sign"] = sign
                action = "QuitClass"
                params["action"] = action
            }
            DATA_DISBAND -> {
                sign = MD5.stringToMD5(classId.toString() + id + SIGN_SALT)
                params["id"] = classId!!
                params["uId"] = id
                params["sign"] = sign
                action = "DeleteClass"
                params["action"] = action
            }
            MODIFY_NAME -> {
                sign = MD5.stringToMD5(classId.toString() + name + id + SIGN_SALT)
                params["id"] = classId!!
                // The !! throws if name is still null, so only onActivityResult should request
                // this type.
                params["name"] = name!!
                params["uId"] = id
                params["sign"] = sign
                action = "ModifyName"
                params["action"] = action
            }
            else -> {
            }
        }
        // An unknown type leaves params empty and still sends the request.
        val service = HttpRetrofit.stringRetrofit.create(HttpService::class.java)
        // The request runs on the IO scheduler, and the reply is handled on the main thread, where
        // the views are updated.
        compositeDisposable?.add(
            service.getDatas("GetInfo", params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ s ->
                    try {
                        val jsonObject = JSONObject(s)
                        Logger.d("TAG", jsonObject.toString())
                        // Only a "ret" of "1" counts as success; otherwise the server's "msg" is
                        // toasted. A missing "ret" throws and lands in the catch below.
                        if ("1" == jsonObject.getString("ret")) {
                            when (type) {
                                DATA_DEFAULT -> {
                                    val gson = Gson()
                                    data = gson.fromJson(jsonObject.optString("classInfo"), ClassList::class.java)
                                    // Members with type "1" are counted as teachers and all others
                                    // as students; for example, 10 members with 2 of type "1" show
                                    // 2 and 8.
                                    val teacher = ArrayList<ClassUser>()
                                    for (i in data?.userList!!) {
                                        if (i.type == "1") {
                                            teacher.add(i)
                                        }
                                    }
                                    requireView().findViewById<TextView>(R.id.tvManager_teacher_num).text =
                                        String.format("%s人", teacher.size)
                                    requireView().findViewById<TextView>(R.id.tvManager_student_num).text =
                                        String.format("%s人", data?.userList!!.size - teacher.size)
                                    requireView().findViewById<TextView>(R.id.tvManager_code).text =
                                        String.format("班级号: %s", data?.id)
                                    requireView().findViewById<TextView>(R.id.tvManager_class).text =
                                        String.format("%s %s", data?.grade, data?.className)
                                    requireView().findViewById<TextView>(R.id.tvManager_title).text =
                                        String.format("%s %s", data?.grade, data?.className)
                                    // The first userList entry is compared with the current user:
                                    // on a match the menu shows the edit, disband and both
                                    // transfer items, otherwise it shows the rename and exit
                                    // items. An empty list throws and is caught below.
                                    if (data?.userList!![0].uId == id) {
                                        val menu = requireView().findViewById<MaterialToolbar>(R.id.toolbarManager).menu
                                        menu.findItem(R.id.mClass_name).isVisible = false
                                        menu.findItem(R.id.mClass_exit).isVisible = false
                                        menu.findItem(R.id.mClass_modify).isVisible = true
                                        menu.findItem(R.id.mClass_disband).isVisible = true
                                        menu.findItem(R.id.mClass_transfer).isVisible = true
                                        menu.findItem(R.id.mClass_manager).isVisible = true
                                    } else {
                                        val menu = requireView().findViewById<MaterialToolbar>(R.id.toolbarManager).menu
                                        menu.findItem(R.id.mClass_name).isVisible = true
                                        menu.findItem(R.id.mClass_exit).isVisible = true
                                        menu.findItem(R.id.mClass_modify).isVisible = false
                                        menu.findItem(R.id.mClass_disband).isVisible = false
                                        menu.findItem(R.id.mClass_transfer).isVisible = false
                                        menu.findItem(R.id.mClass_manager).isVisible = false
                                    }
                                }
                                DATA_EXIT -> {
                                    showToast(this@ClassManagerFragment, "退出成功")
                                    requireActivity().finish()
                                }
                                DATA_DISBAND -> {
                                    showToast(this@ClassManagerFragment, "解散成功")
                                    requireActivity().finish()
                                }
                                // After a successful rename, the class info is loaded again so the
                                // header and menu are rebuilt from fresh data.
                                MODIFY_NAME -> {
                                    showToast(this@ClassManagerFragment, "修改成功")
                                    getClassManagerData(DATA_DEFAULT)
                                }
                                else -> {
                                }
                            }
                        } else {
                            showToast(this@ClassManagerFragment, jsonObject.getString("msg"))
                        }
                    } catch (e: Exception) {
                        // Any parse or view error in the handler is only printed, and the screen
                        // keeps its previous state.
                        e.printStackTrace()
                    }
                }, { print(it) }, { })
        )
    }

    /**
     * 解散班级弹窗
     */
    private fun showDisbandExitClass() {
        if (disbandDialog == null) {
            disbandDialog = AlertDialog.Builder(requireActivity())
            disbandDialog!!.setTitle("解散班级")
            disbandDialog!!.setMessage("是否确认解散班级，解散班级的结果不可逆")
            disbandDialog!!.setNegativeButton(R.string.cancel, null)
            disbandDialog!!.setPositiveButton(
                R.string.determine
            ) { _, _ ->
                getClassManagerData(DATA_DISBAND)
            }
        }
        // show() creates and displays a new dialog from the kept builder on each call.
        disbandDialog!!.show()
    }

    /**
     * 退出班级弹窗
     */
    private fun showDialogExitClass() {
        if (exitDialog == null) {
            exitDialog = AlertDialog.Builder(requireActivity())
            exitDialog!!.setTitle("退出班级")
            exitDialog!!.setMessage("是否确认退出班级")
            exitDialog!!.setNegativeButton(R.string.cancel, null)
            exitDialog!!.setPositiveButton(
                R.string.determine
            ) { _, _ ->
                getClassManagerData(DATA_EXIT)
            }
        }
        exitDialog!!.show()
    }

    /**
     * 使用提示
     */
    private fun showTip() {
    }

    /**
     * Read by the back handler; while it is null, back simply finishes the activity.
     */
    private var high: HighLightView? = null

    /**
     * Type codes for getClassManagerData; MODIFY_NAME also serves as the request code for
     * InputTextActivity and its result.
     */
    companion object {
        private const val DATA_DEFAULT = 0
        private const val DATA_EXIT = 1
        private const val DATA_DISBAND = 2
        private const val MODIFY_NAME = 3

        // 接口签名用的盐
        private const val SIGN_SALT = "YOUR_SIGN_SALT"

        /**
         * Created once and shared by every instance of this fragment through networkExecutor.
         */
        private val NETWORK_IO = Executors.newSingleThreadExecutor()
    }

}
