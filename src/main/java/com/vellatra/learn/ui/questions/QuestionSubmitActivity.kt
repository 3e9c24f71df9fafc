/*
 * Lets the user answer a question: it shows the question's image and title from the launching
 * intent, takes typed text plus an optional photo, and posts them as a signed multipart form. A
 * photo comes either from the camera, after EasyPermissions grants storage and camera access, or
 * from the Crop gallery picker. Both paths end in onActivityResult, which stores the Uri in
 * mOutPutFileUri and previews it, and submitAnswer later reads that same field to decide whether
 * to attach an image. The request runs on an RxJava io thread, its result is handled on the main
 * thread, and the subscription sits in compositeDisposable until onDestroy clears it.
 */
package com.vellatra.learn.ui.questions

import android.Manifest
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.text.method.ScrollingMovementMethod
import android.view.MotionEvent
import android.view.View
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog
import com.vellatra.learn.views.crop.Crop

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import kotlinx.android.synthetic.main.activity_question_submit.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class QuestionSubmitActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the upload subscription so that clearing it in onDestroy stops result callbacks from
     * touching views after the activity is gone.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Shared between the camera, gallery and submit paths: it is the one image that will be
     * uploaded, and null means the answer is text only.
     */
    private var mOutPutFileUri: Uri? = null
    /**
     * Assigned in onCreate, so it must not be used before that; submitAnswer shows it and every
     * result path dismisses it.
     */
    private lateinit var simpleDialog: SimpleDialog

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_question_submit)
        // The flag becomes true once the user taps ivSubmit_close, so the hint panel stays hidden
        // on later launches.
        val viewed: Boolean = SPUtil[this, "question_submit_text", false]
        if (viewed) {
            flSubmit_close.visibility = View.GONE
        }
        compositeDisposable = CompositeDisposable()
        val img: String? = intent.getStringExtra("img")
        val title: String? = intent.getStringExtra("title")
        // A missing title extra is formatted as the text "null" by String.format.
        tvQuestionsSubmit_title.text = String.format("%s的问题", title)
        simpleDialog = SimpleDialog()
        simpleDialog.showLoading(this, nsSubmit)
        Glide.with(this)
            .load(img)
            .apply(
                RequestOptions
                    .noTransformation()
                    .placeholder(R.drawable.shape_place_white)
                    .error(R.mipmap.remind_ic_picfailed)
            )
            .into(ivSubmit_img)
        etSubmit_content.movementMethod = ScrollingMovementMethod()
        // Returning false keeps the EditText's own scrolling and cursor handling. While its text
        // can scroll, the parent is told not to intercept the gesture, and on ACTION_UP it is
        // released again so the outer view can scroll later.
        etSubmit_content.setOnTouchListener { v, event ->
            if (canVerticalScroll(etSubmit_content)) {
                v.parent.requestDisallowInterceptTouchEvent(true)
                if (event.action == MotionEvent.ACTION_UP) {
                    v.parent.requestDisallowInterceptTouchEvent(false)
                }
            }
            false
        }
        ivQuestionsSubmit_back.setOnClickListener(this)
        ivSubmit_close.setOnClickListener(this)
        lySubmit_img.setOnClickListener(this)
        lySubmit_take.setOnClickListener(this)
        tvSubmit.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        compositeDisposable?.clear()
    }

    // True when the text is taller than the visible area and can still scroll
    private fun canVerticalScroll(editText: EditText): Boolean {
        val scrollY = editText.scrollY
        // Scroll range is the text layout height minus the height available for text. For example,
        // layout 600, view 400 and paddings 20 + 20 give 600 − 360 = 240.
        val scrollRange = editText.layout.height - (editText.height - editText.compoundPaddingTop - editText.compoundPaddingBottom)
        // With range 240 and scrollY 0, the result is true because 0 < 239. When the text fits,
        // the range is zero or negative and the result is false.
        return if (scrollRange == 0) false else scrollY > 0 || scrollY < scrollRange - 1
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivQuestionsSubmit_back -> finish()
            R.id.ivSubmit_close -> {
                SPUtil.put(this, "question_submit_text", true)
                flSubmit_close.visibility = View.GONE
            }
            R.id.lySubmit_take -> {
                methodRequiresTwoPermission()
            }
            R.id.lySubmit_img -> {
                Crop.pickImage(this)
            }
            R.id.tvSubmit -> {
                val content: String = etSubmit_content.text.toString()
                // Only an empty string is rejected; whitespace-only text is still submitted. The
                // button is disabled first so repeated taps cannot send duplicates, and every
                // failure path turns it back on.
                if (content.isNotEmpty()) {
                    tvSubmit.isEnabled = false
                    submitAnswer()
                } else {
                    showToast(this, "请输入答案")
                }
            }
        }
    }

    /**
     * EasyPermissions calls this method again once every permission requested with this code is
     * granted. That only happens because onRequestPermissionsResult forwards the result to it.
     */
    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    private fun methodRequiresTwoPermission() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA
        )
        if (!EasyPermissions.hasPermissions(this, *perms)) {
            EasyPermissions.requestPermissions(
                this, "拍照需要存储和相机的权限",
                RC_CAMERA_AND_LOCATION, *perms
            )
        } else {
            doTakePhoto()
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, result: Intent?) {
        super.onActivityResult(requestCode, resultCode, result)
        // A cancelled or failed camera shot leaves the empty MediaStore entry made in doTakePhoto,
        // so it is deleted. The Uri is cleared so submitAnswer will not upload it.
        if (requestCode == QUESTION_TAKE_PHOTO && resultCode != Activity.RESULT_OK) {
            mOutPutFileUri?.let { contentResolver.delete(it, null, null) }
            mOutPutFileUri = null
            ivSubmit_photo.visibility = View.GONE
        }
        // With EXTRA_OUTPUT set, the camera may return a null Intent. The else branch therefore
        // still previews the photo already written to mOutPutFileUri.
        if (result != null) {
            when (requestCode) {
                QUESTION_TAKE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                    beginCrop(mOutPutFileUri)
                }
                // image picked from the gallery
                Crop.REQUEST_PICK -> if (resultCode == Activity.RESULT_OK) {
                    // The gallery Uri replaces any earlier camera Uri, so only the latest choice
                    // is uploaded.
                    mOutPutFileUri = result.data
                    beginCrop(mOutPutFileUri)
                }
            }
        } else {
            when (requestCode) {
                QUESTION_TAKE_PHOTO -> if (resultCode == Activity.RESULT_OK) {
                    beginCrop(mOutPutFileUri)
                }
            }
        }
    }

    /**
     * Despite its name, this only shows the chosen image in ivSubmit_photo with a center-crop
     * transform; the stored Uri is unchanged.
     */
    private fun beginCrop(source: Uri?) {
        ivSubmit_photo.visibility = View.VISIBLE
        Glide.with(this)
            .load(source)
            .apply(RequestOptions.centerCropTransform())
            .into(ivSubmit_photo)
    }

    private fun doTakePhoto() {
        try {
            val values = ContentValues()
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
            // A blank JPEG entry is inserted first so the camera has a target to write into. If
            // the insert throws, the exception is printed and the camera is not opened.
            mOutPutFileUri = contentResolver
                .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            takePhoto(mOutPutFileUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun takePhoto(mOutPutFileUri: Uri?) {
        val takeIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        // The grant flags let the camera app read and write the content Uri owned by this app.
        takeIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // A null Uri means no EXTRA_OUTPUT is set, and a successful shot then previews null.
        if (mOutPutFileUri != null) {
            takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, mOutPutFileUri)
        }
        startActivityForResult(takeIntent, QUESTION_TAKE_PHOTO)
    }

    private fun submitAnswer() {
        simpleDialog.show()
        val id = intent.getStringExtra("id") ?: ""
        // A missing stored user id is sent as "0".
        val uId = "${SPUtil[this@QuestionSubmitActivity, "user_id", "0"]}"
        val content = etSubmit_content.text.toString()
        // The sign covers id, content and uId joined in that order, followed by a fixed constant.
        // Changing any field, the order or the constant changes the hash.
        val sign = MD5.stringToMD5(id + content + uId + "SIGN_SALT_PLACEHOLDER")
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        builder.addFormDataPart("sign", sign)
        builder.addFormDataPart("id", id)
        builder.addFormDataPart("uId", uId)
        builder.addFormDataPart("mark", content)
        // The local copy lets the nullable field be smart-cast and stay stable while the form is
        // built.
        val mOutPutFileUri = mOutPutFileUri
        if (mOutPutFileUri != null) {
            val imgData = BitmapUtil.bitmapToString(this@QuestionSubmitActivity, mOutPutFileUri)
            // The image goes in as the string from BitmapUtil.bitmapToString under part name
            // imgdata, with no file name.
            builder.addFormDataPart("imgdata", null, RequestBody.create(MediaType.parse("multipart/form-data"), imgData))
        }
        builder.addFormDataPart("action", "NewAnswerQA")
        val requestBody = builder.build()
        val request = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // Only the list of parts is passed to getFileData; the builder's form type is not sent
        // along with them.
        compositeDisposable?.add(request.getFileData(requestBody.parts())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result: String ->
                simpleDialog.dismiss()
                try {
                    val resultString = JSONObject(result)
                    Logger.d("TAG", resultString.toString())
                    val result = resultString.getString("ret")
                    // Only ret "1" counts as success. Any other value shows the server's msg and
                    // re-enables the button.
                    if (result == "1") {
                        val intent = Intent()
                        intent.putExtra("data", "success")
                        setResult(RESULT_OK, intent)
                        showToast(this@QuestionSubmitActivity, "答案提交成功")
                        finish()
                    } else {
                        showToast(this@QuestionSubmitActivity, resultString.getString("msg"))
                        tvSubmit.isEnabled = true
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                    tvSubmit.isEnabled = true
                }
            }, { t: Throwable? ->
                showToast(this@QuestionSubmitActivity, "网络错误")
                simpleDialog.dismiss()
                tvSubmit.isEnabled = true
            }) {
                simpleDialog.dismiss()
            }
        )
    }

    /**
     * QUESTION_TAKE_PHOTO identifies the camera result in onActivityResult, and
     * RC_CAMERA_AND_LOCATION ties the permission request to methodRequiresTwoPermission.
     */
    companion object {
        private const val QUESTION_TAKE_PHOTO = 961
        private const val RC_CAMERA_AND_LOCATION = 458
    }
}
