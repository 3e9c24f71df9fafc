/*
 * Shows one question and its answers, loaded from the server, with a layout chosen by the stored
 * "app_type". Type "1" shows the entry for submitting an answer and uses QuestionDetailAdapter.
 * Other types show the follow-up area and use QuestionStudentDetailAdapter, which can also accept
 * an answer or open a chat with its author. The local user record starts getDetailData, whose
 * response fills the header views and the images and answers lists used by the photo previews.
 * Follow-up text goes straight to addQuestion, while photos pass through the camera or album and
 * PreviewActivity before onActivityResult reloads. Every request is held in compositeDisposable
 * and brackets its work with the shared simpleDialog.
 */
package com.vellatra.learn.ui.questions

import android.app.Activity
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.netease.nim.uikit.api.NimUIKit
import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.RequestCallback
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.LoginInfo
import com.netease.nimlib.sdk.msg.MessageBuilder
import com.netease.nimlib.sdk.msg.MsgService
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum
import com.netease.nimlib.sdk.msg.model.IMMessage
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum
import com.vellatra.learn.R
import com.vellatra.learn.adapter.QuestionDetailAdapter
import com.vellatra.learn.adapter.QuestionDetailAddAdapter
import com.vellatra.learn.adapter.QuestionStudentDetailAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Question
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog
import com.vellatra.learn.views.crop.Crop
import com.vellatra.learn.views.photopicker.PhotoPreview
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import kotlinx.android.synthetic.main.activity_questions_detail.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

/**
 * Implements View.OnClickListener itself, so every clickable header view registered in onCreate is
 * routed through the single onClick below by view id.
 */
class QuestionsDetailActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Created in onCreate before any request starts. Every Rx request is added here so that
     * onDestroy can drop all pending callbacks at once.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Only one of adapter and adapter2 is ever created, chosen by type in onCreate. The other
     * stays null, so each `?.` call on it is skipped.
     */
    private var adapter: QuestionDetailAdapter? = null
    private var adapter2: QuestionStudentDetailAdapter? = null
    /**
     * Lists the additions posted to the question. It is created for both types.
     */
    private var addAdapter: QuestionDetailAddAdapter? = null

    /**
     * Loading overlay shared by every request. Callers show it before a call, and each callback
     * path dismisses it again.
     */
    private lateinit var simpleDialog: SimpleDialog
    /**
     * Offers the "take" and "album" choices, handled by the listener set in onCreate.
     */
    private var takeDialog: SimpleDialog? = null

    /**
     * Filled from the database observer in getDatabaseUser. getDetailData and caiNa read it for
     * the request map and the signature.
     */
    private var uId: String? = null
    /**
     * Read from the "app_type" preference. "1" selects the layout for submitting answers; any
     * other value selects the follow-up layout.
     */
    private var type: String = "1"

    private var question: Question? = null
    /**
     * Rebuilt on each load. It holds only the question's own picture, so the content-image preview
     * always opens at index 0.
     */
    private var images: ArrayList<Uri>? = null
    /**
     * Holds one Uri per answer picture, in the same order as question.list. This lets an adapter
     * row position double as the preview index.
     */
    private var answers: ArrayList<Uri>? = null

    /**
     * Non-null only while an IM login started by loginIm is pending. Every login callback resets
     * it to null.
     */
    private var loginRequest: AbortableFuture<LoginInfo>? = null

    /**
     * Target of a camera capture or the Uri of an album pick. It is handed to PreviewActivity, and
     * addQuestion reads it to choose an image upload over a text upload.
     */
    private var mOutPutFileUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions_detail)

        compositeDisposable = CompositeDisposable()
        swQuestionsDetail.setColorSchemeResources(R.color.colorAccent)
        swQuestionsDetail.isRefreshing = false

        simpleDialog = SimpleDialog()
        // The overlay stays up until the first getDetailData response or error dismisses it.
        simpleDialog.showLoading(this, nsQuestionsDetail)

        takeDialog = SimpleDialog()
        // Only prepares the photo-source dialog. The camera button shows it later.
        takeDialog?.showTakePhoto(this, nsQuestionsDetail)

        type = SPUtil.get(this, "app_type", "1")
        rvQuestionsDetail.layoutManager = LinearLayoutManager(this)
        // With nested scrolling and focus turned off, the lists scroll with their parent instead
        // of on their own.
        rvQuestionsDetail.isNestedScrollingEnabled = false
        rvQuestionsDetail.isFocusable = false

        rvQuestionsDetail_add.layoutManager = LinearLayoutManager(this)
        rvQuestionsDetail_add.isNestedScrollingEnabled = false
        rvQuestionsDetail_add.isFocusable = false

        tvQuestionsDetail_name.isFocusable = true

        // The empty-state text and the visible entry area depend on the role. Only the type "1"
        // branch sets a custom empty message.
        if (type == "1") {
            tvQuestionsDetail_empty.text = "这个问题还没有被解答呢～\n等你来帮助他哦！"
            lyQuestionsDetail_my.visibility = View.VISIBLE
            lyQuestionsDetail_add.visibility = View.GONE
            adapter = QuestionDetailAdapter(this)
            rvQuestionsDetail.adapter = adapter
        } else {
            lyQuestionsDetail_my.visibility = View.GONE
            lyQuestionsDetail_add.visibility = View.VISIBLE
            adapter2 = QuestionStudentDetailAdapter(this, "0")
            rvQuestionsDetail.adapter = adapter2
        }

        addAdapter = QuestionDetailAddAdapter(this)
        rvQuestionsDetail_add.adapter = addAdapter

        // A tap on an answer row opens the answer pictures at the tapped position. This relies on
        // answers having the same order as the adapter's list. Request code 666 has no branch in
        // onActivityResult, so returning from the preview does nothing.
        adapter?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                if (!answers.isNullOrEmpty())
                    PhotoPreview.builder()
                            .setPhotos(answers)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(this@QuestionsDetailActivity, 666)
            }

        })
        adapter2?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                if (!answers.isNullOrEmpty())
                    PhotoPreview.builder()
                            .setPhotos(answers)
                            .setCurrentItem(position)
                            .setShowDeleteButton(false)
                            .start(this@QuestionsDetailActivity, 666)
            }

            // This callback opens the confirmation dialog, and the row's data is passed on as the
            // aId that caiNa sends.
            override fun onCopy(position: Int, data: String) {
                super.onCopy(position, data)
                showCaiNa(data)
            }

            // Branches on the current IM status. If already logged in, it sends a greeting and
            // opens the chat right away. If logged out or the network is broken, it fetches a
            // token and logs in first through getLoginIMState. Any other status, such as a login
            // still in progress, is ignored.
            override fun onLogin(position: Int, data: String) {
                super.onLogin(position, data)
                val status = NIMClient.getStatus()
                status.let {
                    when (status) {
                        StatusCode.LOGINED -> {
                            // The peer account is "cat_" followed by the row data. The same form
                            // is built again in loginIm.
                            sendMessage("cat_${data}")
                            NimUIKit.startP2PSession(this@QuestionsDetailActivity, "cat_${data}")
                        }
                        StatusCode.UNLOGIN, StatusCode.NET_BROKEN ->
                            getLoginIMState(data)
                        else -> {
                        }
                    }
                }
            }
        })
        // An addition row with empty data has no picture to show, so only non-empty data opens a
        // one-image preview.
        addAdapter?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                if (data.isNotEmpty()) {
                    val list = ArrayList<Uri>()
                    list.add(Uri.parse(data))
                    PhotoPreview.builder()
                            .setPhotos(list)
                            .setCurrentItem(0)
                            .setShowDeleteButton(false)
                            .start(this@QuestionsDetailActivity, 666)
                }
            }

        })
        takeDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                when (data) {
                    "take" -> {
                        doTakePhoto()
                    }
                    "album" -> {
                        // The picker result comes back to onActivityResult under
                        // Crop.REQUEST_PICK.
                        Crop.pickImage(this@QuestionsDetailActivity)
                    }
                }
            }

        })

        ivQuestionsDetail_back.setOnClickListener(this)
        ivQuestionsDetail_content.setOnClickListener(this)
        lyQuestionsDetail_my.setOnClickListener(this)
        tvQuestionsDetail_add.setOnClickListener(this)
        ivQuestionsDetail_camera.setOnClickListener(this)

        // The first load is triggered from the user observer rather than called directly, so that
        // uId is known before the request is built.
        getDatabaseUser()
        // A pull-to-refresh reloads the same question. getDetailData clears the refresh indicator
        // on both success and error.
        swQuestionsDetail.setOnRefreshListener(object : SwipeRefreshLayout.OnRefreshListener {
            override fun onRefresh() {
                getDetailData()
            }
        })
    }

    /**
     * The LiveData observer fires again whenever the stored user changes, and each non-null
     * emission triggers another reload. Null emissions are ignored, so no request goes out without
     * a user.
     */
    private fun getDatabaseUser() {
        AppDatabase.getInstance(this).userDao().getUser()
                .observe(this, Observer {
                    if (it != null) {
                        uId = it.id
                        getDetailData()
                    }
                })
    }

    /**
     * Builds a signed GetInfo request for the question id taken from the "qId" extra. The
     * signature is the MD5 of "110", then the question id, then uId, then a fixed suffix, joined
     * in that order. For qId "42" and uId "7", the hashed text starts with "110427".
     */
    private fun getDetailData() {
        val map = LinkedHashMap<String, String>()
        val id = intent.getStringExtra("qId") ?: ""
        // This local type shadows the field and is read fresh from preferences. "2" requests
        // NewQAList; anything else requests NewQATeacherList.
        val type = SPUtil.get(this, "app_type", "1")
        val sign = MD5.stringToMD5("110${id}${uId}<sign-salt>")

        // If the database has not yet supplied uId, the stored "user_id" is used, with "-1" as the
        // last fallback.
        map["uId"] = uId ?: SPUtil.get(this, "user_id", "-1")
        // Only the first page of ten is requested, and only the first returned question is used.
        map["page"] = "1"
        map["pageCount"] = "10"
        map["qId"] = id
        map["sign"] = sign
        map["action"] = if (type == "2") "NewQAList" else "NewQATeacherList"
        Logger.d(map.toString())

        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
                httpService.getDatas("GetInfo", map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            try {
                                val json = JSONObject(it)
                                Logger.d("TAG", json.toString())
                                // A ret of "1" marks success. Any other value falls to the msg
                                // toast and the empty state.
                                if (json.getString("ret") == "1") {
                                    // TypeToken preserves the generic List<Question> type for
                                    // Gson. This local also shadows the type field inside the
                                    // callback.
                                    val type = object : TypeToken<List<Question>>() {}.type
                                    val list = Gson().fromJson<ArrayList<Question>>(
                                            json.optString("qAList"), type)
                                    if (!list.isNullOrEmpty()) {
                                        question = list[0]
                                        question?.stamp.let {
                                            // Characters 5 through 15 are kept. For a stamp shaped
                                            // "yyyy-MM-dd HH:mm:ss", this gives "MM-dd HH:mm". A
                                            // null stamp sets the text to null.
                                            val time = it?.substring(5, 16)
                                            tvQuestionsDetail_time.text = time
                                        }
                                        tvQuestionsDetail_name.text = question?.name
                                        tvQuestionsDetail_title.text = String.format("%s的问题", question?.name)
                                        tvQuestionsDetail_label.text = question?.kind
                                        tvQuestionsDetail_content.text = question?.mark
                                        tvQuestionsDetail_integral.text = question?.integral
                                        Glide.with(this).load(question?.avatar)
                                                .apply(RequestOptions.circleCropTransform())
                                                .into(ivQuestionsDetail_avatar)
                                        Glide.with(this).load(question?.pic)
                                                .apply(RequestOptions
                                                        .bitmapTransform(RoundedCornersTransformation(36, 0))
                                                        .placeholder(R.drawable.shape_place_white)
                                                        .error(R.mipmap.remind_ic_picfailed))
                                                .into(ivQuestionsDetail_content)

                                        // A null or empty addition list skips submitList, so the
                                        // adapter keeps whatever it showed before.
                                        question?.add.let {
                                            if (!it.isNullOrEmpty())
                                                addAdapter?.submitList(question?.add)
                                        }
                                        images = ArrayList()
                                        // Uri.parse is given the picture string as is, so images
                                        // always ends up with exactly one entry.
                                        images?.add(Uri.parse(question?.pic))

                                        tvQuestionsDetail_subject.text = String.format("%s  %s"
                                                , question?.grade, question?.subject)

                                        // Only state "1" counts as answered. Any other value,
                                        // including null, shows the pending label.
                                        if (question?.state == "1") {
                                            tvQuestionsDetail_state.text = "已解答"
                                        } else {
                                            tvQuestionsDetail_state.text = "待解答"
                                        }

                                        // A non-empty answer list fills the answers Uris and both
                                        // adapters, then swaps the empty placeholder for the list.
                                        // Otherwise the placeholder is shown.
                                        question?.list.let { list ->
                                            if (!list.isNullOrEmpty()) {
                                                answers = ArrayList()
                                                for (answer in question?.list!!) {
                                                    answers?.add(Uri.parse(answer.pic))
                                                }

                                                adapter?.submitList(question?.list)
                                                // The state is set before submitting the list, and
                                                // notifyDataSetChanged rebinds every row so each
                                                // picks up the state set here. A missing fState
                                                // becomes "0".
                                                adapter2?.state = question?.fState ?: "0"
                                                adapter2?.submitList(question?.list)
                                                adapter2?.notifyDataSetChanged()

                                                flQuestionsDetail_empty.visibility = View.GONE
                                                rvQuestionsDetail.visibility = View.VISIBLE
                                            } else {
                                                flQuestionsDetail_empty.visibility = View.VISIBLE
                                                rvQuestionsDetail.visibility = View.GONE
                                            }
                                        }
                                    }
                                } else {
                                    // The server's own message is shown as a toast, and the list
                                    // area falls back to the empty placeholder.
                                    val msg = json.getString("msg")
                                    showToast(this, msg)

                                    flQuestionsDetail_empty.visibility = View.VISIBLE
                                    rvQuestionsDetail.visibility = View.GONE
                                }
                            } catch (e: JSONException) {
                                // A malformed or incomplete response is treated like an empty
                                // result.
                                e.printStackTrace()

                                flQuestionsDetail_empty.visibility = View.VISIBLE
                                rvQuestionsDetail.visibility = View.GONE
                            }
                            // The overlay and refresh indicator are reset after every parsed
                            // outcome, whether success, ret failure or JSON error.
                            simpleDialog.dismiss()
                            swQuestionsDetail.isRefreshing = false
                        }, {
                            // A transport error also leaves the empty placeholder visible.
                            it.printStackTrace()
                            simpleDialog.dismiss()
                            flQuestionsDetail_empty.visibility = View.VISIBLE
                            rvQuestionsDetail.visibility = View.GONE
                            swQuestionsDetail.isRefreshing = false
                        }, {

                        })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the in-flight requests so their callbacks no longer touch views after
        // the activity is gone.
        compositeDisposable?.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivQuestionsDetail_back -> {
                finish()
            }
            R.id.ivQuestionsDetail_content -> {
                // images is null until the first successful load, so taps before then do nothing.
                if (!images.isNullOrEmpty())
                    PhotoPreview.builder()
                            .setPhotos(images)
                            .setCurrentItem(0)
                            .setShowDeleteButton(false)
                            .start(this, 666)
            }
            R.id.lyQuestionsDetail_my -> {
                // This does nothing until a question has loaded. The answer screen gets the
                // picture, id and name, and its result returns under request 901.
                if (question != null) {
                    val intent = Intent(this, QuestionSubmitActivity::class.java)
                    intent.putExtra("img", question?.pic)
                    intent.putExtra("id", question?.id)
                    intent.putExtra("title", question?.name)
                    startActivityForResult(intent, 901)
                }
            }
            R.id.tvQuestionsDetail_add -> {
                // Despite its name, map holds the typed follow-up text.
                val map = etQuestionsDetail_add.text
                if (map.isNotEmpty()) {
                    // Clearing the image Uri forces addQuestion down its text branch. The button
                    // stays disabled until the response arrives, which blocks duplicate posts.
                    mOutPutFileUri = null
                    tvQuestionsDetail_add.isEnabled = false
                    addQuestion()
                } else {
                    showToast(this, "请输入您想要追加的内容或者点击相机按钮追加图片")
                }
            }
            R.id.ivQuestionsDetail_camera -> {
                takeDialog?.show()
            }
        }
    }

    /**
     * Most branches need a result Intent. A camera capture written to EXTRA_OUTPUT can return no
     * Intent, which the else branch covers.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                // answer submitted
                901 -> {
                    // Only an explicit "success" extra from the answer screen triggers a reload
                    // with the overlay.
                    if (data.getStringExtra("data") == "success") {
                        simpleDialog.show()
                        getDetailData()
                    }
                }
                // camera capture
                1812 -> {
                    if (resultCode == Activity.RESULT_OK) {
                        toPreviewImage()
                    }
                }
                // preview finished
                1921 -> {
                    // After the preview screen, the pending image is forgotten and the question is
                    // reloaded whatever the result code. This branch runs only when an Intent came
                    // back.
                    mOutPutFileUri = null
                    getDetailData()
                }
                // picked from album
                Crop.REQUEST_PICK -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked image's content Uri becomes the upload source passed to the
                        // preview.
                        mOutPutFileUri = data.data
                        toPreviewImage()
                    }
                }

            }
        } else {
            // This handles the camera returning RESULT_OK with no Intent. The image is then
            // already at mOutPutFileUri.
            if (requestCode == 1812 && resultCode == Activity.RESULT_OK) {
                toPreviewImage()
            }
        }
    }

    /**
     * Inserts an empty JPEG row into external MediaStore images so the camera has a content Uri to
     * write into. "mime_type" is the MediaStore MIME type column name. If the insert throws, the
     * exception is only printed and the camera is not started.
     */
    private fun doTakePhoto() {
        try {
            val values = ContentValues()
            values.put("mime_type", "image/jpeg")
            mOutPutFileUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            takePhoto(mOutPutFileUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun takePhoto(uri: Uri?) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // These grants let the camera app read and write the content Uri passed below.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

        // Without a Uri the intent carries no output location, and the capture result can only
        // come back through the result Intent.
        if (null != uri)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)

        startActivityForResult(intent, 1812)
    }

    /**
     * Hands the image Uri, the question id and the "question_add" type to PreviewActivity. Its
     * return under 1921 clears the Uri and reloads.
     */
    private fun toPreviewImage() {
        val intent = Intent(this, PreviewActivity::class.java)
        intent.putExtra("uri", mOutPutFileUri)
        intent.putExtra("id", question?.id)
        intent.putExtra("type", "question_add")
        startActivityForResult(intent, 1921)
    }

    /**
     * Posts a follow-up as multipart form data. The image branch is taken whenever mOutPutFileUri
     * is set. It signs the MD5 of id, userId and the suffix, and sends the image as the string
     * returned by BitmapUtil. Otherwise the text branch signs the MD5 of id, mark, userId and the
     * suffix. For example, id "42", mark "hi" and userId "7" hash "42hi7" followed by the suffix.
     */
    private fun addQuestion() {
        simpleDialog.show()
        val id = question?.id ?: ""
        // This uses the stored "user_id" with a default of "0", not the uId field.
        val userId = SPUtil.get(this, "user_id", "0")
        val mark = etQuestionsDetail_add.text.toString()

        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("id", id)
        builder.addFormDataPart("uId", userId)


        if (mOutPutFileUri != null) {
            Logger.d("image")
            val sign = MD5.stringToMD5(id + userId + "<sign-salt>")
            builder.addFormDataPart("sign", sign)

            val imgData = BitmapUtil.bitmapToString(this, mOutPutFileUri)
            // The image string goes in a part with a null filename, so it is sent like a form
            // field under the multipart content type.
            builder.addFormDataPart("imgdata", null
                    , RequestBody.create(MediaType.parse("multipart/form-data"), imgData))
        } else {
            Logger.d("mark")
            val sign = MD5.stringToMD5(id + mark + userId + "<sign-salt>")
            builder.addFormDataPart("mark", mark)
            builder.addFormDataPart("sign", sign)
        }

        // The action part is added last, after the branch-specific fields and the signature.
        builder.addFormDataPart("action", "QAAdd")
        val parts = builder.build()

        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
                httpService.getFileData(parts.parts())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            // The overlay is dismissed first, and on success it is shown again for
                            // the follow-up reload.
                            simpleDialog.dismiss()
                            try {
                                val info = JSONObject(it)
                                Logger.d("TAG", info.toString())
                                if (info.getString("ret") == "1") {
                                    mOutPutFileUri = null
                                    // Clearing the text box and image after success keeps the next
                                    // tap from reposting the same content.
                                    etQuestionsDetail_add.setText("")
                                    simpleDialog.show()
                                    getDetailData()
                                } else {
                                    val msg = info.getString("msg")
                                    showToast(this, msg)
                                    tvQuestionsDetail_add.isEnabled = true
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            // The button is re-enabled after every success-path outcome, including
                            // JSON errors. The error handler does the same.
                            tvQuestionsDetail_add.isEnabled = true
                        }, {
                            showToast(this, "网络错误")
                            simpleDialog.dismiss()
                            tvQuestionsDetail_add.isEnabled = true
                        }, {
                            // The completion callback also dismisses the overlay, which is
                            // harmless if the success handler already did.
                            simpleDialog.dismiss()
                        })
        )
    }

    /**
     * Asks for confirmation before calling caiNa. The message warns the choice cannot be changed
     * afterwards. Cancel does nothing, and confirm passes aId on unchanged.
     */
    private fun showCaiNa(aId: String) {
        val builder = AlertDialog.Builder(this)
        builder.setTitle("是否采纳")
        builder.setMessage("采纳后不可更改哦~")
        builder.setNegativeButton(R.string.cancel, null)
        builder.setPositiveButton(R.string.determine, DialogInterface.OnClickListener { dialog, which ->
            caiNa(aId)
        })
        builder.show()
    }

    /**
     * Sends NewAnswerQASel with the answer id, question id and uId. It is signed over the MD5 of
     * aId, question id, uId and the suffix, in that order. On success it reloads so the new state
     * reaches adapter2. A missing question id or uId falls back to "" or "-1" in the map.
     */
    private fun caiNa(aId: String) {
        val map = LinkedHashMap<String, String>()
        val id = question?.id ?: ""
        val sign = MD5.stringToMD5(aId + id + uId + "<sign-salt>")

        map["uId"] = uId ?: "-1"
        map["aId"] = aId
        map["qId"] = id
        map["sign"] = sign
        map["action"] = "NewAnswerQASel"

        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
                httpService.getDatas("GetInfo", map)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({
                            try {
                                val json = JSONObject(it)
                                if (json.getString("ret") == "1") {
                                    getDetailData()
                                } else {
                                    val msg = json.getString("msg")
                                    showToast(this, msg)
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                        }, {

                        })
        )
    }

    /**
     * Fetches an IM token only when the "app_login" preference is true; otherwise it just
     * dismisses the overlay it showed. Both ret "1" and a nested yxReturn code of "200" are
     * required. The returned accid and token are saved before logging in.
     */
    private fun getLoginIMState(data: String) {
        simpleDialog.show()
        val login = SPUtil.get(this, "app_login", false)
        if (login) {
            val map = LinkedHashMap<String, String>()
            val userId = SPUtil.get(this, "user_id", "-1")
            // The signature here covers only the user id followed by the suffix.
            val sign = MD5.stringToMD5("${userId}<sign-salt>")

            map["uId"] = userId
            map["sign"] = sign
            map["action"] = "GetYunXinToken"

            val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
            compositeDisposable?.add(
                    httpService.getDatas("GetInfo", map)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                try {
                                    val json = JSONObject(it)
                                    Logger.d("TAG", json.toString())
                                    if (json.getString("ret") == "1") {
                                        val jsonObject = json.getJSONObject("yxReturn")
                                        if (jsonObject.getString("code") == "200") {
                                            val jsonObject2 = jsonObject.getJSONObject("info")
                                            val token = jsonObject2.getString("token")
                                            val accId = jsonObject2.getString("accid")

                                            SPUtil.put(this, "user_account", accId)
                                            SPUtil.put(this, "user_token", token)

                                            loginIm(token, accId, data)
                                            // Returning early leaves the overlay up on purpose.
                                            // loginIm's callbacks dismiss it once the login
                                            // settles.
                                            return@subscribe
                                        }
                                    }
                                } catch (e: JSONException) {
                                    e.printStackTrace()
                                }
                                simpleDialog.dismiss()
                            }, {
                                it.printStackTrace()
                                simpleDialog.dismiss()
                            }, {

                            })
            )
        } else {
            simpleDialog.dismiss()
        }
    }

    /**
     * If a login is already pending, this call aborts it, clears loginRequest and returns without
     * starting a new one. Otherwise it starts a login. Every outcome clears loginRequest and
     * dismisses the overlay, and only success opens the P2P chat with "cat_" plus data.
     */
    private fun loginIm(token: String, account: String, data: String) {
        if (loginRequest != null) {
            simpleDialog.dismiss()
            loginRequest?.abort()
            loginRequest = null
        } else {
            loginRequest = NimUIKit.login(
                    LoginInfo(account, token),
                    object : RequestCallback<LoginInfo> {
                        override fun onSuccess(param: LoginInfo?) {
                            Logger.d("登录IM: ---> ${param?.customClientType}")
                            loginRequest = null
                            simpleDialog.dismiss()
                            NimUIKit.startP2PSession(this@QuestionsDetailActivity, "cat_${data}")
                        }

                        override fun onFailed(code: Int) {
                            Logger.d("登录失败IM: ---> $code")
                            loginRequest = null
                            simpleDialog.dismiss()
                        }

                        override fun onException(exception: Throwable?) {
                            exception?.printStackTrace()
                            loginRequest = null
                            simpleDialog.dismiss()
                        }
                    }
            )
        }
    }

    /**
     * Sends a fixed greeting text as a P2P message to the given account. The callbacks only log
     * the outcome, so a failure never reaches the user.
     */
    private fun sendMessage(account: String) {
        val message = MessageBuilder.createTextMessage(
                account,
                SessionTypeEnum.P2P,
                "老师您好，有问题向您请教")
        val sendMessage = NIMClient.getService(MsgService::class.java)
                .sendMessage(message, false)
        sendMessage.setCallback(object : RequestCallback<Void> {
            override fun onSuccess(param: Void?) {
                Logger.d("onSuccess")

            }

            override fun onFailed(code: Int) {
                Logger.d("onFailed")
            }

            override fun onException(exception: Throwable?) {
                Logger.d("onException")
            }

        })
    }

    /**
     * Queries up to 100 P2P messages newer than 24 hours ago, anchored at an empty message stamped
     * with the current time. 24 * 60 * 60 * 1000 is 86,400,000 ms, which fits in Int before being
     * subtracted from the Long timestamp. All callbacks are empty, so the results are discarded.
     */
    private fun getAllMessage(account: String) {
        val anchor = MessageBuilder.createEmptyMessage(
                account,
                SessionTypeEnum.P2P,
                System.currentTimeMillis())
        val query = NIMClient.getService(MsgService::class.java)
                .queryMessageListExTime(
                        anchor,
                        System.currentTimeMillis() - 24 * 60 * 60 * 1000,
                        QueryDirectionEnum.QUERY_NEW,
                        100)
        query.setCallback(object : RequestCallback<List<IMMessage>> {
            override fun onSuccess(param: List<IMMessage>?) {

            }

            override fun onFailed(code: Int) {

            }

            override fun onException(exception: Throwable?) {

            }

        })
    }

}
