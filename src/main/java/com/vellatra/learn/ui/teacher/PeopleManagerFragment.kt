/*
 * Shows a class's members split into teachers and students and lets the class owner select and
 * remove them. onCreateView creates the disposable container, and onActivityCreated reads the
 * ClassList argument and the stored user id, fills two PeopleAdapter lists with matching check
 * lists and wires the buttons. The edit button switches both adapters in or out of selection mode,
 * and the delete button opens a confirmation dialog whose positive button calls deletePeople.
 * deletePeople sends the selected values to the server and navigates back on success, and
 * onDestroy clears any pending request.
 */
package com.vellatra.learn.ui.teacher

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import com.vellatra.learn.R
import com.vellatra.learn.adapter.PeopleAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.model.ClassUser
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.fragment_people_manager.*
import org.json.JSONException
import org.json.JSONObject

/**
 * 人员管理的Fragment
 */
class PeopleManagerFragment : Fragment(), View.OnClickListener {

    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Id of the signed-in user from preferences, "-1" if none is stored; compared with the class
     * owner's id and sent with the delete request.
     */
    private lateinit var uId: String
    private var data: ClassList? = null
    private var adapter: PeopleAdapter? = null//老师的Adapter
    private var adapter2: PeopleAdapter? = null//学生的Adapter
    private var deleteDialog: AlertDialog.Builder? = null
    /**
     * True means the next allowed edit tap turns selection on; it flips after every tap made by
     * the owner.
     */
    private var isEdit: Boolean = true//是否是编辑操作
    /**
     * Gets the row indices of selected entries from both lists during deletePeople, with no mark
     * of which list each came from.
     */
    private val delete = ArrayList<Int>()//存储需要删除的项

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_people_manager, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The class arrives as a Parcelable under the key "data"; the counts, user list, owner id
        // and class id all come from it.
        data = arguments?.getParcelable("data")
        uId = SPUtil.get(requireActivity(), "user_id", "-1")

        //初始化
        rvPeople_teacher_list.layoutManager = LinearLayoutManager(activity)
        rvPeople_student_list.layoutManager = LinearLayoutManager(activity)
        rvPeople_student_list.isNestedScrollingEnabled = false
        rvPeople_student_list.isFocusable = false
        rvPeople_teacher_list.isNestedScrollingEnabled = false
        rvPeople_teacher_list.isFocusable = false
        tvPeople_teacher_num.isFocusable = true

        tvPeople_teacher_num.text = String.format("老师 %s", data?.tCount)
        tvPeople_student_num.text = String.format("学生 %s", data?.sCount)

        adapter = PeopleAdapter(requireActivity(), false)
        adapter2 = PeopleAdapter(requireActivity(), false)
        rvPeople_teacher_list.adapter = adapter
        rvPeople_student_list.adapter = adapter2

        // Each check list runs parallel to its user list, one "0" (unselected) per member, and
        // deletePeople later reads these lists back from the adapters.
        val list1 = ArrayList<String>()//老师选中的List
        val list2 = ArrayList<String>()//学生选中的List
        val list3 = ArrayList<ClassUser>()//老师的List
        val list4 = ArrayList<ClassUser>()//学生的List
        // data and its userList must be present here, or the !! throws.
        for (user in data?.userList!!) {
            // Type "1" marks a teacher; any other value, null included, puts the user in the
            // student list.
            if (user.type == "1") {//老师
                list1.add("0")
                list3.add(user)
            } else {//学生
                list2.add("0")
                list4.add(user)
            }
        }
        adapter?.setChecks(list1)
        adapter?.submitList(list3)
        adapter2?.setChecks(list2)
        adapter2?.submitList(list4)

        ivPeople_back.setOnClickListener(this)
        tvPeople_edit.setOnClickListener(this)
        tvPeople_delete.setOnClickListener(this)

    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivPeople_back -> {
                findNavController().navigateUp()
            }

            R.id.tvPeople_edit -> {
                if (data != null) {
                    // Only the class owner, whose uId matches the stored user id, may enter
                    // selection mode; everyone else gets a toast.
                    if (data?.uId == uId) {
                        if (isEdit) {
                            adapter?.setCheck(true)
                            // Both adapters are redrawn in full so every row picks up the new
                            // selection state.
                            adapter?.notifyDataSetChanged()
                            adapter2?.setCheck(true)
                            adapter2?.notifyDataSetChanged()
                            tvPeople_edit.text = "取消"
                            tvPeople_delete.visibility = View.VISIBLE
                        } else {
                            adapter?.setCheck(false)
                            adapter?.notifyDataSetChanged()
                            adapter2?.setCheck(false)
                            adapter2?.notifyDataSetChanged()
                            tvPeople_edit.text = "编辑"
                            tvPeople_delete.visibility = View.GONE
                        }
                        isEdit = !isEdit
                    } else {//没有管理权限
                        showToast("抱歉，非管理员不得编辑班级人员")
                    }
                }
            }

            R.id.tvPeople_delete -> {
                showDisbandExitClass()
            }
        }
    }

    /**
     * 显示删除成员的Dialog
     */
    private fun showDisbandExitClass() {
        // The builder is made on first use and reused, so its title, message and buttons are set
        // only once.
        if (deleteDialog == null) {
            deleteDialog = AlertDialog.Builder(requireActivity())
            deleteDialog?.setTitle("删除成员")
            deleteDialog?.setMessage("确认是否删除成员")
            deleteDialog?.setNegativeButton(R.string.cancel, null)
            deleteDialog?.setPositiveButton(R.string.determine) { _: DialogInterface, _: Int ->
                deletePeople()
            }
        }
        deleteDialog?.show()
    }

    /**
     * 删除成员
     */
    private fun deletePeople() {
        val param = LinkedHashMap<String, String>()
        val id = data?.id
        val sb = StringBuilder()
        val checks = adapter?.checks
        // Any entry other than "0" counts as selected, and its value itself goes into ids; for
        // example, teacher checks ["0","17"] and student checks ["23"] give ids "17,23".
        if (!checks.isNullOrEmpty()) {
            for (i in checks.indices) {
                if (checks[i] != "0") {//这里是选中的类型参数
                    delete.add(i)
                    if (sb.isNotEmpty())
                        sb.append(",")
                    sb.append(checks[i])
                }
            }
        }
        val checks2 = adapter2?.checks
        if (!checks2.isNullOrEmpty()) {
            for (i in checks2.indices) {
                if (checks2[i] != "0") {//这里是选中的类型参数
                    delete.add(i)
                    if (sb.isNotEmpty())
                        sb.append(",")
                    sb.append(checks2[i])
                }
            }
        }
        val ids = sb.toString()
        // The signature is the MD5 of the class id, the joined ids, the user id and a fixed suffix
        // concatenated in that order, so the order here must match what the server checks.
        val sign = MD5.stringToMD5("$id$ids$uId" + "YOUR_SIGN_SALT")
        // The request needs a class id; a null id throws here before anything is sent.
        param["id"] = id!!
        param["uId"] = uId
        param["ids"] = ids
        param["sign"] = sign
        param["action"] = "DeleteUser"

        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // The call runs on the IO scheduler and its result is handled on the main thread, so the
        // toast and navigation run on the UI thread.
        compositeDisposable?.add(service.getDatas("GetInfo", param)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { msg ->
                    try {
                        val jsonObject = JSONObject(msg)
                        Logger.d("TAG", jsonObject.toString())
                        // ret "1" means success and the screen closes; any other value shows the
                        // server's msg text, and unparsable JSON is only printed.
                        if ("1" == jsonObject.getString("ret")) {//成功
                            showToast("删除成功")
                            findNavController().navigateUp()
                        } else
                            showToast(jsonObject.getString("msg"))
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                },
                { },
                { }
            ))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes a request still in flight, so its callback does not run after the
        // fragment is destroyed.
        compositeDisposable?.clear()
    }
}
