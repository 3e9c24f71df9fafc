/*
 * Lets the user send a photographed question: it loads the image named by the "uri" intent extra
 * into a bitmap, collects a grade and subject on a first step, then a note, question kind and
 * reward on a second step, and posts everything as a signed multipart form. The isNext flag
 * switches between the two steps; the complete button either advances or submits, and back returns
 * from the second step to the first. Selection state lives in the isSelect flags of the grades,
 * subjects and integrals lists, which the adapter click listeners rewrite. The user comes from the
 * local database through LiveData, and the complete button does nothing until it arrives. The
 * upload subscription is held in compositeDisposable and cleared in onDestroy.
 */
package com.vellatra.learn.ui.questions

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.GridLayoutManager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.vellatra.learn.R
import com.vellatra.learn.adapter.ImageAdapter
import com.vellatra.learn.adapter.ImageIntegralAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.ImageSelect
import com.vellatra.learn.model.User
import com.vellatra.learn.showToast
import com.vellatra.learn.utils.BitmapUtil
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.views.SimpleDialog

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.ArrayList

import kotlinx.android.synthetic.main.activity_image.*

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

class ImageActivity : AppCompatActivity() {
    private var gradeAdapter: ImageAdapter? = null
    private var subjectAdapter: ImageAdapter? = null
    private var integralAdapter: ImageIntegralAdapter? = null
    private val grades = ArrayList<ImageSelect>()
    /**
     * A var because a grade click replaces it with a fresh list for that grade; the listeners read
     * the property on each click, so they always see the current list.
     */
    private var subjects = ArrayList<ImageSelect>()
    private var integrals = ArrayList<ImageSelect>()
    /**
     * Created in onCreate, holds the upload subscription and is cleared in onDestroy.
     */
    private var compositeDisposable: CompositeDisposable? = null
    private var mOutPutFileUri: Uri? = null
    private lateinit var simpleDialog: SimpleDialog

    private var bottomSheetBehavior: BottomSheetBehavior<NestedScrollView>? = null
    /**
     * Set when Glide delivers the image and replaced by each rotation; it stays null until loading
     * finishes, and while null no image part is sent.
     */
    private var mBitmap: Bitmap? = null
    /**
     * Null until the database observer delivers a user; the complete button returns early while it
     * is null.
     */
    private var user: User? = null
    /**
     * Starts as the answer kind and is changed by the radio group; it goes into both the form and
     * the signature.
     */
    private var kind = "求答案"
    /**
     * True while the grade and subject step is showing, false on the note and reward step.
     */
    private var isNext = true
    /**
     * Value passed to BitmapUtil.rotateBitmap on each tap of the rotate button.
     */
    private val rate = 90

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image)
        fabImage_send.supportImageTintList =
            ColorStateList.valueOf(ContextCompat.getColor(this, R.color.text_white2))
        simpleDialog = SimpleDialog()
        compositeDisposable = CompositeDisposable()
        // If the extra is missing, Glide is given a null model and mBitmap never gets set.
        mOutPutFileUri = intent.getParcelableExtra("uri")

        bottomSheetBehavior = BottomSheetBehavior.from(nsImage)
        simpleDialog.showLoading(this, nsImage)
        Glide.with(this)
            .asBitmap()
            .load(mOutPutFileUri)
            .into(object : CustomTarget<Bitmap?>() {
                override fun onResourceReady(
                    resource: Bitmap, transition: Transition<in Bitmap?>?
                ) {
                    // Kept as a field so rotation and upload both work on the bitmap itself rather
                    // than on the view.
                    mBitmap = resource
                    ivImage.setImageBitmap(mBitmap)
                }

                override fun onLoadCleared(placeholder: Drawable?) { // this is called when imageView is cleared on lifecycle call or for
                    // some other reason.
                    // if you are referencing the bitmap somewhere else too other than this imageView
                    // clear it here as you can no longer have the bitmap
                }
            });
        rvImage_grade.layoutManager = GridLayoutManager(this, 4)
        rvImage_subject.layoutManager = GridLayoutManager(this, 4)
        rvImage_integral.layoutManager = GridLayoutManager(this, 4)
        gradeAdapter = ImageAdapter(this)
        subjectAdapter = ImageAdapter(this)
        integralAdapter = ImageIntegralAdapter(this, 30)
        rvImage_grade.adapter = gradeAdapter
        rvImage_subject.adapter = subjectAdapter
        rvImage_integral.adapter = integralAdapter
        // Must run after the adapters exist, because it submits lists and sets listeners through
        // safe calls that would be silently skipped on null adapters.
        initData()


        tvImage_cancel.setOnClickListener { finish() }
        ivImage_rate.setOnClickListener {
            // The rotated bitmap replaces the field, so later rotations build on it and the upload
            // sends it.
            mBitmap = BitmapUtil.rotateBitmap(rate, mBitmap)
            ivImage.setImageBitmap(mBitmap)
        }

        tvImage_complete.setOnClickListener {
            if (user == null)
                return@setOnClickListener
            // First step: both a grade and a subject must be selected before the layout switches
            // to the second step.
            if (isNext) {
                var grade = ""
                var subject = ""
                grades.forEach {
                    if (it.isSelect) {
                        grade = it.title
                    }
                }
                // An empty title means no grade item is selected.
                if (grade.isEmpty()) {
                    showToast("请选择年级")
                    return@setOnClickListener
                }
                subjects.forEach {
                    if (it.isSelect) {
                        subject = it.title
                    }
                }
                if (subject.isEmpty()) {
                    showToast("请选择科目")
                    return@setOnClickListener
                }

                // Hides the grade and subject pickers and shows the note, kind and reward
                // controls; onBackPressed reverses exactly this set.
                tvImage_title.text = "提问备注"

                tvImage_grade.visibility = View.GONE
                rvImage_grade.visibility = View.GONE
                tvImage_subject.visibility = View.GONE
                rvImage_subject.visibility = View.GONE
                etImage_bei.visibility = View.VISIBLE
                rgImage_label.visibility = View.VISIBLE
                tvImage_integral.visibility = View.VISIBLE
                lyImage_integral.visibility = View.VISIBLE
                rvImage_integral.visibility = View.VISIBLE

                tvImage_complete.setText(R.string.complete)
                isNext = false

            } else {
                // Second step: the note needs at least 7 characters, and the user's integral,
                // parsed as an Int with missing or non-numeric text counted as 0, must be at least
                // 5 before createQuestion runs; below 5 nothing happens.
                if (etImage_bei.text.length > 6) {
                    if ((user?.integral?.toIntOrNull() ?: 0) >= 5) {
                        createQuestion()
                    }
                } else {
                    showToast("请输入大于6字的备注")
                }
            }
        }

        // Choosing a kind also replaces the note with a preset text, overwriting anything the user
        // typed.
        rgImage_label.setOnCheckedChangeListener { group, check ->
            when (check) {
                rbImage_g.id -> {
                    kind = "求过程"
                    etImage_bei.setText("#求过程#不知道这道难题的过程,求老师指点,谢谢!")
                }
                rbImage_s.id -> {
                    kind = "求思路"
                    etImage_bei.setText("#求思路#老师帮忙看看,这题的详细解题过程,感谢!")
                }
                rbImage_answer.id -> {
                    kind = "求答案"
                    etImage_bei.setText("#求答案#求助老师,这题的答案是什么?多谢!")
                }
            }
        }



        // Keeps the send button visible only while the sheet is fully hidden.
        bottomSheetBehavior?.addBottomSheetCallback(object :
            BottomSheetBehavior.BottomSheetCallback() {
            override fun onStateChanged(bottomSheet: View, newState: Int) {
                if (newState != BottomSheetBehavior.STATE_HIDDEN) {
                    fabImage_send.hide()
                } else {
                    fabImage_send.show()
                }
            }

            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        })

        fabImage_send.setOnClickListener {
            // Collapsing the sheet leaves the hidden state, so the callback above then hides this
            // button.
            bottomSheetBehavior?.state = BottomSheetBehavior.STATE_COLLAPSED
        }

        getDatabaseUser()
    }

    /**
     * From the second step, restores the first step's layout and keeps the selections and note;
     * from the first step, closes the activity normally.
     */
    override fun onBackPressed() {
        if (!isNext) {
            tvImage_title.text = "请选择提问的年级和科目"

            tvImage_grade.visibility = View.VISIBLE
            rvImage_grade.visibility = View.VISIBLE
            tvImage_subject.visibility = View.VISIBLE
            rvImage_subject.visibility = View.VISIBLE
            etImage_bei.visibility = View.GONE
            rgImage_label.visibility = View.GONE
            tvImage_integral.visibility = View.GONE
            lyImage_integral.visibility = View.GONE
            rvImage_integral.visibility = View.GONE

            tvImage_complete.setText(R.string.next)
            isNext = true
        } else
            super.onBackPressed()
    }

    private fun getDatabaseUser() {
        // The observer follows the activity lifecycle; null emissions are ignored, and each later
        // update refreshes the shown integral and the reward adapter.
        AppDatabase.getInstance(this).userDao().getUser().observe(this, {
            it?.run {
                user = it
                // An empty integral string leaves the view and adapter untouched; non-numeric text
                // gives the adapter 0.
                if (user?.integral?.isNotEmpty() == true) {
                    tvImage_integral_num.text = user?.integral
                    integralAdapter?.integral = user?.integral?.toIntOrNull() ?: 0
                    integralAdapter?.notifyDataSetChanged()
                }
            }
        })
    }

    /**
     * Fills the nine grades and the default three subjects, wires single-select listeners, and
     * fills the reward list.
     */
    private fun initData() {
        grades.add(ImageSelect("一年级", false))
        grades.add(ImageSelect("二年级", false))
        grades.add(ImageSelect("三年级", false))
        grades.add(ImageSelect("四年级", false))
        grades.add(ImageSelect("五年级", false))
        grades.add(ImageSelect("六年级", false))
        grades.add(ImageSelect("初一", false))
        grades.add(ImageSelect("初二", false))
        grades.add(ImageSelect("初三", false))
        subjects.add(ImageSelect("语文", false))
        subjects.add(ImageSelect("数学", false))
        subjects.add(ImageSelect("英语", false))
        gradeAdapter?.submitList(grades)
        subjectAdapter?.submitList(subjects)
        subjectAdapter?.listener = object : OnAdapterPressListener<String> {
            override fun onClick(v: View, position: Int, data: String) {
                // Single selection: only the clicked position ends up selected, all others are
                // cleared.
                subjects.forEachIndexed { index, g ->
                    subjects[index].isSelect = index == position
                }
                subjectAdapter?.submitList(subjects)
                subjectAdapter?.notifyDataSetChanged()
            }

        }

        gradeAdapter?.listener = object : OnAdapterPressListener<String> {
            override fun onClick(v: View, position: Int, data: String) {
                grades.forEachIndexed { index, g ->
                    grades[index].isSelect = index == position
                }
                gradeAdapter?.submitList(grades)
                gradeAdapter?.notifyDataSetChanged()
                // A new grade replaces the subjects with an unselected list, so any earlier
                // subject choice is dropped and must be picked again.
                subjects = getSubject(data)
                subjectAdapter?.submitList(subjects)
                subjectAdapter?.notifyDataSetChanged()
            }
        }

        // The first reward is preselected, so a reward is chosen unless the user changes it.
        integrals.add(ImageSelect("5", true))
        integrals.add(ImageSelect("10", false))
        integrals.add(ImageSelect("15", false))
        integrals.add(ImageSelect("20", false))
        integrals.add(ImageSelect("25", false))
        integrals.add(ImageSelect("30", false))
        integrals.add(ImageSelect("40", false))
        integrals.add(ImageSelect("50", false))
        integralAdapter?.submitList(integrals)
        integralAdapter?.listener = object : OnAdapterPressListener<String> {
            override fun onClick(v: View, position: Int, data: String) {
                integrals.forEachIndexed { index, g ->
                    integrals[index].isSelect = index == position
                }
                integralAdapter?.submitList(integrals)
                integralAdapter?.notifyDataSetChanged()
            }

        }
    }

    /**
     * Maps a grade title to its subjects: 初三 gives nine, 初一 or 初二 give seven, and any other
     * string, including the six primary grades, gives the base three.
     */
    private fun getSubject(subject: String): ArrayList<ImageSelect> {
        return when (subject) {
            "初三" -> arrayListOf<ImageSelect>(
                ImageSelect("语文", false), ImageSelect("数学", false), ImageSelect("英语", false),
                ImageSelect("生物", false), ImageSelect("政治", false), ImageSelect("历史", false),
                ImageSelect("地理", false), ImageSelect("物理", false), ImageSelect("化学", false)
            )
            "初二", "初一" -> arrayListOf<ImageSelect>(
                ImageSelect("语文", false), ImageSelect("数学", false), ImageSelect("英语", false),
                ImageSelect("生物", false), ImageSelect("政治", false), ImageSelect("历史", false),
                ImageSelect("地理", false)
            )
            else -> arrayListOf<ImageSelect>(
                ImageSelect("语文", false), ImageSelect("数学", false),
                ImageSelect("英语", false)
            )
        }
    }

    private fun createQuestion() {
        // Disabled to block repeat submissions while the request runs; the server failure, parse
        // error and network error paths turn it back on.
        tvImage_complete.isEnabled = false
        // Falls back to "-1" when the user has no id.
        val uid = user?.id ?: "-1"
        var grade = ""
        var subject = ""
        var integral = ""
        // return@forEach only ends this item's lambda and the loop goes on, so with several items
        // selected the last would win; the click listeners keep at most one selected.
        grades.forEach {
            if (it.isSelect) {
                grade = it.title
                return@forEach
            }
        }
        if (grade.isEmpty()) {
            showToast("请选择年级")
            return
        }
        subjects.forEach {
            if (it.isSelect) {
                subject = it.title
                return@forEach
            }
        }
        if (subject.isEmpty()) {
            showToast("请选择科目")
            return
        }
        integrals.forEach {
            if (it.isSelect) {
                integral = it.title
                return@forEach
            }
        }
        if (integral.isEmpty()) {
            showToast("请选择悬赏积分")
            return
        }
        //sign=校验字符串&id=用户id&grade=年级&mark=备注&
        //imgdata=图片二进制&integral=悬赏积分&kind=求解题类型&
        //subject=学科&action=NewCreateQA

        simpleDialog.show()
        // Read once so the signature and the mark field carry the same text.
        val mark = etImage_bei.text.toString()
        // The digest covers grade, uid, integral, kind, mark and subject in this order followed by
        // a constant; the form fields below must send these same values for the digest to describe
        // them.
        val sign =
            MD5.stringToMD5(grade + uid + integral + kind + mark + subject + "SIGN_SALT_PLACEHOLDER")
        //当携带文件时setType(MultipartBody.FORM)
        val body: MultipartBody.Builder =
            MultipartBody.Builder().setType(MultipartBody.FORM)
        body.addFormDataPart("sign", sign)
        body.addFormDataPart("id", uid)
        body.addFormDataPart("grade", grade)
        body.addFormDataPart("mark", mark)
        body.addFormDataPart("integral", integral)
        body.addFormDataPart("kind", kind)
        body.addFormDataPart("subject", subject)

        // The image part is added only when a bitmap has loaded; it is encoded by
        // BitmapUtil.bitmapToString and sent without a filename.
        mBitmap?.run {
            val head = BitmapUtil.bitmapToString(this)
            body.addFormDataPart(
                "imgdata",
                null,
                RequestBody.create(MediaType.parse("multipart/form-data"), head)
            ) // 图片
        }
        body.addFormDataPart("action", "NewCreateQA")
        val requestBody = body.build()
        // The built body is used only to hand its parts list to getFileData.
        val remoteApi = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)
        // Runs the request on the io scheduler and handles the result on the main thread; adding
        // it to the composite lets onDestroy cancel it.
        compositeDisposable?.add(
            remoteApi.getFileData(requestBody.parts())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        simpleDialog.dismiss()
                        try {
                            val obj = JSONObject(it)
                            Logger.d("TAG", obj.toString())
                            // A ret of "1" sets RESULT_OK with a "data" extra and closes the
                            // activity; any other value shows the server's msg and allows a retry.
                            if (obj.getString("ret") == "1") {
                                val intent = Intent()
                                intent.putExtra("data", "data")
                                setResult(Activity.RESULT_OK, intent)
                                showToast("问题提交成功")
                                finish()
                            } else {
                                showToast(obj.getString("msg"))
                                tvImage_complete.isEnabled = true
                            }
                        } catch (e: JSONException) {
                            // Reached on invalid JSON or a missing ret or msg key, since getString
                            // throws for a missing key; the button is turned back on without a
                            // toast.
                            e.printStackTrace()
                            tvImage_complete.isEnabled = true
                        }
                    },
                    {
                        // Network or stream error: shows a toast, closes the dialog and allows a
                        // retry.
                        showToast("网络错误")
                        simpleDialog.dismiss()
                        tvImage_complete.isEnabled = true
                    },
                    {
                        // Completion also dismisses the dialog, so it closes whichever terminal
                        // path the stream takes.
                        simpleDialog.dismiss()

                    })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Clearing disposes the pending upload, so its callbacks never run on a destroyed
        // activity.
        compositeDisposable?.clear()
    }
}
