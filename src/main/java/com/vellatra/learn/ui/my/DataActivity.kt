/*
 * Shows and edits the signed-in user's profile (name, mobile, school, grade, subject) and a
 * circular avatar. On create, the fields are filled from the local database's user record, and a
 * signed "UserInfo" request is sent whose reply goes to DataResponseConsumer. Each editable row
 * opens another activity for a result. onActivityResult writes the returned text into its
 * TextView, then modify() posts all four text fields and any cropped avatar as one multipart form.
 * The avatar path runs from the permission check to the take-photo dialog, then camera or gallery,
 * then Crop, then handleCrop, which sets avatar before modify() reads it.
 */
package com.vellatra.learn.ui.my

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentValues
import android.content.Intent
import android.content.res.ColorStateList
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.android.material.snackbar.Snackbar
import com.umeng.analytics.MobclickAgent
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.User
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.utils.SPUtil
import com.vellatra.learn.views.SimpleDialog
import com.vellatra.learn.views.crop.Crop

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream

import kotlinx.android.synthetic.main.activity_data.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions

class DataActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds every Rx subscription started here; it is created in onCreate before getData runs, so
     * requests added later are never dropped by a null container.
     */
    private var compositeDisposable: CompositeDisposable? = null
    /**
     * Loading dialog shared by all requests; lateinit, assigned at the very start of onCreate
     * before any request or click can reach it.
     */
    lateinit var simpleDialog: SimpleDialog
    /**
     * Choice dialog whose listener receives "take" or "album" and routes to the camera or the
     * gallery picker.
     */
    private var takeDialog: SimpleDialog? = null
    /**
     * Uri of the last successful crop; it stays null until handleCrop gets RESULT_OK, and modify()
     * attaches an image part only when it is set.
     */
    private var avatar: Uri? = null
    /**
     * Rebuilt as a fresh list whenever the database user or a crop arrives, so it holds at most
     * one Uri.
     */
    private var images: MutableList<Uri>? = null
    /**
     * Tap counter for the mobile row; it starts at 100 once the 100-tap flag is stored, so after a
     * restart the next milestone reachable is 200.
     */
    private var mobilePress = 0
    /**
     * Uri the camera writes into, or the Uri picked from the gallery; read back in
     * onActivityResult to start cropping.
     */
    private var mOutPutFileUri: Uri? = null
    /**
     * Counts getData calls so that only the first call, made from onCreate, skips the loading
     * dialog.
     */
    private var start = 0

    /**
     * Request codes for activity results and the permission request; they must differ from each
     * other and from Crop.REQUEST_CROP and Crop.REQUEST_PICK, because onActivityResult dispatches
     * on all of them in one when.
     */
    companion object {
        private const val RC_CAMERA_AND_LOCATION = 0x1DE
        private const val MODIFY_NAME = 0x6d
        private const val MODIFY_SCHOOL = 0x71
        private const val MODIFY_GRADE = 0x7b
        private const val MODIFY_SUBJECT = 0xad

        private const val MODIFY_TAKE_PHOTO = 0x399
        private const val MODIFY_GALLERY_PHOTO = 0x39A
    }

    @Suppress("DEPRECATION")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_data)

        // The dialogs and the disposable container are created before getDatabaseUser and getData,
        // which use them.
        simpleDialog = SimpleDialog()
        takeDialog = SimpleDialog()
        compositeDisposable = CompositeDisposable()
        // These calls only prepare the dialogs anchored on the avatar row; they appear later
        // through show().
        simpleDialog.showLoading(this, lyPeopleData_avatar)
        takeDialog?.showTakePhoto(this, lyPeopleData_avatar)
        // Stored string defaulting to "1"; "2" retitles the school, grade and class rows, hides
        // the subject row and shows the grade row.
        val app_type = SPUtil.get(this, "app_type", "1")
        getDatabaseUser()
        getData()

        if (app_type == "2") {
            tvPeopleData_school_title.text = "所在学校"
            tvPeopleData_grade_title.text = "年级"
            tvPeopleData_k_title.text = "班级"
            lyPeopleData_k.visibility = View.GONE
            lyPeopleData_grade.visibility = View.VISIBLE
        }
        takeDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                when (data) {
                    "take" -> doTakePhoto()
                    "album" -> Crop.pickImage(this@DataActivity)
                }
            }
        })
        // Restores the counter so that the 10 to 100 milestones do not fire again once the 100-tap
        // achievement is stored.
        mobilePress = if (SPUtil.get(this, "app_achieve100", false)) {
            100
        } else 0

        ivPeopleData_back.setOnClickListener(this)
        lyPeopleData_avatar.setOnClickListener(this)
        ivPeopleData_avatar.setOnClickListener(this)
        lyPeopleData_name.setOnClickListener(this)
        lyPeopleData_mobile.setOnClickListener(this)
        lyPeopleData_school.setOnClickListener(this)
        lyPeopleData_k.setOnClickListener(this)
        lyPeopleData_grade.setOnClickListener(this)
    }

    /**
     * Observes the user LiveData with this activity as lifecycle owner, so onChanged runs again
     * whenever the stored user changes; a null user leaves the fields as they are.
     */
    private fun getDatabaseUser() {
        AppDatabase.getInstance(this).userDao().getUser().observe(this, object : Observer<User> {
            override fun onChanged(data: User?) {
                if (data != null) {
                    tvPeopleData_name.text = data.name
                    tvPeopleData_mobile.text = data.mobile
                    tvPeopleData_school.text = data.school
                    tvPeopleData_grade.text = data.grade
                    tvPeopleData_k.text = data.subject
                    // An empty pic leaves images empty, but Glide is still asked to load the empty
                    // string into the avatar view.
                    images = ArrayList()
                    if (data.pic.isNotEmpty()) {
                        images?.add(Uri.parse(data.pic))
                    }
                    Glide.with(this@DataActivity).load(data.pic)
                        .apply(
                            RequestOptions.circleCropTransform()
                        ).into(ivPeopleData_avatar)
                }
            }
        })
    }

    /**
     * The sign is the MD5 of the user id followed by the literal suffix, e.g. id "42" hashes
     * "42SIGN_SALT"; with no stored id the id is "-1".
     */
    private fun getData() {
        val map = mutableMapOf<String, String>()
        val userId = SPUtil.get(this, "user_id", "-1")
        val sign = MD5.stringToMD5("$userId" + "SIGN_SALT")
        map["id"] = "$userId"
        map["sign"] = sign
        map["action"] = "UserInfo"
        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        if (start != 0) {
            simpleDialog.show()
        }
        // The reply is handled on the main thread by DataResponseConsumer; both the error and
        // completion callbacks dismiss the dialog, even on the first call where it was never
        // shown.
        start++
        compositeDisposable?.add(
            httpService.getDatas("GetInfo", map).subscribeOn(
                Schedulers.io()
            ).
                    observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    DataResponseConsumer(this),
                    Consumer { simpleDialog.dismiss() },
                    Action { simpleDialog.dismiss() })
        )
    }

    @Suppress("DEPRECATION")
    override fun onClick(v: View?) {
        // A null view matches no branch and does nothing.
        when (v?.id) {
            R.id.ivPeopleData_back -> {
                // On Lollipop and later this plays the exit transition before finishing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    finishAfterTransition()
                else
                    finish()
            }
            // Tapping either the avatar row or the image starts the same permission flow.
            R.id.lyPeopleData_avatar,
            R.id.ivPeopleData_avatar -> methodRequiresTwoPermission()
            R.id.lyPeopleData_name -> {
                // InputTextActivity gets a title, the current name and a maximum length of 8; its
                // reply returns under MODIFY_NAME.
                val intent = Intent(this, InputTextActivity::class.java)
                intent.putExtra("title", "修改昵称")
                intent.putExtra("text", tvPeopleData_name.text.toString())
                intent.putExtra("max_length", 8)
                startActivityForResult(intent, MODIFY_NAME)
            }
            R.id.lyPeopleData_mobile -> {
                // The counter only grows. At 10 a Snackbar offers an action that shows just a
                // toast and edits nothing. 100 and 200 store flags and log an event. Taps between
                // milestones and beyond 200 do nothing.
                mobilePress++
                when (mobilePress) {
                    10 -> Snackbar.make(
                        lyPeopleData_mobile,
                        "看你这么执着，给你个修改的机会吧",
                        Snackbar.LENGTH_LONG
                    )
                        .setAction("修改") {
                            showToast(this, "哈哈哈哈😝然而并不能改")
                        }
                        .setActionTextColor(
                            ColorStateList.valueOf(
                                resources.getColor(
                                    R.color.colorAccent
                                )
                            )
                        )
                        .show()
                    20 -> showToast(this, "😁")
                    30 -> showToast(this, "😂")
                    40 -> showToast(this, "🤣")
                    50 -> showToast(this, "服了，服了，是在下输了")
                    60 -> showToast(this, "别点了")
                    70 -> showToast(this, "👍")
                    80 -> showToast(this, "😵")
                    90 -> showToast(this, "💊")
                    100 -> {
                        Snackbar.make(
                            lyPeopleData_mobile,
                            "恭喜您解锁连击100次成就",
                            Snackbar.LENGTH_LONG
                        ).show()
                        // This flag makes the next onCreate start the counter at 100.
                        SPUtil.put(this, "app_achieve100", true)
                        val map = HashMap<String, Any?>()
                        map["achievement"] = "yes"
                        MobclickAgent.onEventObject(this, "setting_dark", map)
                    }
                    200 -> {
                        Snackbar.make(
                            lyPeopleData_mobile,
                            "恭喜您解锁连击200次成就",
                            Snackbar.LENGTH_LONG
                        ).show()
                        SPUtil.put(this, "app_achieve200", true)
                        val map = HashMap<String, Any?>()
                        map["achievement"] = "200"
                        MobclickAgent.onEventObject(this, "setting_dark", map)
                    }
                }
            }
            R.id.lyPeopleData_school -> {
                // Same editor as the name row, but with a maximum length of 12.
                val intent = Intent(this, InputTextActivity::class.java)
                intent.putExtra("title", "修改学校")
                intent.putExtra("text", tvPeopleData_school.text.toString())
                intent.putExtra("max_length", 12)
                startActivityForResult(intent, MODIFY_SCHOOL)
            }
            R.id.lyPeopleData_grade -> {
                // The grade uses its own picker activity and sends no max_length.
                val intent = Intent(this, DataGradeActivity::class.java)
                intent.putExtra("title", "设置年级")
                intent.putExtra("text", tvPeopleData_grade.text.toString())
                startActivityForResult(intent, MODIFY_GRADE)
            }
            R.id.lyPeopleData_k -> {
                // The subject editor gets no max_length extra.
                val intent = Intent(this, InputTextActivity::class.java)
                intent.putExtra("title", "修改科目")
                intent.putExtra("text", tvPeopleData_k.text.toString())
                startActivityForResult(intent, MODIFY_SUBJECT)
            }
        }
    }

    /**
     * The annotation makes EasyPermissions call this method again once all three permissions are
     * granted under RC_CAMERA_AND_LOCATION, so the dialog opens without a second tap.
     */
    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    private fun methodRequiresTwoPermission() {
        val perms = arrayOf(
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
        if (EasyPermissions.hasPermissions(this, *perms)) {
            takeDialog?.show()
        } else {
            EasyPermissions.requestPermissions(
                this, "申请个权限",
                RC_CAMERA_AND_LOCATION, *perms
            )
        }
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<String>,
        grantResults: IntArray
    ) {
        // Forwarding to EasyPermissions is what lets it invoke the annotated method after a grant.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    @SuppressLint("SetTextI18n")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (data != null) {
            when (requestCode) {
                MODIFY_NAME -> {
                    tvPeopleData_name.text = data.getStringExtra("text") ?: ""
                    modify()
                }

                MODIFY_SCHOOL -> {
                    tvPeopleData_school.text = data.getStringExtra("text") ?: ""
                    modify()
                }

                MODIFY_GRADE -> {
                    tvPeopleData_grade.text = data.getStringExtra("text") ?: ""
                    modify()
                }

                MODIFY_SUBJECT -> {
                    tvPeopleData_k.text = data.getStringExtra("text") ?: ""
                    modify()
                }

                // crop result
                Crop.REQUEST_CROP -> {
                    // handleCrop sets avatar only on RESULT_OK, but modify() runs either way and
                    // sends the text fields plus any earlier avatar.
                    handleCrop(resultCode, data)
                    modify()
                }

                // With data present this branch crops without checking resultCode.
                MODIFY_TAKE_PHOTO -> {
                    beginCrop(mOutPutFileUri!!)
                }

                // image picked from the gallery
                Crop.REQUEST_PICK -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // The gallery Uri goes into the same field the camera uses, so beginCrop
                        // reads one source either way.
                        mOutPutFileUri = data.data
                        beginCrop(mOutPutFileUri!!)
                    }
                }
            }
        } else {
            // A camera app given EXTRA_OUTPUT may return no data intent, so the camera result is
            // also handled here, but only on RESULT_OK.
            if (requestCode == MODIFY_TAKE_PHOTO) {
                if (resultCode == Activity.RESULT_OK)
                    beginCrop(mOutPutFileUri!!)
            }
        }
    }

    /**
     * Reads the current text of all four fields, not just the edited one, so every edit resends
     * the whole profile.
     */
    private fun modify() {
        simpleDialog.show()
        val userId = SPUtil.get(this, "user_id", "-1")
        val name = this.tvPeopleData_name.text.toString()
        val grade = this.tvPeopleData_grade.text.toString()
        val school = this.tvPeopleData_school.text.toString()
        val subject = this.tvPeopleData_k.text.toString()
        // Signed fields are joined as grade, id, name, school, subject, then the suffix; e.g. "3",
        // "42", "Li", "A", "Math" hashes "342LiAMathSIGN_SALT".
        val sign = MD5.stringToMD5("${grade}${userId}${name}${school}${subject}SIGN_SALT")

        val multipartBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        multipartBody.addFormDataPart("sign", sign)
        multipartBody.addFormDataPart("id", userId)
        multipartBody.addFormDataPart("name", name)
        multipartBody.addFormDataPart("grade", grade)
        multipartBody.addFormDataPart("school", school)
        multipartBody.addFormDataPart("subject", subject)
        // The cropped image becomes a string through BitmapUtil and goes as an "imgdata" part
        // without a filename; avatar is never cleared, so later edits resend it.
        if (avatar != null) {
            val datas = BitmapUtil.bitmapToString(this, avatar!!)
            multipartBody.addFormDataPart(
                "imgdata", null, RequestBody.create(
                    MediaType.parse(
                        "multipart/form-data"
                    ), datas
                )
            )
        }

        multipartBody.addFormDataPart("action", "UserModify")
        // The parts of the built body are sent through getFileData in the order added, with action
        // last.
        val body = multipartBody.build()
        val httpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        compositeDisposable?.add(
            httpService.getFileData(body.parts())
                .subscribeOn(Schedulers.io())
                .observeOn(
                    AndroidSchedulers.mainThread()
                )
                .subscribe(
                    Consumer { t ->
                        try {
                            // The dialog is dismissed here only when the reply parses as JSON; on
                            // JSONException the completion callback still dismisses it.
                            val jsonObject = JSONObject(t)
                            Logger.d("TAG", jsonObject.toString())
                            simpleDialog.dismiss()
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    },
                    Consumer { simpleDialog.dismiss() },
                    Action { simpleDialog.dismiss() })
        )
    }

    /**
     * Only RESULT_OK replaces avatar and images and shows the new image. The error placeholder
     * appears if Glide cannot load the cropped Uri.
     */
    private fun handleCrop(resultCode: Int, result: Intent) {
        if (resultCode == Activity.RESULT_OK) {
            this.avatar = Crop.getOutput(result)
            this.images = mutableListOf()
            if (avatar != null && images != null) {
                this.images?.add(avatar!!)
            }
            Glide.with(this)
                .load(avatar)
                .apply(
                    RequestOptions
                        .circleCropTransform()
                        .error(R.mipmap.remind_ic_picfailed)
                )
                .into(ivPeopleData_avatar)

        }
    }

    /**
     * Android 10 and later write to app-specific external storage; older versions write under
     * shared storage in YaQi/image. The timestamped name gives each crop a new file, cropped
     * square to at most 200×200 and returned under Crop.REQUEST_CROP.
     */
    private fun beginCrop(source: Uri) {
        val path =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) "${getExternalFilesDir(null)?.path}/image"
            else "${Environment.getExternalStorageDirectory()}/YaQi/image"
        val fi = File(path)
        if (!fi.exists()) fi.mkdirs()
        val destination = Uri.fromFile(File(fi, "yaqi${System.currentTimeMillis()}.jpg"))
        Crop.of(source, destination).asSquare().withMaxSize(200, 200).start(this)
    }

    /**
     * Copies the source into a local file on the io thread, then crops it on the main thread to at
     * most 620×620.
     */
    private fun toBeginCrop(source: Uri) {
        simpleDialog.show()
        compositeDisposable?.add(
            Observable.create<File> {
                val file = inputFile(source)
                // Only onNext is emitted and the stream never completes, so the dialog is
                // dismissed by the success consumer rather than the Action.
                it.onNext(file)
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    Consumer {
                        val path =
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getExternalFilesDir(null)?.path
                            else "${Environment.getExternalStorageDirectory()}/YaQi"
                        val fi = File("$path/image")
                        if (!fi.exists()) fi.mkdirs()
                        val destination = Uri.fromFile(File(fi, "avatar${System.currentTimeMillis()}.jpg"))
                        val source_uri = Uri.fromFile(it)
                        simpleDialog.dismiss()
                        Crop.of(source_uri, destination).asSquare().withMaxSize(620, 620).start(this)
                    },
                    Consumer {
                        it.printStackTrace()
                        simpleDialog.dismiss()
                    },
                    Action {
                        Logger.d("界面完成")
                        simpleDialog.dismiss()
                    })
        )
    }

    /**
     * Copies the Uri's content through a read-only file descriptor into input<timestamp>.jpg. If
     * the descriptor is null or the file is not found, it returns the image directory itself.
     */
    private fun inputFile(uri: Uri): File {
        val path =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) getExternalFilesDir(null)?.path
            else "${Environment.getExternalStorageDirectory()}/YaQi"
        val fi = File("$path/image")
        if (!fi.exists()) fi.mkdirs()
        val input = File(fi, "input${System.currentTimeMillis()}.jpg")
        var parcelFileDescriptor: ParcelFileDescriptor?
        try {
            parcelFileDescriptor = contentResolver.openFileDescriptor(uri, "r")
            if (parcelFileDescriptor != null) {
                val fis = FileInputStream(parcelFileDescriptor.fileDescriptor)
                // Copies in 1024-byte chunks and flushes after each write.
                val buf = ByteArray(1024)
                var len = 0
                val fos = FileOutputStream(input)
                while (fis.read(buf).also { len = it } != -1) {
                    fos.write(buf, 0, len)
                    fos.flush()
                }
                fos.close()
                fis.close()
                return input
            }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        }
        return fi
    }

    /**
     * Inserts an empty MediaStore image row and uses its content Uri as the camera output; any
     * exception is printed and the camera is not launched.
     */
    private fun doTakePhoto() // 拍照获取图片
    {
        try {
            // Launch camera to take photo
            val values = ContentValues(1)
            // "mime_type" is the MediaStore column key that the inserted row's type is stored
            // under.
            values.put("mime_type", "image/png")
            mOutPutFileUri = contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            takePhoto(mOutPutFileUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The read and write grant flags let the camera app write to the MediaStore Uri; with a null
     * Uri the camera starts without EXTRA_OUTPUT.
     */
    private fun takePhoto(photoPath: Uri?) {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.addFlags(
            Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION
        )// 添加这一句表示对目标应用临时授权该Uri所代表的文件
        if (photoPath != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoPath)
        }
        startActivityForResult(intent, MODIFY_TAKE_PHOTO)
    }
}
