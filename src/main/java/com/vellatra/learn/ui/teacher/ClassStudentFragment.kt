/*
 * Shows a class's details to a member and lets them share the class id, leave the class, or rename
 * themselves within it. Every server call goes through getClassManagerData, whose Int argument
 * chooses the action and signed parameters to send and how to handle a reply whose "ret" is "1".
 * The default load fills the header and two member lists; rename and exit are follow-up calls.
 * Renaming round-trips through InputTextActivity, and onActivityResult stores the returned text in
 * the name field before the rename request reads it. The class id always comes from the fragment's
 * "id" argument and the user id from the "user_id" entry in SPUtil.
 */
package com.vellatra.learn.ui.teacher

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.adapter.ClassManagerAdapter
import com.vellatra.learn.adapter.StudentAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.ClassList
import com.vellatra.learn.model.ClassUser
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.my.InputTextActivity
import com.vellatra.learn.utils.ClipToOther
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own View.OnClickListener, so the back arrow and both row layouts share one onClick.
 */
class ClassStudentFragment : Fragment(), View.OnClickListener {

    /**
     * Created in onCreateView and cleared in onDestroy, so every request subscription is bounded
     * by the fragment's life.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Backs the horizontal list, which holds the members whose type is "1".
     */
    private var adapter: StudentAdapter? = null

    /**
     * Backs the vertical list, which holds all other members.
     */
    private var studentAdapter: StudentAdapter? = null

    /**
     * Stays null until the first successful default load, so the rename menu item and the two rows
     * do nothing before then.
     */
    private var data: ClassList? = null

    /**
     * Assigned only in onActivityResult and read by the rename request, so it must be set before
     * that request runs.
     */
    private var name: String? = null

    /**
     * Built lazily on first use and then reused, so its confirm button always triggers the exit
     * request.
     */
    private var exitDialog: AlertDialog.Builder? = null

    /**
     * Mode codes for getClassManagerData. MODIFY_NAME is also the startActivityForResult request
     * code, which lets onActivityResult pass the result straight into the rename request.
     */
    companion object {
        private const val DATA_DEFAULT = 10
        private const val DATA_EXIT = 21


        private const val MODIFY_NAME = 43

    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created before the view is returned, so it already exists when onActivityCreated starts
        // the first request.
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_class_student, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<ImageView>(R.id.ivStudent_back).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyStudent_notification).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyStudent_questionnaire).setOnClickListener(this)
        // Members of type "1" scroll horizontally and everyone else vertically.
        requireView().findViewById<RecyclerView>(R.id.rvStudent_teacher).let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
        }
        requireView().findViewById<RecyclerView>(R.id.rvStudent_x).let {
            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        }

        adapter = StudentAdapter(requireActivity())
        studentAdapter = StudentAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvStudent_teacher).setAdapter(adapter)
        requireView().findViewById<RecyclerView>(R.id.rvStudent_x).setAdapter(studentAdapter)
        requireView().findViewById<Toolbar>(R.id.toolbarStudent).setOnMenuItemClickListener(
            object : Toolbar.OnMenuItemClickListener {
                override fun onMenuItemClick(item: MenuItem?): Boolean {
                    // Always returns true, so every menu click counts as handled even when no
                    // branch matches.
                    when (item!!.itemId) {
                        // Shares the raw "id" argument; the "0" default applies only when that key
                        // is absent from the bundle.
                        R.id.mClass_invite ->
                            ClipToOther.allShare(
                                requireActivity(),
                                arguments?.getString("id", "0")!!
                            )
                        R.id.mClass_exit -> showDialogExitClass()
                        R.id.mClass_name -> {
                            if (data != null) {
                                // Finds the current user's own entry to prefill the editor. If
                                // several entries match, the last one wins; if none match, the
                                // editor opens empty.
                                var id = SPUtil.get(
                                    requireActivity(),
                                    "user_id",
                                    "-1"
                                )

                                var name = ""
                                for (user: ClassUser in data?.userList!!) {
                                    if (user.uId.equals(id)) {
                                        name = user.name
                                    }
                                }

                                val intent = Intent(requireActivity(), InputTextActivity::class.java)
                                intent.putExtra("title", "修改名称")
                                intent.putExtra("text", name)
                                // The edited text comes back through onActivityResult under the
                                // MODIFY_NAME request code.
                                startActivityForResult(intent,MODIFY_NAME)
                            }
                        }
                    }
                    return true
                }

            })
        getClassManagerData(DATA_DEFAULT)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A null result Intent carries no text, so no request is made.
        if (data != null){
            when(requestCode){
                MODIFY_NAME ->{
                    // Stored in the field first because the rename branch reads name rather than
                    // taking it as a parameter.
                    name = data.getStringExtra("text")
                    getClassManagerData(MODIFY_NAME)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes in-flight requests so their callbacks do not run against a destroyed fragment.
        compositeDisposable?.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivStudent_back -> {
                // Uses the same rule as the back-press callback. An absent, empty or "-1" type
                // pops the navigation stack. Any other value, such as "2", finishes the whole
                // activity.
                if (arguments?.getString("type").isNullOrEmpty()
                    || arguments?.getString("type") == "-1"
                )
                    findNavController().navigateUp()
                else requireActivity().finish()
            }
            R.id.lyStudent_notification -> {
                // Ignored until the class has loaded, because the destination needs data's id.
                if (data != null) {
                    val bundle = Bundle()
                    bundle.putString("id", data!!.id)
                    findNavController().navigate(R.id.action_classStudentFragment_to_nav_notice, bundle)
                }
            }
            R.id.lyStudent_questionnaire -> {
                if (data != null) {
                    val bundle = Bundle()
                    bundle.putString("id", data!!.id)
                    findNavController().navigate(
                        R.id.action_classStudentFragment_to_questionnaireFragment,
                        bundle
                    )
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Registered with this fragment as lifecycle owner, so it intercepts back presses only
        // while the fragment is started and is removed when the fragment is destroyed.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (arguments?.getString("type").isNullOrEmpty()
                    || arguments?.getString("type") == "-1"
                )
                    findNavController().navigateUp()
                else requireActivity().finish()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this,onBackPressedCallback)
    }

    private fun getClassManagerData(type: Int) {
        // LinkedHashMap keeps insertion order, so the map holds parameters in the order they are
        // written below.
        val params: MutableMap<String, String> = LinkedHashMap()

        var classId = arguments?.getString("id")

        // Falls back to "-1" when no user id is stored, and that value then goes into both uId and
        // the sign.
        var userId = SPUtil.get(
            requireActivity(),
            "user_id",
            "-1"
        )

        var md5 = ""

        // The sign is the MD5 of the request values followed by a shared salt
        when (type) {
            DATA_DEFAULT -> {
                // For a plain load, the sign covers only the class id.
                md5 = MD5.stringToMD5(classId + "SIGN_SALT_PLACEHOLDER")
                params["id"] = classId!!
                params["sign"] = md5
                params["action"] = "ClassInfo"
            }
            DATA_EXIT -> {
                // The concatenation order must match the order the signed values are sent: class
                // id, then user id, then the salt.
                md5 = MD5.stringToMD5(classId + userId + "SIGN_SALT_PLACEHOLDER")
                params["id"] = classId!!
                params["uId"] = userId
                params["sign"] = md5
                params["action"] = "QuitClass"
            }
            MODIFY_NAME -> {
                // For class "5", name "Li" and user "9", this hashes "5Li9" followed by the salt.
                md5 = MD5.stringToMD5(classId + name+userId  + "SIGN_SALT_PLACEHOLDER")
                params["id"] = classId!!
                params["name"] = name!!
                params["uId"] = userId
                params["sign"] = md5
                params["action"] = "ModifyName"
            }
        }

        // Every mode calls the same "GetInfo" endpoint; the action parameter tells the server
        // which operation to run.
        var retrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            retrofit.getDatas("GetInfo", params).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { str: String ->
                        run {
                            try {
                                var jsonObject = JSONObject(str)
                                // Only a ret of "1" is acted on. Other ret values are dropped
                                // silently, and a non-JSON reply only logs a stack trace.
                                when (jsonObject.getString("ret")) {
                                    "1" -> {
                                        when (type) {
                                            DATA_DEFAULT -> {
                                                val gson = Gson()
                                                // The classInfo field is itself a JSON string, which
                                                // is parsed into the class model.
                                                data = gson.fromJson(
                                                    jsonObject.optString("classInfo"),
                                                    ClassList::class.java
                                                )
                                                requireView().findViewById<TextView>(R.id.tvStudent_title).text =
                                                    data?.grade

                                                // Joins grade and class name with no separator, so
                                                // grade "G3" and class "B" display as "G3B".
                                                requireView().findViewById<TextView>(R.id.tvStudent_class).text =
                                                    String.format(
                                                        "%s%s",
                                                        data?.grade,
                                                        data?.className
                                                    )
                                                requireView().findViewById<TextView>(R.id.tvStudent_code).text =
                                                    data?.id
                                                val teachers = ArrayList<ClassUser>()
                                                val student = ArrayList<ClassUser>()
                                                // Splits members by type. For example, types "1",
                                                // "2", "1" give two teachers and one student.
                                                for (u: ClassUser in data?.userList!!) {
                                                    if (u.type == "1") {
                                                        teachers.add(u)
                                                    } else {
                                                        student.add(u)
                                                    }
                                                }
                                                adapter?.submitList(teachers)
                                                studentAdapter?.submitList(student)
                                            }
                                            MODIFY_NAME -> {
                                                showToast(this,"修改成功")
                                                // Reloads the class so the lists show the new name.
                                                getClassManagerData(DATA_DEFAULT)
                                            }
                                            DATA_EXIT ->{
                                                showToast(this,"退出成功")
                                                // After leaving, always pops the navigation stack
                                                // instead of applying the type-based back rule.
                                                findNavController().navigateUp()
                                            }
                                        }
                                    }
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }

                        }
                    },
                    { throwable -> throwable.printStackTrace() }
                ) {}
        )

    }

    private fun showDialogExitClass() {
        // The builder is created once; each call to show then builds and displays a fresh dialog
        // from it.
        if (exitDialog == null) {
            exitDialog = AlertDialog.Builder(requireActivity())
                .setTitle("确定退出班级吗?")
                .setMessage("退出班级将停止接收班级与问卷")
                .setNegativeButton(
                    R.string.cancel
                ) { _, _ -> }
                .setPositiveButton(
                    R.string.determine
                ) { _, _ -> getClassManagerData(DATA_EXIT) }
        }
        exitDialog?.show()
    }

}
