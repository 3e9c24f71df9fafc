/*
 * Shows an image passed in by Uri and lets the user turn it in 90-degree steps. When the user taps
 * done, it uploads the image as a signed multipart form for a question. mBitmap is shared: the
 * Glide callback fills it, rotation replaces it, and addQuestion sends it. The upload runs on the
 * io scheduler, and its result is handled on the main thread. A reply whose "ret" is "1" ends the
 * activity with RESULT_OK and "data" = "success". The pending request is held in
 * compositeDisposable and cleared in onDestroy.
 */
package com.vellatra.learn.ui.questions

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_preview.*
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import org.json.JSONException
import org.json.JSONObject

private const val MD5KEY = "SIGN_SALT_PLACEHOLDER"

class PreviewActivity : AppCompatActivity() {
    /**
     * Stays null until Glide delivers the image; a done tap before then sends nothing.
     */
    private var mBitmap: Bitmap? = null
    private var mOutPutFileUri: Uri? = null
    private var compositeDisposable: CompositeDisposable? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_preview)
        compositeDisposable = CompositeDisposable()
        mOutPutFileUri = intent.getParcelableExtra("uri")
        Glide.with(this)
                .asBitmap()
                .load(mOutPutFileUri)
                .into(object : CustomTarget<Bitmap>() {
                    override fun onResourceReady(
                            resource: Bitmap,
                            transition: Transition<in Bitmap>?
                    ) {
                        mBitmap = resource
                        ivPreview_img.setImageBitmap(mBitmap)
                    }

                    override fun onLoadCleared(placeholder: Drawable?) {}
                })

        btnPreview_cancel.setOnClickListener{
            finish()
        }
        btnPreview_done.setOnClickListener{
            // Disabling the button and showing the progress bar blocks repeat uploads; every path
            // through addQuestion turns them back.
            btnPreview_done.isEnabled = false
            tvPreview_done.visibility = View.GONE
            pbPreview.visibility = View.VISIBLE
            addQuestion()
        }
        ivPreview_rate.setOnClickListener {
            // Each tap passes the current mBitmap, so turns add up: four taps bring the image back
            // to how it loaded.
            mBitmap = BitmapUtil.rotateBitmap(90, mBitmap)
            ivPreview_img.setImageBitmap(mBitmap)
        }
    }

    override fun onDestroy() {
        // Clearing disposes a pending upload, so its callbacks no longer touch views after
        // destruction.
        compositeDisposable?.clear();
        super.onDestroy()
    }

    private fun addQuestion() {
        // A missing "id" extra becomes an empty string, which is then used both in the form and in
        // the sign.
        val questionId = intent.getStringExtra("id") ?: ""
        // The stored user id falls back to "0" when none is saved.
        val userId = SPUtil.get(this,"user_id", "0")
        val builder = MultipartBody.Builder().setType(MultipartBody.FORM)
        //添加其它信息
        builder.addFormDataPart("id", questionId)
        builder.addFormDataPart("uId", userId)
        if (mBitmap != null) {
            Logger.d("image")
            //添加图片数据
            val key = "$questionId$userId$MD5KEY"
            builder.addFormDataPart("sign", MD5.stringToMD5(key))
            // The image goes in as the string from bitmapToString, in a part named "imgdata" with
            // no file name.
            val imageBody = RequestBody.create(MediaType.parse("multipart/form-data"), BitmapUtil.bitmapToString(mBitmap))
            builder.addFormDataPart("imgdata", null, imageBody)
            builder.addFormDataPart("action", "NewQAAdd")
            val multipartBody = builder.build()
            val httpService =
                    HttpRetrofit.getStringRetrofit().create<HttpService>(HttpService::class.java)
            compositeDisposable?.add(
                    httpService.getFileData(multipartBody.parts())
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(
                                    { t ->
                                        tvPreview_done.visibility = View.VISIBLE
                                        // The controls are restored before parsing, so the button
                                        // works again whatever the reply says.
                                        pbPreview.visibility = View.GONE
                                        btnPreview_done.isEnabled = true
                                        try {
                                            val jsonObject = JSONObject(t)
                                            Logger.d("TAG", jsonObject.toString())
                                            // getString throws JSONException when "ret" or "msg"
                                            // is missing; the catch only prints it, and the
                                            // controls are already restored.
                                            if (jsonObject.getString("ret") == "1") {
                                                // Drops the image references before returning the
                                                // success result to the caller.
                                                mOutPutFileUri = null
                                                mBitmap = null
                                                val intent = Intent()
                                                intent.putExtra("data", "success")
                                                setResult(Activity.RESULT_OK, intent)
                                                finish()
                                            } else {
                                                showToast(this, jsonObject.getString("msg"))
                                            }
                                        } catch (e: JSONException) {
                                            e.printStackTrace()
                                        }
                                    },
                                    {error ->
                                        showToast(this, "网络错误")
                                        tvPreview_done.visibility = View.VISIBLE
                                        pbPreview.visibility = View.GONE
                                        btnPreview_done.isEnabled = true
                                    },
                                    {}
                            )
            )
        } else {
            // With no loaded bitmap, no request is made and the controls are simply restored.
            tvPreview_done.visibility = View.VISIBLE
            pbPreview.visibility = View.GONE
            btnPreview_done.isEnabled = true
        }
    }

}
