/*
 * Collects a feedback message, an optional second text field and an optional cropped picture, then
 * sends them as a signed multipart form. Tapping the picture checks the storage and camera
 * permissions and opens a dialog with two choices: "take" saves a camera shot to a new MediaStore
 * entry, and "album" opens a picker through Crop. Either source is passed to beginCrop, and
 * handleCrop stores the cropped result in img and shows it as a thumbnail. The fields
 * mOutPutFileUri and img carry state from the camera launch through the activity results to the
 * upload. complete reads the stored user id, builds and sends the form on an io thread, and keeps
 * the subscription in compositeDisposable, which onDestroy clears.
 */
package com.vellatra.learn.ui.my

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.request.RequestOptions
import com.vellatra.learn.R
import com.vellatra.learn.dip2px
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog
import com.vellatra.learn.views.crop.Crop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.io.File
import jp.wasabeef.glide.transformations.CropTransformation
import jp.wasabeef.glide.transformations.RoundedCornersTransformation
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class FeedbackActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the upload subscription so onDestroy can dispose it and the result callbacks stop
     * touching a finished activity.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * Choice dialog whose listener gets the string "take" or "album" and branches on it.
     */
    private var takeDialog: SimpleDialog? = null

    /**
     * Loading dialog shown by complete and dismissed in every exit path of the upload, including
     * when no user id is stored.
     */
    private var dialog: SimpleDialog? = null

    /**
     * URI of the cropped picture, null until a crop succeeds; complete attaches an image part only
     * when this is set.
     */
    private var img: Uri? = null

    /**
     * Request code for the camera intent, matched against requestCode in onActivityResult.
     */
    private val feedbackTake = 991

    /**
     * Camera target set by doTakePhoto before launch, or the picked image's URI; it is read back
     * when the result arrives because the camera branch does not use the returned intent.
     */
    private var mOutPutFileUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_feedback)

        compositeDisposable = CompositeDisposable()

        dialog = SimpleDialog()
        dialog?.showLoading(this, findViewById(R.id.nsFeedback))

        takeDialog = SimpleDialog()
        takeDialog?.showTakePhoto(this, findViewById(R.id.nsFeedback))

        takeDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                when (data) {
                    "take" -> {
                        doTakePhoto()
                    }
                    "album" -> {
                        Crop.pickImage(this@FeedbackActivity)
                    }
                }
            }
        })

        findViewById<AppCompatImageView>(R.id.ivFeedback_back).setOnClickListener(this)
        findViewById<TextView>(R.id.tvFeedback_complete).setOnClickListener(this)
        findViewById<AppCompatImageView>(R.id.ivFeedback_img).setOnClickListener(this)
    }


    /**
     * EasyPermissions calls this method again once request 213 is fully granted, so the dialog
     * opens without a second tap; the code must match the one passed to requestPermissions below.
     */
    @AfterPermissionGranted(213)
    private fun methodRequiresTwoPermission() {
        val perms = arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            takeDialog?.show()
        } else {
            EasyPermissions.requestPermissions(this, "申请个权限", 213, *perms)
        }
    }

    /**
     * Forwarding the result lets EasyPermissions find and rerun the method annotated with the
     * matching request code.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivFeedback_back -> {
                finish()
            }
            R.id.tvFeedback_complete -> {
                val text = findViewById<EditText>(R.id.etFeedback_content)
                // Requires more than 10 characters, so exactly 10 is rejected and 11 passes.
                if (text.text.length > 10) {
                    complete()
                } else {
                    showToast(this, "请输入10个字以上的反馈内容")
                }
            }
            R.id.ivFeedback_img -> {
                methodRequiresTwoPermission()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The camera request is handled in both branches because its result intent can be null;
        // crop and pick results are acted on only when an intent comes back.
        if (data != null) {
            when (requestCode) {
                feedbackTake -> {
                    // With data present the camera branch still relies on mOutPutFileUri, which
                    // doTakePhoto set before launching the camera, and only on RESULT_OK.
                    if (resultCode == Activity.RESULT_OK) {
                        mOutPutFileUri?.let { beginCrop(it) }
                    }
                }
                Crop.REQUEST_CROP -> {
                    handleCrop(resultCode, data)
                }
                Crop.REQUEST_PICK -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked URI is stored as well as cropped, so mOutPutFileUri always
                        // names the latest crop source.
                        mOutPutFileUri = data.data
                        beginCrop(mOutPutFileUri!!)
                    }
                }
            }
        } else {
            when (requestCode) {
                feedbackTake -> {
                    if (resultCode == Activity.RESULT_OK) {
                        mOutPutFileUri?.let { beginCrop(it) }
                    }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    private fun handleCrop(resultCode: Int, result: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            // img is set before loading, so it is uploaded even if Glide fails and shows the error
            // drawable instead.
            img = Crop.getOutput(result)

            // Center-crops the thumbnail to dip2px(…, 80f) in both dimensions, then rounds the
            // corners with radius 24 and margin 0.
            val transformation = MultiTransformation<Bitmap>(CropTransformation(dip2px(findViewById(R.id.ivFeedback_img), 80f).toInt(),
                dip2px(findViewById(R.id.ivFeedback_img), 80f).toInt(),
                CropTransformation.CropType.CENTER),
                RoundedCornersTransformation(24, 0))
            Glide.with(this)
                .load(img)
                .apply(RequestOptions.bitmapTransform(transformation).error(R.mipmap.remind_ic_picfailed))
                .into(findViewById(R.id.ivFeedback_img))
        }
    }

    private fun beginCrop(source: Uri) {
        // From API 29 the crop output goes under the app's external files directory; on older
        // systems it goes to a folder under the external storage root.
        val outputPath = if (Build.VERSION.SDK_INT >= 29) {
            val file = getExternalFilesDir(null)
            file?.path + "/image"
        } else {
            Environment.getExternalStorageDirectory().toString() + "/YaQi/image"
        }
        val f = File(outputPath)
        // The folder is created first so the crop can write its destination file into it.
        if (!f.exists()) {
            f.mkdirs()
        }
        // The timestamp in the name gives each crop a new file rather than overwriting the last
        // one.
        val destination = Uri.fromFile(File(f, "yaqifeedback${System.currentTimeMillis()}.jpg"))
        // Forces a square crop of at most 620 by 620; its result comes back under
        // Crop.REQUEST_CROP.
        Crop.of(source, destination).asSquare().withMaxSize(620, 620).start(this)
    }

    private fun complete() {
        dialog?.show()
        // "-1" is the default returned when no user_id is stored; in that case nothing is sent,
        // and the loading dialog shown above is dismissed.
        val uid = "-1"
        val userId = SPUtil.get(this, "user_id", uid)
        if (userId != uid) {
            val content = findViewById<EditText>(R.id.etFeedback_content).text.toString()
            var src = ""
            // src stays an empty string when the field is empty, so the signature input and the
            // "src" part are always present.
            if (findViewById<EditText>(R.id.etFeedback_state).text.isNotEmpty()) {
                src = findViewById<EditText>(R.id.etFeedback_state).text.toString()
            }
            // The signature covers userId, content and src concatenated in that order with the
            // salt; the image and action parts are not part of it.
            val md5Str = MD5.stringToMD5(userId + content + src + "YOUR_SIGN_SALT")
            val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
            builder.addFormDataPart("sign", md5Str)
            builder.addFormDataPart("id", userId)
            builder.addFormDataPart("mark", content)
            builder.addFormDataPart("src", src)
            if (img != null) {
                // The cropped image is converted by BitmapUtil.bitmapToString and sent as a form
                // part with no file name.
                val imgBase64 = BitmapUtil.bitmapToString(this, img!!)
                builder.addFormDataPart("imgdata",
                    null,
                    RequestBody.create(MediaType.parse("multipart/form-data"), imgBase64))
            }
            builder.addFormDataPart("action", "Feedback")
            val requestBody = builder.build()
            // Only the list of parts from the built body is passed to getFileData.
            val s = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
            compositeDisposable?.add(s.getFileData(requestBody.parts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(Consumer {
                    // Dismissed before parsing so the dialog closes even when the reply is not
                    // valid JSON.
                    dialog?.dismiss()
                    try {
                        val json = JSONObject(it)
                        Logger.d("TAG", json.toString())
                        val ret = json.getString("ret")
                        // Only ret "1" shows success and closes the screen; any other value leaves
                        // it open to retry, and a missing "ret" key throws and is caught below.
                        if (ret == "1") {
                            showToast(this, "反馈成功")
                            finish()
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                }, Consumer {
                    // A network or server error only closes the dialog; the user gets no message.
                    dialog?.dismiss()
                }, Action {
                    // Completion dismisses too, so dismiss can run twice after a success.
                    dialog?.dismiss()
                })
            )
        } else {
            dialog?.dismiss()
        }
    }


    private fun doTakePhoto() {
        try {
            // Inserting an entry with only a MIME type creates an empty image record that the
            // camera then writes into.
            val values = ContentValues(1)
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // If insert returns null, takePhoto launches without EXTRA_OUTPUT and mOutPutFileUri
            // stays null, so no crop starts after the shot.
            mOutPutFileUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            takePhoto(mOutPutFileUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun takePhoto(uri: Uri?) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The grant flags let the camera app write to the MediaStore URI passed in EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        if (uri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        }
        startActivityForResult(intent, feedbackTake)
    }
}
