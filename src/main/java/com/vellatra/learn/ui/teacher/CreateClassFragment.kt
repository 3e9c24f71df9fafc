/*
 * Runs a form where a teacher enters a name and a school, picks one of six grades, and picks a
 * class from an 18-cell grid or types a custom class name, then sends a signed CreateClass
 * request. onCreateView creates the disposable container. onActivityCreated wires the grid, the
 * custom-name field and the click targets, and may start a guided highlight tour through showTip.
 * The fields grade and className are shared by the grade buttons, the grid and the text watcher,
 * and both must be set before onClick lets createClass run. While the tour overlay is visible, the
 * back key closes the overlay instead of leaving the screen.
 */
package com.vellatra.learn.ui.teacher

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.vellatra.learn.R
import com.vellatra.learn.adapter.CreateClassAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.result.Event
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.RegularUtils
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.highlight.HighLightView
import com.vellatra.learn.views.highlight.OnHighLightClickListener

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import org.json.JSONException
import org.json.JSONObject

@Deprecated(message = "删除")
class CreateClassFragment : Fragment(), View.OnClickListener {
    /**
     * Grid labels built from the index plus one, so index 0 gives "1班" and index 17 gives "18班";
     * the grid adapter shows them as its data.
     */
    private val list: Array<String> = Array(18) {
        "${it + 1}班"
    }

    /**
     * Set only by the six grade buttons in onClick and null until one is tapped; both the submit
     * check and tour step 4 require it.
     */
    private var grade: String? = null

    /**
     * Set either by a grid tap or by non-empty custom text, and whichever happened last wins; a
     * grid tap clears the custom text, and typing clears the grid selection.
     */
    private var className: String? = null

    /**
     * Created in onCreateView and cleared in onDestroy; it holds the request subscription so that
     * a pending request can be disposed.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Gets Event(true) whenever one of the two selections changes while the other is already
     * non-empty.
     */
    private val select = MutableLiveData<Event<Boolean>>()

    /**
     * Created lazily on first access in onAttach and enabled from the start. If the tour never
     * started (high is null), back goes straight to navigateUp; otherwise a visible overlay is
     * hidden first.
     */
    private val callback: OnBackPressedCallback by lazy {
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (high != null) {
                    if (high?.visibility == View.GONE) {
                        findNavController().navigateUp()
                    } else {
                        high?.hide()
                    }
                } else {
                    findNavController().navigateUp()
                }
            }
        }
    }

    /**
     * Created only in showTip, so it stays null when the guide flag is off, and every ?. call on
     * it then does nothing.
     */
    var high: HighLightView? = null

    /**
     * A fresh container is made each time the view is created, because onDestroy clears the
     * previous one.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_create_class, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Three columns lay the 18 labels out as six rows.
        requireView().findViewById<RecyclerView>(R.id.rvCreate_class).layoutManager = GridLayoutManager(activity, 3)
        // Starts with -1 as the selected index, the same value the text watcher passes to setIndex
        // to clear the grid selection.
        val adapter = CreateClassAdapter(requireActivity(), list, -1)
        requireView().findViewById<RecyclerView>(R.id.rvCreate_class).adapter = adapter

        adapter.setOnAdapterPressListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                className = data
                if (!grade.isNullOrEmpty()) {
                    select.value = Event(true)
                }
                // Clearing the custom field fires afterTextChanged with length 0, and the length
                // check there ignores it, so the className just taken from the grid is kept.
                requireView().findViewById<EditText>(R.id.etCreate_z).setText("")
            }
        })

        requireView().findViewById<EditText>(R.id.etCreate_z).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Only non-empty text counts; deleting all the text leaves className at its
                // previous value rather than clearing it.
                if (s?.length!! > 0) {
                    // Drops the grid highlight and redraws every cell so that no grid label still
                    // looks selected next to the custom name.
                    adapter.setIndex(-1)
                    adapter.notifyDataSetChanged()
                    className = s.toString()
                    if (!grade.isNullOrEmpty()) {
                        select.value = Event(true)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

        })

        requireView().findViewById<AppCompatImageView>(R.id.ivCreate_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreate_determine).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreate_1).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreate_2).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreate_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreate_4).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreate_5).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvCreate_6).setOnClickListener(this)

        // Reads the flag with a default of true, so the guide shows unless the flag has been
        // stored as false; this code never writes it.
        if (SPUtil[requireActivity(), "app_class_guide", true]) {
            showTip()
        }

    }

    /**
     * Steps through the tour by index: 2 highlights the name row, 3 the school row, 4 the class
     * list and 5 the confirm button. onClose receives the current position and moves on only when
     * that step's input is valid; otherwise a toast shows or nothing happens.
     */
    private fun showTip() {
        high = HighLightView(requireActivity())
        high?.setHighView(requireView().findViewById(R.id.lyCreate_name))
        high?.index = 2
        high?.show(requireActivity())
        high?.setListener(object : OnHighLightClickListener {
            override fun onClose(v: View, position: Int) {
                // Step 4 moves on only when both selections exist. For example, at position 4 with
                // grade "三年级" and no className, no branch matches and the overlay stays on the
                // list.
                if (position == 4 && !className.isNullOrEmpty() && !grade.isNullOrEmpty()) {
                    high?.setHighView(requireView().findViewById<TextView>(R.id.tvCreate_determine))
                    high?.index = 5
                } else if (position == 2) {
                    // An empty name shows a toast and keeps the overlay on step 2.
                    if (requireView().findViewById<EditText>(R.id.etCreate_name).text.isNullOrEmpty()) {
                        showToast(this@CreateClassFragment, "请输入名称")
                    } else {
                        high?.setHighView(requireView().findViewById(R.id.lyCreate_school))
                        high?.index = 3
                        requireView().findViewById<EditText>(R.id.etCreate_school).requestFocus()
                    }
                } else if (position == 3) {
                    if (requireView().findViewById<EditText>(R.id.etCreate_school).text.isNullOrEmpty()) {
                        showToast(this@CreateClassFragment, "请输入学校全称")
                    } else {
                        high?.setHighView(requireView().findViewById(R.id.vCreate_tip_list))
                        high?.index = 4
                        // The keyboard is hidden when leaving the school field, because the next
                        // step is a grid tap rather than typing.
                        val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                        imm?.hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, 0)
                    }
                }
            }

            override fun onSkip(v: View) {
                high?.hide()
            }

            override fun onNext(v: View, position: Int) {
            }
        })

        // The keyboard's Next action repeats the step-2 logic of onClose, so the user can move the
        // tour on without tapping the overlay. Returning true consumes the action; any other
        // action returns false and keeps the default handling.
        requireView().findViewById<EditText>(R.id.etCreate_name).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_NEXT) {
                if (requireView().findViewById<EditText>(R.id.etCreate_name).text.isNullOrEmpty()) {
                    showToast(this@CreateClassFragment, "请输入名称")
                } else {
                    high?.setHighView(requireView().findViewById(R.id.lyCreate_school))
                    high?.index = 3
                    requireView().findViewById<EditText>(R.id.etCreate_school).requestFocus()
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }

        // The keyboard's Done action repeats the step-3 logic: it moves to the class list and
        // hides the keyboard when the school is filled in.
        requireView().findViewById<EditText>(R.id.etCreate_school).setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                if (requireView().findViewById<EditText>(R.id.etCreate_school).text.isNullOrEmpty()) {
                    showToast(this@CreateClassFragment, "请输入学校全称")
                } else {
                    high?.setHighView(requireView().findViewById(R.id.vCreate_tip_list))
                    high?.index = 4
                    val imm = requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
                    imm?.hideSoftInputFromWindow(requireActivity().window.decorView.windowToken, 0)
                }
                return@setOnEditorActionListener true
            }
            return@setOnEditorActionListener false
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Using the fragment as lifecycle owner ties the callback to this fragment, so the
        // callback is removed when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    /**
     * Handles the back icon, the confirm button and the six grade buttons, all registered in
     * onActivityCreated.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivCreate_back -> {
                findNavController().navigateUp()
            }
            R.id.tvCreate_determine -> {
                // Checks run in a fixed order: name non-empty, name passes isChz with a length of
                // 2 to 8, school non-empty, grade set, then className set. Only the first failing
                // check shows its toast. For example, a nine-character name fails the length check
                // even if the school is empty.
                if (requireView().findViewById<EditText>(R.id.etCreate_name).text.isNotEmpty()) {
                    if (RegularUtils.isChz(requireView().findViewById<EditText>(R.id.etCreate_name).text.toString()) &&
                            requireView().findViewById<EditText>(R.id.etCreate_name).text.length >= 2 && requireView().findViewById<EditText>(R.id.etCreate_name).text.length <= 8) {
                        if (requireView().findViewById<EditText>(R.id.etCreate_school).text.isNotEmpty()) {
                            if (!grade.isNullOrEmpty()) {
                                if (!className.isNullOrEmpty()) {
                                    // The overlay is hidden before the request is sent, so a
                                    // finished tour does not stay on screen.
                                    high?.hide()
                                    createClass()
                                } else {
                                    showToast(this, "请选择您创建的班级名称,或者输入自定义名称")
                                }
                            } else {
                                showToast(this, "请选择您的年级")
                            }
                        } else {
                            showToast(this, "请输入您的任职学校")
                        }
                    } else {
                        showToast(this, "请正确输入中文名称，最少2位最多8位")
                    }
                } else {
                    showToast(this, "请输入您的班级名称")
                }
            }
            R.id.tvCreate_1 -> {
                // Each grade button stores its grade label, posts the event if a class is already
                // chosen, and recolors the buttons.
                grade = "一年级"
                if (!className.isNullOrEmpty()) {
                    select.value = Event(true)
                }
                changeView(requireView().findViewById(R.id.tvCreate_1))
            }
            R.id.tvCreate_2 -> {
                grade = "二年级"
                if (!className.isNullOrEmpty()) {
                    select.value = Event(true)
                }
                changeView(requireView().findViewById(R.id.tvCreate_2))
            }
            R.id.tvCreate_3 -> {
                grade = "三年级"
                if (!className.isNullOrEmpty()) {
                    select.value = Event(true)
                }
                changeView(requireView().findViewById(R.id.tvCreate_3))
            }
            R.id.tvCreate_4 -> {
                grade = "四年级"
                if (!className.isNullOrEmpty()) {
                    select.value = Event(true)
                }
                changeView(requireView().findViewById(R.id.tvCreate_4))
            }
            R.id.tvCreate_5 -> {
                grade = "五年级"
                if (!className.isNullOrEmpty()) {
                    select.value = Event(true)
                }
                changeView(requireView().findViewById(R.id.tvCreate_5))
            }
            R.id.tvCreate_6 -> {
                grade = "六年级"
                if (!className.isNullOrEmpty()) {
                    select.value = Event(true)
                }
                changeView(requireView().findViewById(R.id.tvCreate_6))
            }
        }
    }

    /**
     * Resets all six grade buttons to black first, so exactly one grade shows the accent color at
     * a time.
     */
    private fun changeView(v: TextView) {
        defaultView()
        v.setTextColor(ContextCompat.getColor(requireContext(), R.color.colorAccent))
    }

    private fun defaultView() {
        requireView().findViewById<TextView>(R.id.tvCreate_1).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_black))
        requireView().findViewById<TextView>(R.id.tvCreate_2).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_black))
        requireView().findViewById<TextView>(R.id.tvCreate_3).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_black))
        requireView().findViewById<TextView>(R.id.tvCreate_4).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_black))
        requireView().findViewById<TextView>(R.id.tvCreate_5).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_black))
        requireView().findViewById<TextView>(R.id.tvCreate_6).setTextColor(ContextCompat.getColor(requireContext(), R.color.text_black))
    }

    /**
     * Sends the CreateClass request and handles the reply on the main thread.
     */
    private fun createClass() {
        val map = LinkedHashMap<String, String>()
        // When no user id has been stored, "-1" is sent.
        val uId: String = SPUtil[requireActivity(), "user_id", "-1"]
        val name = requireView().findViewById<EditText>(R.id.etCreate_name).text.toString()
        val school = requireView().findViewById<EditText>(R.id.etCreate_school).text.toString()
        // The signature is the MD5 of className, grade, name, school, uId and a fixed suffix
        // joined in that order, so changing any value or the order changes the result.
        val sign = MD5.stringToMD5(className + grade + name + school + uId + "<SIGN_SALT>")

        map["uId"] = uId
        // The non-null assertions rely on onClick calling this only after both className and grade
        // were checked non-empty.
        map["className"] = className!!
        map["grade"] = grade!!
        map["name"] = name
        map["school"] = school
        map["sign"] = sign

        // action is added after the signature is computed, so it is not part of the signed text.
        map["action"] = "CreateClass"
        val service: HttpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // The call runs on the io scheduler and its result arrives on the main thread. Adding it
        // to the container lets onDestroy dispose a request that is still pending.
        compositeDisposable?.add(
                service.getDatas("GetInfo", map).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { s ->
                            try {
                                val jsonObject: JSONObject = JSONObject(s)
                                Logger.d("TAG", jsonObject.toString())
                                // A ret value of "1" is treated as success and then the id is
                                // read; getString throws JSONException when a key is missing, and
                                // the catch below prints that exception.
                                val ret: String = jsonObject.getString("ret")
                                if (ret == "1") {
                                    val bundle: Bundle = Bundle()
                                    bundle.putString("id", jsonObject.getString("id"))
                                    bundle.putString("type", "-1")
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        },
                        { },
                        { }))
    }

    /**
     * Clearing disposes any request still in flight, so its callbacks do not touch a destroyed
     * fragment.
     */
    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

}
