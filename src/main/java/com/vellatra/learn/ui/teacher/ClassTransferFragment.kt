/*
 * Lets a teacher hand over either a whole class or the admin role within it, depending on the
 * "transfer" argument. onActivityCreated reads the arguments, switches the layout between a
 * name-and-phone form and a list of users, and wires the clicks. The form path ends in
 * transferClass, while the list path goes through showDialogTransfer to transferManager. Both
 * requests are MD5-signed, sent through HttpService.getDatas and tracked in compositeDisposable,
 * which onDestroy clears. The "data" ClassList argument must carry an id, and in admin mode a user
 * list.
 */
package com.vellatra.learn.ui.teacher

import android.view.View
import androidx.navigation.fragment.findNavController
import com.vellatra.learn.showToast
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ClassList

/**
 * 转让课堂
 */
class ClassTransferFragment : androidx.fragment.app.Fragment(), View.OnClickListener {
    /**
     * "class" selects class transfer. Any other value, including the empty default or a missing
     * argument, selects admin transfer.
     */
    private var transferType: String? = null
    private var data: ClassList? = null
    /**
     * Only created in admin mode and stays null in class mode.
     */
    private var adapter: com.vellatra.learn.adapter.PeopleAdapter? = null
    /**
     * Created in onCreateView so that every request from this fragment can be added to it and
     * cancelled together in onDestroy.
     */
    private var compositeDisposable: io.reactivex.disposables.CompositeDisposable? = null
    /**
     * Built once and reused across taps, as described in showDialogTransfer.
     */
    private var transferDialog: android.app.AlertDialog.Builder? = null

    override fun onCreateView(
        inflater: android.view.LayoutInflater,
        container: android.view.ViewGroup?,
        savedInstanceState: android.os.Bundle?
    ): android.view.View? {
        compositeDisposable = io.reactivex.disposables.CompositeDisposable()
        return inflater.inflate(com.vellatra.learn.R.layout.fragment_class_transfer, container, false)
    }

    override fun onActivityCreated(savedInstanceState: android.os.Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // getString with a default returns "" when the key is absent, and the whole call is null
        // when there are no arguments. Either way the else branch runs.
        transferType = arguments?.getString("transfer", "")
        data = arguments?.getParcelable("data")
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.vellatra.learn.R.id.rvTransfer_teacher).layoutManager =
            androidx.recyclerview.widget.LinearLayoutManager(activity)
        // Class mode shows the name and phone fields and the complete button, and hides the list.
        if (transferType == "class") {//转让班级
            requireView().findViewById<android.widget.TextView>(com.vellatra.learn.R.id.tvTransfer_title).text =
                "转让班级"
            requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_phone).visibility =
                android.view.View.VISIBLE
            requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_name).visibility =
                android.view.View.VISIBLE
            requireView().findViewById<android.widget.TextView>(com.vellatra.learn.R.id.tvTransfer_remind).visibility =
                android.view.View.VISIBLE
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.vellatra.learn.R.id.rvTransfer_teacher).visibility =
                android.view.View.GONE
            requireView().findViewById<android.widget.TextView>(com.vellatra.learn.R.id.tvTransfer_complete).visibility =
                android.view.View.VISIBLE
        } else {//转让班级管理员
            requireView().findViewById<android.widget.TextView>(com.vellatra.learn.R.id.tvTransfer_title).text =
                "转让管理员"
            requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_phone).visibility =
                android.view.View.GONE
            requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_name).visibility =
                android.view.View.GONE
            requireView().findViewById<android.widget.TextView>(com.vellatra.learn.R.id.tvTransfer_remind).visibility =
                android.view.View.GONE
            requireView().findViewById<android.widget.TextView>(com.vellatra.learn.R.id.tvTransfer_complete).visibility =
                android.view.View.GONE
            // Admin mode is the reverse: only the user list is visible, so the complete button
            // never reaches onClick here.
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.vellatra.learn.R.id.rvTransfer_teacher).visibility =
                android.view.View.VISIBLE
            adapter = com.vellatra.learn.adapter.PeopleAdapter(requireActivity(), false)
            requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.vellatra.learn.R.id.rvTransfer_teacher).adapter =
                adapter
            // Only users whose type is "1" are listed. For example, from three users typed "0",
            // "1", "1" the adapter gets the last two. userList must be non-null or the !! throws.
            val users = ArrayList<com.vellatra.learn.model.ClassUser>()
            for (user in data?.userList!!) {
                if (user.type == "1") {
                    users.add(user)
                }
            }
            adapter?.submitList(users)
            // Tapping a row does not transfer directly; it asks for confirmation first.
            adapter?.setOnAdapterPressListener(object : OnAdapterPressListener<com.vellatra.learn.model.ClassUser>{
                override fun onClick(v: View?, position: Int, data: com.vellatra.learn.model.ClassUser) {
                    showDialogTransfer(data)
                }
            })
            showFirstSnackBar()
        }
        requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(com.vellatra.learn.R.id.ivTransfer_back).setOnClickListener(this)
        requireView().findViewById<android.widget.TextView>(com.vellatra.learn.R.id.tvTransfer_complete).setOnClickListener(this)
    }

    override fun onClick(v: android.view.View?) {
        if (v?.id == com.vellatra.learn.R.id.ivTransfer_back) {
            findNavController().navigateUp()
        } else if (v?.id == com.vellatra.learn.R.id.tvTransfer_complete) {
            // The name is checked before the phone, so with both empty only the name toast
            // appears. Only emptiness is checked, not the format.
            if (transferType == "class") {
                if (requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_name).text.isNotEmpty()) {
                    if (requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_phone).text.isNotEmpty()) {
                        //转让班级
                        transferClass()
                    } else {
                        showToast("请输入被转让人的手机号")
                    }
                } else {
                    showToast("请输入被转让人的名称")
                }
            }
        }
    }

    /**
     * 转让班级
     */
    private fun transferClass() {
        // LinkedHashMap keeps the request fields in insertion order.
        val map = LinkedHashMap<String, String>()
        val phone = requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_phone).text.toString()
        val name = requireView().findViewById<android.widget.EditText>(com.vellatra.learn.R.id.etTransfer_name).text.toString()
        val uId = com.vellatra.learn.utils.SPUtil.get(requireActivity(), "user_id", "-1")
        val classId = data?.id
        val sign = com.vellatra.learn.utils.MD5.stringToMD5(classId+phone+name+uId+"SIGN_SALT")
        map["mobile"] = phone
        map["name"] = name
        map["id"] = classId!!
        map["uId"] = uId
        map["sign"] = sign
        map["action"] = "TransferClass"
        val service = com.vellatra.learn.http.HttpRetrofit.getStringRetrofit().create(com.vellatra.learn.http.HttpService::class.java)
        // The request runs on the IO scheduler and its result is handled on the main thread, where
        // the toasts and navigation must happen.
        compositeDisposable?.add(service.getDatas("GetInfo", map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
            observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
            subscribe({
                try {
                    val json = org.json.JSONObject(it)
                    com.vellatra.learn.utils.Logger.d("TAG", json.toString())
                    // ret "1" means success, and any other value shows the server's msg. Malformed
                    // JSON, or a response missing ret or msg, is only printed to the stack trace,
                    // so the user sees nothing.
                    if (json.getString("ret") == "1") {
                        showToast("转让成功")
                        // A class transfer closes the hosting activity rather than just leaving
                        // this screen.
                        requireActivity().finish()
                    } else {
                        showToast(json.getString("msg"))
                    }
                } catch (e: org.json.JSONException) {
                    e.printStackTrace()
                }
            }, {
                //请求失败
            }, {
                //请求完成
            }))
    }

    /**
     * 转让管理员
     */
    private fun transferManager(d: com.vellatra.learn.model.ClassUser) {
        val map = LinkedHashMap<String, String>()
        val tId = d.uId
        val uId = com.vellatra.learn.utils.SPUtil.get(requireActivity(), "user_id", "-1")
        val classId = data?.id
        // Uses the same signing scheme as transferClass, but over id, target user id, current user
        // id and the suffix.
        val sign = com.vellatra.learn.utils.MD5.stringToMD5(classId+tId+uId+"SIGN_SALT")
        map["id"] = classId!!
        map["tId"] = tId
        map["uId"] = uId
        map["sign"] = sign
        map["action"] = "TransferAdmin"
        val service = com.vellatra.learn.http.HttpRetrofit.getStringRetrofit().create(com.vellatra.learn.http.HttpService::class.java)
        compositeDisposable?.add(service.getDatas("GetInfo", map).subscribeOn(io.reactivex.schedulers.Schedulers.io()).
        observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
        subscribe({
            try {
                val json = org.json.JSONObject(it)
                com.vellatra.learn.utils.Logger.d("TAG", json.toString())
                if (json.getString("ret") == "1") {
                    showToast("转让成功")
                    // An admin transfer only returns to the previous destination and leaves the
                    // activity open.
                    findNavController().navigateUp()
                } else {
                    showToast(json.getString("msg"))
                }
            } catch (e: org.json.JSONException) {
                e.printStackTrace()
            }
        }, {
            //请求失败
        }, {
            //请求完成
        }))
    }

    /**
     * 销毁
     */
    override fun onDestroy() {
        super.onDestroy()
        // clear disposes every pending request, so no callback can reach requireView or
        // requireActivity after the fragment is gone.
        compositeDisposable?.clear()
    }

    /**
     * 第一次访问显示选择管理员提示
     */
    private fun showFirstSnackBar() {
        // The hint shows again on each visit until the user taps the action. If it simply times
        // out, the flag stays true.
        val first = com.vellatra.learn.utils.SPUtil.get(requireActivity(), "app_transfer_first", true)
        if (first) {
            com.google.android.material.snackbar.Snackbar.make(
                requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(com.vellatra.learn.R.id.rvTransfer_teacher),
                "点击非管理员就可以转让了哦~",
                com.google.android.material.snackbar.Snackbar.LENGTH_LONG
            )
                .setAction(com.vellatra.learn.R.string.i_know) {
                    com.vellatra.learn.utils.SPUtil.put(requireActivity(), "app_transfer_first", false)
                }.setActionTextColor(android.content.res.ColorStateList.valueOf(resources.getColor(com.vellatra.learn.R.color.colorAccent)))
                .show()
        }
    }

    /**
     * 显示弹窗
     */
    private fun showDialogTransfer(user: com.vellatra.learn.model.ClassUser) {
        // Title, message and cancel button are set on the first call only.
        if (transferDialog == null) {
            transferDialog = android.app.AlertDialog.Builder(requireActivity())
            transferDialog?.setTitle("转让管理员")
            transferDialog?.setMessage("是否确认转让管理员，此结果不可逆")
            transferDialog?.setNegativeButton("取消", null)
        }
        // The positive button is set again on every call so that confirming acts on the user just
        // tapped, not the one from the first dialog.
        transferDialog?.setPositiveButton(com.vellatra.learn.R.string.determine) { _, _ ->
            transferManager(user)
        }
        // Builder.show creates a new dialog each time from the shared builder.
        transferDialog?.show()
    }
}
