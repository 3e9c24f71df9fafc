/*
 * Lets a teacher build or edit a questionnaire, saves it to the server as it changes, and
 * publishes it on request. The topic list lives in an activity-scoped view model: the adapter
 * pushes edits into it, and the observer in subscribeUi copies them into data, refreshes the list
 * and may trigger a save. Text watchers on the title and summary fields also save whenever both
 * fields and the topic list are non-empty. publish builds a signed parameter map for create,
 * modify or publish, and toHttpPost sends it, keeping the server id after a create so later saves
 * become modifications.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.adapter.EditQuestionnaireAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Answer
import com.vellatra.learn.model.Questionnaire
import com.vellatra.learn.model.Topic
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONException
import org.json.JSONObject

class EditQuestionnaireFragment : Fragment(), View.OnClickListener {

    private lateinit var editQuestionnaireViewModel: EditQuestionnaireViewModel
    /**
     * Either "create" or "edit", read from the arguments; it decides how data is initialised and
     * whether a single topic triggers a save.
     */
    private var questionnaireType: String? = null
    /**
     * Id passed in the arguments; sent as the id of a create request and given to the adapter.
     */
    private var id: String? = null
    /**
     * Server id of the questionnaire, null until a create succeeds or taken from data in edit
     * mode; whether it is null picks create versus modify.
     */
    private var qId: String? = null
    /**
     * Current questionnaire; its optionList is replaced on each view model update and is what
     * publish serialises.
     */
    private var data: Questionnaire? = null
    private var adapter: EditQuestionnaireAdapter? = null
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * True while a create request is in flight, so further saves cannot create a second
     * questionnaire.
     */
    private var isCreating = false
    /**
     * Set when a save is asked for during a pending create; once the create returns an id, one
     * modify is sent with the latest content.
     */
    private var changedWhileCreating = false

    companion object {
        /**
         * Values of the type argument of publish and toHttpPost, choosing which request is built
         * and how its reply is handled.
         */
        private const val TYPE_CREATE = 2 //新建问卷
        private const val TYPE_CHANGE = 3 //修改问卷
        private const val TYPE_PUBLISH = 1 //发布问卷
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Created with the view and cleared in onDestroy, which drops any request still pending.
        compositeDisposable = CompositeDisposable()
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_edit_questionnaire, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Scoped to the activity, so the topic list outlives this fragment unless onDestroy clears
        // it.
        editQuestionnaireViewModel = activity?.run {
            ViewModelProvider(this).get(EditQuestionnaireViewModel::class.java)
        } ?: throw Exception("Invalid Activity")
        questionnaireType = arguments?.getString("questionnaire_type")
        id = arguments?.getString("id")

        requireView().findViewById<RecyclerView>(R.id.rvEdit_list).layoutManager = LinearLayoutManager(requireActivity())
        adapter = EditQuestionnaireAdapter(requireActivity())
        adapter!!.setId(id)
        requireView().findViewById<RecyclerView>(R.id.rvEdit_list).adapter = adapter
        // The non-null assertion requires the questionnaire_type argument; without it this line
        // throws.
        Logger.d("返回内容呢", questionnaireType!!)

        if (questionnaireType == "create") {
            val topics = arrayListOf<Topic>()
            val answerList = arrayListOf<Answer>()
            // Blank questionnaire with empty topic and answer lists; qId stays null, so the first
            // save is a create.
            data = Questionnaire("", "", "", "", "", topics, answerList,
                "", "", "")
        } else if (questionnaireType == "edit") {
            data = arguments?.getParcelable("data")
            qId = data?.id
            requireView().findViewById<EditText>(R.id.tvEdit_title_text).setText(data?.title)
            requireView().findViewById<EditText>(R.id.tvEdit_content_text).setText(data?.mark)
            // Seeds the view model only when it holds no topics yet, so edits already in the
            // activity-scoped model are kept; data must be present or the assertion throws.
            if (editQuestionnaireViewModel.item.value?.optionList.isNullOrEmpty()) {
                editQuestionnaireViewModel.addItems(data?.optionList!!)
            }
        }
        adapter?.setOnAdapterPressListener(object :
            OnAdapterPressListener<ArrayList<Topic>> {
            override fun onClick(v: View?, position: Int, data: ArrayList<Topic>) {
                Logger.d("内容: $data")
                // Pushes the adapter's edited list into the view model, whose observer then saves
                // and redraws.
                editQuestionnaireViewModel.setItems(data)
            }
        })
        // Registered after data is set, because the observer writes into data.optionList.
        subscribeUi()
        requireView().findViewById<EditText>(R.id.tvEdit_title_text).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Saves on every text change once topics exist and both fields are filled; with
                // qId null this is a create, which isCreating keeps from being sent twice.
                if (!data?.optionList.isNullOrEmpty() && s?.isNotEmpty() == true && requireView().findViewById<EditText>(R.id.tvEdit_content_text).text?.isNotEmpty() == true) {
                    if (qId == null) {
                        publish(TYPE_CREATE)
                    } else {
                        publish(TYPE_CHANGE)
                    }
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        requireView().findViewById<EditText>(R.id.tvEdit_content_text)
            .addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Same rule as the title watcher, with the two fields swapped.
                    if (!data?.optionList.isNullOrEmpty() && s?.isNotEmpty() == true && requireView().findViewById<EditText>(
                            R.id.tvEdit_title_text
                        ).text?.isNotEmpty() == true
                    ) {
                        if (qId == null) {
                            publish(TYPE_CREATE)
                        } else {
                            publish(TYPE_CHANGE)
                        }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            })

        requireView().findViewById<AppCompatImageView>(R.id.ivEdit_back).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvEdit_publish).setOnClickListener(this)
        requireView().findViewById<LinearLayout>(R.id.lyEdit_preview).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clears the activity-scoped list so the next opening of this screen starts empty.
        editQuestionnaireViewModel.clearItem()
        compositeDisposable?.clear()
    }

    private fun subscribeUi() {
        editQuestionnaireViewModel.item.observe(viewLifecycleOwner,
            {
                // Keeps data in step with the view model, since publish serialises data.optionList
                // rather than the view model.
                data?.optionList = it.optionList
                // In create mode the first topic triggers a save; in edit mode a single topic does
                // not, and an empty list never does. For example, editing a questionnaire down to
                // one topic only refreshes the list.
                if (it.optionList.size == 1 && questionnaireType == "create") {
                    if (requireView().findViewById<EditText>(R.id.tvEdit_title_text).text?.isNotEmpty() == true) {
                        if (requireView().findViewById<EditText>(R.id.tvEdit_content_text).text?.isNotEmpty() == true) {
                            // 新建第一步创建问卷
                            if (qId == null) publish(TYPE_CREATE) else publish(TYPE_CHANGE)
                        } else {
                            showToast(this, "请输入问卷简介")
                        }
                    } else {
                        showToast(this, "请输入问卷标题")
                    }
                } else if (it.optionList.size > 1) {
                    if (requireView().findViewById<EditText>(R.id.tvEdit_title_text).text?.isNotEmpty() == true) {
                        if (requireView().findViewById<EditText>(R.id.tvEdit_content_text).text?.isNotEmpty() == true) {
                            if (qId == null) {
                                // 新建第一步创建问卷
                                publish(TYPE_CREATE)
                            } else {
                                publish(TYPE_CHANGE)
                            }
                        } else {
                            showToast(this, "请输入问卷简介")
                        }
                    } else {
                        showToast(this, "请输入问卷标题")
                    }
                }
                adapter?.submitList(it.optionList)
                adapter?.notifyDataSetChanged()
            })
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivEdit_back -> {
                findNavController().navigateUp()
            }
            R.id.lyEdit_preview -> {
                // The preview gets the same id and the current data, including topic edits made on
                // this screen.
                val bundle = Bundle()
                bundle.putString("id", id)
                bundle.putParcelable("data", data)
                findNavController().navigate(R.id.action_editQuestionnaireFragment_to_previewQuestionnaireFragment, bundle)
            }
            R.id.tvEdit_publish -> {
                // Checks topics, then title, then summary, showing one toast for the first missing
                // part.
                if(!data?.optionList.isNullOrEmpty()) {
                    if (requireView().findViewById<EditText>(R.id.tvEdit_title_text).text?.isNotEmpty() == true) {
                        if (requireView().findViewById<EditText>(R.id.tvEdit_content_text).text?.isNotEmpty() == true) {
                            // 发布问卷
                            publish(TYPE_PUBLISH)
                        } else {
                            showToast(this, "请输入问卷简介")
                        }
                    } else {
                        showToast(this, "请输入问卷标题")
                    }
                } else {
                    showToast(this, "请添加问卷题目")
                }
            }
        }
    }

    //type 标记是第几步调用接口
    private fun publish(type: Int) {
        val params = LinkedHashMap<String, String>()
        // Falls back to "-1" when no user id is stored.
        val uId = SPUtil[requireActivity(), "user_id", "-1"]
        var sign: String
        val title = requireView().findViewById<EditText>(R.id.tvEdit_title_text).text.toString()
        val mark = requireView().findViewById<EditText>(R.id.tvEdit_content_text).text.toString()
        val gson = Gson()
        // Each branch adds fields in the order they are concatenated into the sign, and
        // LinkedHashMap keeps that insertion order.
        when(type) {
            TYPE_PUBLISH ->{
                // The sign is the MD5 of the field values joined with no separator plus a fixed
                // suffix; for qId "7" and uId "42" the input starts "742".
                sign = MD5.stringToMD5(
                   qId + uId + "YOUR_SIGN_SALT"
                )
                // Without a server id there is nothing to publish, so the call returns before any
                // request is made.
                params["id"] = qId ?: return
                params["uId"] = uId
                params["sign"] = sign
                params["action"] = "PublishQuestion"
            }
            TYPE_CREATE -> {
                // A create is already pending: remember that the content changed and let the reply
                // send it as a modify.
                if (isCreating) {
                    changedWhileCreating = true
                    return
                }
                isCreating = true
                changedWhileCreating = false
                // Gson turns the topic list into the JSON text that is both sent and signed.
                val jsonStr = gson.toJson(
                    data?.optionList
                )
                Logger.d("我们", jsonStr)
                sign = MD5.stringToMD5(
                    id + jsonStr + mark + title + uId + "YOUR_SIGN_SALT"
                )
                // Requires the id argument; this throws if it was not supplied.
                params["id"] = id!!
                params["jsonStr"] = jsonStr
                params["mark"] = mark
                params["title"] = title
                params["uId"] = uId
                params["sign"] = sign
                params["action"] = "CreateQuestion"
            }
            TYPE_CHANGE -> {
                val jsonStr = gson.toJson(
                    data?.optionList
                )
                sign = MD5.stringToMD5(
                   qId + jsonStr + mark + title + uId + "YOUR_SIGN_SALT"
                )
                // Callers choose this type only when qId is non-null.
                params["id"] = qId!!
                params["jsonStr"] = jsonStr
                params["mark"] = mark
                params["title"] = title
                params["uId"] = uId
                params["sign"] = sign
                params["action"] = "ModifyQuestion"
            }
        }

        toHttpPost(type, params)
    }

    private fun toHttpPost(type: Int, param: LinkedHashMap<String, String>) {
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        Logger.d(param.toString())
        compositeDisposable?.add(
            service.getDatas("GetInfo", param)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        // Reset before parsing, so a malformed reply cannot leave later creates
                        // blocked.
                        if (type == TYPE_CREATE) isCreating = false
                        try {
                            // Shadows the data field; only the reply is read here.
                            val data = JSONObject(it)
                            Logger.d("TAG", data.toString())
                            val ret = data.getString("ret")
                            // Only ret "1" counts as success; a successful modify needs nothing
                            // further.
                            if (ret == "1") {
                                when(type) {
                                    TYPE_CREATE -> {
                                        qId = data.getString("id")
                                        // Sends the edits made while the create was pending; the
                                        // view check keeps requireView from throwing once the view
                                        // is gone.
                                        if (changedWhileCreating && view != null) publish(TYPE_CHANGE)
                                    }
                                    TYPE_PUBLISH -> {
                                        // A successful publish closes this screen.
                                        findNavController().navigateUp()
                                    }
                                }
                            }
                        } catch (e: JSONException) {
                            // Also covers a missing "ret" or "id" key, since getString throws for
                            // absent keys.
                            e.printStackTrace()
                        }
                    },
                    {
                        // A failed request releases the create lock too, so the next save can
                        // retry the create.
                        if (type == TYPE_CREATE) isCreating = false
                        it.printStackTrace()
                    },
                    {

                    }
                )
        )
    }

}
