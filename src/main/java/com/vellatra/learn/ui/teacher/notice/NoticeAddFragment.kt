/*
 * Builds a screen for writing a notice with a title, body text and up to three images, then posts
 * it to a server. Tapping any image slot checks camera and storage permissions and opens the
 * Matisse picker. Its result replaces imageUris and redraws the three slots through setImageV.
 * Publishing checks both text fields, turns each picked image into a string and builds a signed
 * multipart form. The form is sent through Retrofit and RxJava, and the screen navigates up when
 * the server reports success. The loading dialog and the CompositeDisposable are shared across
 * these steps and tied to the fragment lifecycle.
 */
package com.vellatra.learn.ui.teacher.notice

import android.Manifest
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.vellatra.learn.R
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.model.Pic
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import com.zhihu.matisse.engine.impl.GlideEngine
import com.zhihu.matisse.internal.entity.CaptureStrategy

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.io.IOException

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody

import org.json.JSONException
import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

import retrofit2.HttpException
import retrofit2.Response

class NoticeAddFragment : Fragment(), View.OnClickListener {

    /**
     * Created in onCreateView and cleared in onDestroy; publish only sends its request when this
     * is non-null, so it must not be called before the view exists.
     */
    private var compositeDisposable: CompositeDisposable? = null

    /**
     * The current picked images, at most three because the picker is limited by maxSelectable(3).
     * Each pick replaces the whole list, and both setImageV and publish read it.
     */
    private var imageUris: ArrayList<Uri> = ArrayList()
    /**
     * Prepared in onActivityCreated, shown when publish starts, and dismissed by every outcome of
     * the request.
     */
    private var dialog: SimpleDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        compositeDisposable = CompositeDisposable()

        return inflater.inflate(R.layout.fragment_notice_add, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        dialog = SimpleDialog()
        // The dialog is prepared here with the activity and the root container view; publish shows
        // it later, while this setup step runs once.
        if (dialog != null) dialog!!.showLoading(requireActivity(), requireView().findViewById(R.id.container))


        requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_1).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2).setOnClickListener(this)
        requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_3).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvNoticeAdd_cancel).setOnClickListener(this)
        requireView().findViewById<TextView>(R.id.tvNoticeAdd_publish).setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        if (compositeDisposable != null) compositeDisposable!!.clear()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tvNoticeAdd_cancel -> findNavController().navigateUp()
            R.id.tvNoticeAdd_publish -> {
                // The title is checked before the content, so an empty title is reported first and
                // no request is sent. Text that is only spaces is not empty and passes both
                // checks.
                if (requireView().findViewById<EditText>(R.id.etNoticeAdd_title).text.isNullOrEmpty()) {
                    showToast(this, "请输入通知标题才能发布哦")
                } else if (requireView().findViewById<EditText>(R.id.etNoticeAdd_content).text.isNullOrEmpty()) {
                    showToast(this, "请输入通知内容才能发布哦")
                } else {
                    publish()
                }
            }
            R.id.ivNoticeAdd_1 -> locationAndContactsTask(0)
            R.id.ivNoticeAdd_2 -> locationAndContactsTask(1)
            R.id.ivNoticeAdd_3 -> locationAndContactsTask(2)
        }
    }


    /**
     * Request codes that tie each callback to its request: RC_CAMERA_PERM links the permission
     * result to the annotated method, and REQUEST_CODE_CHOOSE marks the picker result in
     * onActivityResult.
     */
    companion object {
        private const val RC_CAMERA_PERM = 1239
        private const val REQUEST_CODE_CHOOSE = 4513
    }

    /**
     * EasyPermissions calls this method again through the annotated helper below after the
     * permissions are granted, because only annotated methods without arguments can be called
     * that way.
     */
    @AfterPermissionGranted(RC_CAMERA_PERM)
    private fun onCameraPermsGranted() {
        locationAndContactsTask(0)
    }

    /**
     * Opens the picker only once all three permissions are held; otherwise it asks for them under
     * RC_CAMERA_PERM. A full grant then comes back through onCameraPermsGranted. The picker allows
     * camera capture, with files going through the given FileProvider authority, and returns its
     * selection to onActivityResult.
     */
    fun locationAndContactsTask(index: Int) {
        val perms = arrayOf(
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
        )
        if (EasyPermissions.hasPermissions(requireActivity(), *perms)) {
            // Already have permission, do the thing
            Matisse.from(this)
                .choose(MimeType.ofAll())
                .countable(true)
                .theme(R.style.Matisse_Dracula)
                .capture(true)
                .captureStrategy(
                    CaptureStrategy(false, "com.vellatra.learn.provider")
                )
                .maxSelectable(3)
                .gridExpectedSize(
                    resources.getDimensionPixelSize(R.dimen.grid_expected_size)
                )
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .thumbnailScale(0.85f)
                .imageEngine(GlideEngine())
                .forResult(REQUEST_CODE_CHOOSE)
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(
                this, "需要一些权限",
                RC_CAMERA_PERM, *perms
            )
        }

    }


    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Passing the result to EasyPermissions is what lets it run the method annotated with
        // RC_CAMERA_PERM once every requested permission is granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only the request code and a non-null Intent are checked here, not resultCode. A
        // cancelled picker usually returns no data and so leaves the current images unchanged.
        if (data != null && requestCode == REQUEST_CODE_CHOOSE) {
            // Replaces rather than appends, so picking again with fewer images drops the earlier
            // ones.
            imageUris = Matisse.obtainResult(data) as ArrayList<Uri>
            // Shows how many slots are used; for example, two picked images give "(2/3)".
            requireView().findViewById<TextView>(R.id.tvNoticeAdd_num).text =
                java.lang.String.format("(%s/3)", imageUris.size)
            setImageV()
        }
    }

    /**
     * Maps the number of picked images to the three slots: the filled slots show the images, and
     * the next slot shows the btn_pic image as the add button. For example, with two images, slots
     * 1 and 2 load the pictures and slot 3 shows btn_pic and is visible. With none, slot 1 shows
     * btn_pic and slots 2 and 3 are hidden.
     */
    private fun setImageV() {
        // Crops each image to fill its slot, skips the disk cache, and shows the placeholder
        // colour while loading and the failed-picture icon on error.
        val options: RequestOptions = RequestOptions
            .centerCropTransform()
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .placeholder(R.color.layout_background)
            .error(R.mipmap.remind_ic_picfailed)
        when (imageUris.size) {
            0 -> {
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_1)
                    .setImageResource(R.mipmap.btn_pic)
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2).visibility =
                    View.INVISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_3).visibility =
                    View.INVISIBLE
            }
            1 -> {
                Glide.with(this)
                    .asBitmap()
                    .load(imageUris[0])
                    .apply(options)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_1))
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2)
                    .setImageResource(R.mipmap.btn_pic)
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_3).visibility =
                    View.INVISIBLE
            }
            2 -> {
                Glide.with(this).load(imageUris[0]).apply(options)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_1))
                Glide.with(this).load(imageUris[1]).apply(options)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2))
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_3)
                    .setImageResource(R.mipmap.btn_pic)
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_3).visibility =
                    View.VISIBLE

            }
            3 -> {
                Glide.with(this).load(imageUris[0]).apply(options)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_1))
                Glide.with(this).load(imageUris[1]).apply(options)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2))
                Glide.with(this).load(imageUris[2]).apply(options)
                    .into(requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_3))
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_2).visibility =
                    View.VISIBLE
                requireView().findViewById<AppCompatImageView>(R.id.ivNoticeAdd_3).visibility =
                    View.VISIBLE
            }
        }

    }


    /**
     * Runs only after onClick has confirmed that both fields are non-empty. It sends every image
     * in imageUris, and an empty list is sent as the JSON "[]".
     */
    private fun publish() {
        if (dialog != null) dialog!!.show()
        // "-1" is passed as the default when no stored user id is found.
        val user_id = SPUtil.get(requireActivity(), "user_id", "-1")
        // The fragment needs a String argument "id"; without it, classId is null and the !! in the
        // form builder throws.
        val classId = arguments?.getString("id")
        val pics = ArrayList<Pic>()
        // Each image is converted on the calling main thread before the request starts, so large
        // selections delay the tap response.
        for (uri in imageUris) {
            pics.add(
                Pic(
                    "2",
                    BitmapUtil.bitmapToString(requireActivity(), uri)
                )
            )
        }
        val gson = Gson()
        val nContent = requireView().findViewById<EditText>(R.id.etNoticeAdd_content).text.toString()
        val title = requireView().findViewById<EditText>(R.id.etNoticeAdd_title).text.toString()
        val jsonStr = gson.toJson(pics)


        // The digest covers the class id, image JSON, content, title and user id, joined in that
        // exact order with a fixed trailing string. Changing any field or the order changes the
        // sign value sent with the form.
        val sign = MD5.stringToMD5(classId + jsonStr + nContent + title + user_id + "YOUR_SIGN_SALT")

        // All fields are plain form parts except jsonStr. That part is added with no filename and
        // its own body typed multipart/form-data.
        val requestBody: MultipartBody = MultipartBody.Builder()
            .setType(MultipartBody.FORM)
            .addFormDataPart("sign", sign)
            .addFormDataPart("id", classId!!)
            .addFormDataPart("uId", user_id)
            .addFormDataPart("nContent", nContent)
            .addFormDataPart("title", title)
            .addFormDataPart(
                "jsonStr",
                null,
                RequestBody.create(MediaType.parse("multipart/form-data"), jsonStr)
            )
            .addFormDataPart("action", "CreateNotice")
            .build()

        // The form is split back into its parts for getFileData; subscribing on a new thread runs
        // the call off the main thread, and observing on the main thread keeps the callbacks' UI
        // calls legal.
        val service = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        if (compositeDisposable != null)
            compositeDisposable!!.add(
                service.getFileData(requestBody.parts())
                    .subscribeOn(Schedulers.newThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { response ->
                            try {
                                // The body must be a JSON object with a "ret" string. A missing
                                // field or a body that is not JSON throws JSONException, which is
                                // caught, so the dialog is still dismissed below.
                                val jsonObject = JSONObject(response)
                                Logger.d("TAG", jsonObject.toString())
                                // Only "1" counts as success and leaves the screen. Any other
                                // value keeps the user on the form with no message.
                                if (jsonObject.getString("ret") == "1") {
                                    showToast(this, "提交成功")
                                    findNavController().navigateUp()
                                }
                            } catch (e: JSONException) {
                                e.printStackTrace()
                            }
                            if (dialog != null) dialog!!.dismiss()
                        },
                        { throwable ->
                            if (dialog != null) dialog!!.dismiss()
                            throwable.printStackTrace()
                            // For HTTP error statuses, the server's error body is logged. Reading
                            // it can throw IOException, which is caught so that the error callback
                            // finishes.
                            if (throwable is HttpException) {
                                val response: Response<*>? = throwable.response()
                                val error: ResponseBody? =
                                    if (response != null) response.errorBody() else null
                                try {
                                    Log.i(
                                        "TAG",
                                        "onFailure: " + if (error != null) error.string() else null
                                    )
                                } catch (ex: IOException) {
                                    ex.printStackTrace()
                                }
                            }
                        },
                        {
                            // The completion callback also dismisses the dialog, so it is closed
                            // whichever path the stream ends on.
                            if (dialog != null) dialog!!.dismiss()
                        }
                    )
            )
    }

}
