/*
 * A fragment that shows a questionnaire either as a read-only preview (app type "1") or as a form
 * a student fills in and submits (any other app type). The questionnaire comes from a parcelable
 * argument, or is fetched by the "qId" argument when none was passed. In answering mode, three
 * index-aligned lists hold state: topic holds the rows handed to PreviewAdapter, list holds one
 * AnswerOp per row, and list2 holds the options chosen on each row. Adapter clicks update these
 * lists. Picture questions go through a permission check, a camera or album pick, and then a crop,
 * and the cropped picture becomes that row's answer. Submitting checks required questions, then
 * posts all answers as signed JSON and closes the screen on success.
 */
package com.vellatra.learn.ui.teacher.questionnaire

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.PreviewAdapter
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.listeners.OnAdapterPressListener2
import com.vellatra.learn.model.AnswerOp
import com.vellatra.learn.model.Questionnaire
import com.vellatra.learn.model.QuestionnaireStudent
import com.vellatra.learn.model.Topic2
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog
import com.vellatra.learn.views.crop.Crop

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class PreviewQuestionnaireFragment : Fragment(), View.OnClickListener {

    /**
     * Created in onCreateView and cleared in onDestroy, so it spans both the load request and the
     * submit request.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * One answer per question, in the same order as topic. It is only filled in answering mode, so
     * in preview mode it stays empty and the click handler's size guard ignores every click.
     */
    private val list: MutableList<AnswerOp> = ArrayList()
    private var adapter: PreviewAdapter? = null
    /**
     * Rows shown by the adapter. In answering mode, index i here matches index i in list and
     * list2.
     */
    private var topic: MutableList<Topic2> = ArrayList()
    private var type: String? = null
    private var student: QuestionnaireStudent? = null
    private var data: Questionnaire? = null
    private var takeDialog: SimpleDialog? = null
    /**
     * Holds the MediaStore entry the camera writes into, or the Uri the album returned.
     * onActivityResult reads it later to start the crop.
     */
    private var mOutPutFileUri: Uri? = null
    /**
     * The row waiting for a picture. It is set when a kind "3" or "4" row is clicked and used by
     * handleCrop; it is -1 until then.
     */
    private var index: Int = -1
    /**
     * Chosen options for each multi-select row. Being a HashSet, adding an option twice keeps one
     * copy, and the joined answer follows set iteration order rather than the order of clicks.
     */
    private val list2: MutableList<HashSet<String>?> = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // onActivityCreated runs after this method and may call getData at once, which adds to
        // this disposable, so it has to exist by then.
        compositeDisposable = CompositeDisposable()
        return inflater.inflate(R.layout.fragment_preview_questionnaire, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The callback is registered with the fragment as lifecycle owner, so it stops
        // intercepting back presses once the fragment is destroyed.
        val onBackPressedCallback: OnBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // The same exit rule is used for the close buttons and after a successful submit.
                // For example, qId "12" with type "student" finishes the host activity, while qId
                // "-1", an empty qId, or type "manager" pops the navigation back stack instead.
                if (!arguments?.getString("qId").isNullOrEmpty() && arguments?.getString("qId") != "-1" && arguments?.getString("type") != "manager") {
                    requireActivity().finish()
                } else {
                    findNavController().popBackStack()
                }
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            onBackPressedCallback
        )
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        requireView().findViewById<RecyclerView>(R.id.rvPreview).layoutManager =
            LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.rvPreview).isNestedScrollingEnabled = false
        requireView().findViewById<RecyclerView>(R.id.rvPreview).isFocusable = false
        requireView().findViewById<TextView>(R.id.tvPreview_title).isFocusable = true
        // Defaults to "1" when nothing is stored, which selects preview mode.
        type = SPUtil.get(requireActivity(), "app_type", "1")
        adapter = PreviewAdapter(requireActivity())
        requireView().findViewById<RecyclerView>(R.id.rvPreview).adapter = adapter
        // Preview mode shows the intro text, hides submit, and never fills list or list2.
        if (type == "1") {
            data = arguments?.getParcelable("data")
            requireView().findViewById<TextView>(R.id.tvPreview_text).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvPreview_submit).visibility = View.GONE
            // No parcelable was passed, so the questionnaire is loaded by qId and rendered when
            // the response arrives.
            if (data == null) {
                getData()
            } else {
                for (d in data!!.optionList!!) {
                    topic.add(Topic2(d, null))
                }
                adapter?.submitList(topic)
                requireView().findViewById<TextView>(R.id.tvPreview_title_text).text =
                    data?.title
                requireView().findViewById<TextView>(R.id.tvPreview_content_text).text =
                    data?.mark
            }
        } else {
            student = arguments?.getParcelable("student")
            requireView().findViewById<TextView>(R.id.tvPreview_text).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.tvPreview_submit).visibility = View.VISIBLE
            if (student == null) {
                getData()
            } else {
                // Each question starts with an empty answer tagged with its kind, an empty
                // selection set and a row without a picture. The three lists therefore grow
                // together, and both the submit check and the click handler index them in step.
                for (i in student!!.optionList!!) {
                    val kind: String = i!!.kind
                    list.add(AnswerOp(kind, ""))
                    list2.add(HashSet())
                    topic.add(Topic2(i, null))
                }
                adapter?.submitList(topic)
                requireView().findViewById<TextView>(R.id.tvPreview_title_text).text =
                    student?.title
                requireView().findViewById<TextView>(R.id.tvPreview_content_text).text =
                    student?.mark
            }
            // The photo dialog is only built in answering mode. In preview mode takeDialog stays
            // null, so the later show call does nothing.
            takeDialog = SimpleDialog()
            takeDialog?.showTakePhoto(requireActivity(), requireView().findViewById<NestedScrollView>(R.id.nsPreview))
            takeDialog?.setListener(object : OnAdapterPressListener<String> {
                override fun onClick(v: View?, position: Int, s: String) {
                    // "take" opens the camera and "album" opens the picker. Both report back
                    // through onActivityResult, where cropping begins.
                    when (s) {
                        "take" -> {
                            doTakePhoto()
                        }
                        "album" -> {
                            Crop.pickImage(requireActivity(), this@PreviewQuestionnaireFragment)
                        }
                    }
                }
            })
        }
        // Routes each answer change by the row's stored kind: "3"/"4" are picture questions, "2"
        // replaces the answer with the given value, and "1" is a choice, single or multiple
        // depending on text.
        adapter?.setOnAdapterPressListener(object : OnAdapterPressListener2<String> {
            override fun onClick(v: View?, position: Int, s: String, text: String?) {
                // Guards against clicks when list is shorter than the adapter, which covers the
                // whole preview mode.
                if (list.size > position) {
                    when (list[position].kind){
                        "3","4" ->{
                            // The row is remembered before the permission request, because the
                            // picture only comes back several callbacks later, in handleCrop.
                            index = position
                            methodRequiresTwoPermission()
                        }
                        "2" ->{
                            list[position].answer = s
                        }
                        "1" -> {
                            // With no text, the value replaces the answer outright, as for a
                            // single choice.
                            if (text == null){
                                list[position].answer=s
                            }else {
                                // Any text other than "multi" or "delete" leaves the set
                                // unchanged, but the answer is still rebuilt from it below.
                                when (text) {
                                    "multi" -> {
                                        list2[position]?.add(s)
                                    }
                                    "delete" -> {
                                        list2[position]?.remove(s)
                                    }
                                }
                                // The answer is rebuilt from the whole set each time, so removals
                                // take effect. For example, selections {"A","C"} become "A,C", and
                                // removing "A" leaves "C".
                                val stringBuilder = StringBuilder()
                                list2[position]?.forEach {
                                    if (stringBuilder.isNotEmpty()) stringBuilder.append(",")
                                    stringBuilder.append(it)
                                }
                                list[position].answer = stringBuilder.toString()
                            }
                        }
                    }
                }
            }
        })
        requireView().findViewById<TextView>(R.id.tvPreview_exit).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivPreview_back)
            .setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvPreview_submit).setOnClickListener(this)
    }

    /**
     * EasyPermissions calls this method again with code 997 once all three permissions are
     * granted, so the dialog then opens without a second tap.
     */
    @AfterPermissionGranted(PREVIEW_PERMISSION)
    private fun methodRequiresTwoPermission() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        // The dialog opens only when all three permissions are held. Otherwise a request is made,
        // and its result is routed through onRequestPermissionsResult.
        if (EasyPermissions.hasPermissions(requireActivity(), *perms)) {
            takeDialog?.show()
        } else {
            EasyPermissions.requestPermissions(this, "申请个权限", PREVIEW_PERMISSION, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result is what lets EasyPermissions find and rerun the method annotated
        // with the matching request code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    companion object {
        /**
         * Request codes for the camera result and the permission request. onActivityResult tells
         * them apart from the Crop library's own codes.
         */
        private const val PREVIEW_TAKE_PHOTO = 995
        private const val PREVIEW_PERMISSION: Int = 997
    }


    /**
     * Three results chain together: the camera result (995) or the album result
     * (Crop.REQUEST_PICK) starts a crop of mOutPutFileUri, and the crop result then reaches
     * handleCrop. A camera given EXTRA_OUTPUT may return no intent, which is why the else branch
     * also handles 995.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        super.onActivityResult(requestCode, resultCode, intent)
        if (intent != null) {
            when (requestCode) {
                // The camera wrote into the MediaStore entry created in doTakePhoto, so that
                // stored Uri, not the intent, is what gets cropped.
                PREVIEW_TAKE_PHOTO -> beginCrop(mOutPutFileUri!!)
                Crop.REQUEST_PICK -> if (resultCode == Activity.RESULT_OK) {
                    // For the album, the chosen image arrives in the intent and replaces the
                    // stored Uri.
                    mOutPutFileUri = intent.data
                    beginCrop(mOutPutFileUri!!)
                }
                Crop.REQUEST_CROP -> handleCrop(resultCode, intent)
            }
        } else {
            when (requestCode) {
                PREVIEW_TAKE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                    beginCrop(mOutPutFileUri!!)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvPreview_exit, R.id.ivPreview_back -> {
                if (!arguments?.getString("qId").isNullOrEmpty() && arguments?.getString("qId") != "-1" && arguments?.getString("type") != "manager") {
                    requireActivity().finish()
                } else {
                    findNavController().popBackStack()
                }
            }
            R.id.tvPreview_submit -> {
                // With nothing loaded, which is always the case in preview mode, submit does
                // nothing.
                if (list.isNullOrEmpty() || topic.isNullOrEmpty()) return
                var flag = true
                // Any required question (need "1") still holding an empty answer blocks the
                // submit. For example, with three questions where the second is required and
                // blank, a toast appears and no request is sent.
                for (i in list.indices) {
                    if (topic[i].topic.need == "1" && list[i].answer.isEmpty()) {
                        flag = false
                    }
                }
                if (flag){
                    submitAnswer()
                }else{
                    showToast("必填的问题要记得填写哦")
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    private fun submitAnswer() {
        Logger.d(list.toString())
        // Falls back to "-1" when no user id is stored.
        val uid = SPUtil.get(requireActivity(), "user_id", "-1")
        val qId = student?.id
        val json = Gson().toJson(list)
        // The signature covers the questionnaire id, the exact JSON string sent below as jsonStr,
        // and the user id, in that order. Any change to list after this line would make the
        // signature and the payload disagree.
        val sign = MD5.stringToMD5(qId + json + uid + "SIGN_SALT_PLACEHOLDER")
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        // The answers JSON travels as a part body rather than a plain field.
        val fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), json)
        requestBody.addFormDataPart("sign", sign)
        // qId is set here because submit needs a non-empty list, and list is only filled after
        // student is assigned.
        requestBody.addFormDataPart("id", qId!!)
        requestBody.addFormDataPart("uId", uid)
        requestBody.addFormDataPart("jsonStr", null, fileBody)
        requestBody.addFormDataPart("action", "AnswerQuestion")
        val requestBodies = requestBody.build()
        val retrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // The parts are sent as a list. The network call runs on a new thread and the response is
        // handled on the main thread.
        compositeDisposable?.add(retrofit.getFileData(requestBodies.parts())
            .subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer { s ->
                try {
                    val obj = JSONObject(s)
                    Logger.d("TAG", obj.toString())
                    val ret = obj.getString("ret")
                    // Only ret "1" counts as success. Any other value shows nothing, and parse or
                    // network errors are only printed.
                    if (ret == "1") {
                        showToast("提交成功")
                        // On success, the same exit rule as the back button applies, but a
                        // finishing activity also returns RESULT_OK with "type" = "success" to its
                        // caller.
                        if (!arguments?.getString("qId").isNullOrEmpty() && arguments?.getString("qId") != "-1" && arguments?.getString("type") != "manager") {
                            val intent = Intent()
                            intent.putExtra("type", "success")
                            requireActivity().setResult(Activity.RESULT_OK, intent)
                            requireActivity().finish()
                        } else {
                            findNavController().popBackStack()
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, Consumer { obj: Throwable -> obj.printStackTrace() }) {
            })
    }

    /**
     * Turns the cropped image into a string with BitmapUtil and stores it as the answer for the
     * remembered row.
     */
    private fun handleCrop(resultCode: Int, result: Intent?) {
        if (resultCode == Activity.RESULT_OK) {
            val imagePath = Crop.getOutput(result)
            Logger.d("返回: " + imagePath.path)
            val encodeString = BitmapUtil.bitmapToString(requireActivity(), imagePath)
            // The stored answer is tagged kind "3" even though the row switches to "4". The click
            // handler reads this kind and treats "3" and "4" alike, so tapping the row again
            // reopens the picker.
            list[index] = AnswerOp("3", encodeString)
            val topic2 = topic[index]
            // The shown question switches to kind "4" and carries the cropped Uri, so the adapter
            // can render the picture when this row is bound again below; the other rows keep their
            // views and so their checked options.
            topic2.topic.kind ="4"
            topic2.pic = imagePath
            topic[index] = topic2
            adapter?.notifyItemChanged(index)
        }
    }

    private fun beginCrop(source: Uri) {
        // From Android Q on, crops are written under the app's own external files directory. On
        // earlier versions they go to a folder in shared external storage.
        val fileDir: String = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            activity?.getExternalFilesDir(null)?.path + "/image"
        } else {
            Environment.getExternalStorageDirectory().toString() + "/YaQi/image"
        }
        val file = File(fileDir)
        // Creates the whole directory chain on first use.
        if (!file.exists())
            file.mkdirs()

        // A millisecond timestamp keeps each crop in its own file.
        val outputUri = Uri.fromFile(File(file, "yaqipreview" + System.currentTimeMillis() + ".jpg"))
        // Crops to a square of at most 1080×1080, and the result returns to this fragment as
        // Crop.REQUEST_CROP.
        Crop.of(source, outputUri).asSquare().withMaxSize(1080, 1080).start(requireActivity(), this)
    }

    /**
     * Inserts an empty image entry into MediaStore to get a content Uri the camera can write into.
     * Any exception is printed, and then the camera is not launched.
     */
    private fun doTakePhoto() {
        try {
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/png")
            mOutPutFileUri = requireActivity().contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            takePhoto(mOutPutFileUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun takePhoto(uri: Uri?) {
        val intent = Intent("android.media.action.IMAGE_CAPTURE")
        // These grants let the camera app write into the content Uri it is given.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        // Launched from the fragment, so the result arrives in this fragment's onActivityResult.
        startActivityForResult(intent, PREVIEW_TAKE_PHOTO)
    }

    private fun getData() {
        val map: MutableMap<String, String> = LinkedHashMap()
        val uid = SPUtil.get(requireActivity(), "user_id", "-1")
        // Re-read from the same preference key, so it matches the field set in onActivityCreated.
        val type = SPUtil.get(requireActivity(), "app_type", "1")
        val qId = arguments?.getString("qId")
        var sing = ""
        if (type == "1") {
            // Both branches build the same signature from "110", qId and the user id. They differ
            // only in action: QuestionTList in preview mode, QuestionSList otherwise.
            sing = MD5.stringToMD5("110$qId${uid}SIGN_SALT_PLACEHOLDER")
            map["uId"] = uid
            map["id"] = ""
            map["qId"] = qId!!
            // Asks for the first page of up to 10 results, but only the first questionnaire
            // returned is shown.
            map["page"] = "1"
            map["pageCount"] = "10"
            map["sign"] = sing
            map["action"] = "QuestionTList"
        } else {
            sing = MD5.stringToMD5("110$qId${uid}SIGN_SALT_PLACEHOLDER")
            map["uId"] = uid
            map["id"] = ""
            map["qId"] = qId!!
            map["page"] = "1"
            map["pageCount"] = "10"
            map["sign"] = sing
            map["action"] = "QuestionSList"
        }
        val retrofit = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            retrofit.getDatas("GetInfo", map).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { s ->
                        try {
                            val obj = JSONObject(s)
                            Logger.d("TAG", obj.toString())
                            val ret = obj.getString("ret")
                            if (ret == "1") {
                                val gson = Gson()
                                if (type == "2") {
                                    val questionList: MutableList<QuestionnaireStudent>? = gson.fromJson(
                                        obj.optString("questionList"),
                                        object : TypeToken<List<QuestionnaireStudent?>?>() {}.type
                                    )
                                    // An empty or missing questionList leaves the screen blank.
                                    if (questionList.isNullOrEmpty()) {
                                        return@subscribe
                                    }
                                    student = questionList[0]
                                    // Clears old rows and answers before refilling, so the lists
                                    // start together and grow in step, just as in
                                    // onActivityCreated.
                                    topic.clear()
                                    list.clear()
                                    for (i in student!!.optionList!!) {
                                        list.add(AnswerOp(i!!.kind, ""))
                                        list2.add(HashSet())
                                        topic.add(Topic2(i, null))
                                    }
                                    // The title and description are only filled once the response
                                    // arrives.
                                    adapter?.submitList(topic)
                                    requireView().findViewById<TextView>(R.id.tvPreview_title_text).text =
                                        student?.title
                                    requireView().findViewById<TextView>(R.id.tvPreview_content_text).text =
                                        student?.mark
                                } else {
                                    val datas: MutableList<Questionnaire>? = gson.fromJson(
                                        obj.optString("questionList"),
                                        object : TypeToken<List<Questionnaire?>?>() {}.type
                                    )
                                    // An empty result leaves the preview blank.
                                    if (datas.isNullOrEmpty()) return@subscribe
                                    data = datas[0]
                                    topic.clear()
                                    // Preview rows have no answers or selection sets, only rows
                                    // for the adapter.
                                    for (d in data!!.optionList!!) {
                                        topic.add(Topic2(d, null))
                                    }
                                    adapter?.submitList(topic)
                                    requireView().findViewById<TextView>(R.id.tvPreview_title_text).text =
                                        data?.title
                                    requireView().findViewById<TextView>(R.id.tvPreview_content_text).text =
                                        data?.mark
                                }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    },
                    { it.printStackTrace() }
                ){
                }
        )
    }
}
