/*
 * Shows the signed-in user's questions in a list that three tabs filter locally, and runs a flow
 * that takes or picks a photo, crops it and hands it on to ImageActivity. The user comes from a
 * Room LiveData, and each non-null emission updates the header and fetches the question list
 * through Retrofit and RxJava. The fetched list is kept in `list`, and tab clicks only filter that
 * copy, so they make no new request. Taking a photo runs in a set order: permissions, chooser
 * dialog, camera or gallery, crop, ImageActivity. When ImageActivity returns, the list is fetched
 * again.
 */
package com.vellatra.learn.ui.questions

import android.Manifest.permission.CAMERA
import android.Manifest.permission.READ_EXTERNAL_STORAGE
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.provider.MediaStore.Images.Media
import android.view.View
import android.view.View.OnClickListener
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.vellatra.learn.R
import com.vellatra.learn.adapter.QuestionAdapter
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.http.HttpRetrofit
import com.vellatra.learn.http.HttpService
import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.Question
import com.vellatra.learn.model.User
import com.vellatra.learn.ui.integral.IntegralActivity
import com.vellatra.learn.ui.notify.ScaleTransitionPagerTitleView
import com.vellatra.learn.utils.Logger
import com.vellatra.learn.utils.MD5
import com.vellatra.learn.views.SimpleDialog
import com.vellatra.learn.views.crop.Crop
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import kotlinx.android.synthetic.main.activity_questions.*
import net.lucode.hackware.magicindicator.FragmentContainerHelper
import net.lucode.hackware.magicindicator.buildins.UIUtil
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator
import org.json.JSONException
import org.json.JSONObject
import pub.devrel.easypermissions.AfterPermissionGranted
import pub.devrel.easypermissions.EasyPermissions
import androidx.core.content.ContextCompat

/**
 * Implements OnClickListener itself, so the back, camera and integral views share one onClick that
 * tells them apart by view id.
 */
class QuestionsActivity : AppCompatActivity(), OnClickListener {

    /**
     * The tab order is relied on by setTabSelect: index 0 shows everything, index 1 shows
     * questions whose state is "0", and index 2 shows questions whose state is "1".
     */
    private val titles = arrayOf("全部提问", "待解答", "已解答")
    private var fragmentContainerHelper: FragmentContainerHelper? = null
    private var takeDialog: SimpleDialog? = null
    private var compositeDisposable: CompositeDisposable? = null
    private var adapter: QuestionAdapter? = null
    /**
     * Holds the last list parsed from the server, or null before the first successful fetch; every
     * tab filters this one copy.
     */
    private var list: ArrayList<Question>? = null
    /**
     * Filled in from the database user before any fetch runs, then used in the request signature
     * and passed on to ImageActivity.
     */
    private var uId: String? = null

    /**
     * Shared between the steps of the photo flow: doTakePhoto or the album result sets it, and
     * onActivityResult reads it back when the camera returns, which may be with no Intent at all.
     */
    private var mOutPutFileUri: Uri? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_questions)

        // The disposable container and the dialog are created before anything that uses them; in
        // the same way, fragmentContainerHelper must exist before initTab attaches the indicator
        // to it.
        compositeDisposable = CompositeDisposable()
        takeDialog = SimpleDialog()
        vpQuestions.layoutManager = LinearLayoutManager(this)
        adapter = QuestionAdapter(this)
        vpQuestions.adapter = adapter
        swQuestions.setColorSchemeResources(R.color.colorAccent)
        vpQuestions.isNestedScrollingEnabled = false
        vpQuestions.isFocusable = false
        ivQuestions_back.isFocusable = true
        fragmentContainerHelper = FragmentContainerHelper()
        takeDialog?.showTakePhoto(this, constraintQuestion)
        initTab()
        // The dialog reports the chosen option as a string: "take" opens the camera via
        // MediaStore, and "album" starts the crop library's image picker, whose result comes back
        // as Crop.REQUEST_PICK.
        takeDialog?.setListener(object : OnAdapterPressListener<String> {
            override fun onClick(v: View?, position: Int, data: String) {
                when (data) {
                    "take" -> doTakePhoto()
                    "album" -> Crop.pickImage(this@QuestionsActivity)
                }
            }
        })
        // No fetch is started here directly; the first getAllQuestions call happens once the user
        // LiveData emits a non-null user.
        getDatabaseUser()

        // Pull to refresh fetches the list again with the uId already stored; the spinner is
        // switched off in both the success and the error callbacks.
        swQuestions.setOnRefreshListener {
            getAllQuestions()
        }
        ivQuestions_back.setOnClickListener(this)
        ivQuestions_camera.setOnClickListener(this)
        tvQuestions_all_text.setOnClickListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes any request still in flight, so its callbacks no longer run against views of a
        // destroyed activity.
        compositeDisposable?.clear()
    }

    private fun initTab() {
        val commonNavigator = CommonNavigator(this)
        // A pivot of 0.25 keeps the selected title about a quarter of the way in when the bar
        // scrolls; adjust mode spreads the three titles evenly across the width instead.
        commonNavigator.scrollPivotX = 0.25f
        commonNavigator.isAdjustMode = true
        commonNavigator.adapter = object : CommonNavigatorAdapter() {
            override fun getCount(): Int {
                return titles.size
            }

            override fun getTitleView(context: Context?, index: Int): IPagerTitleView {
                val simplePagerTitleView: ScaleTransitionPagerTitleView = ScaleTransitionPagerTitleView(context)
                simplePagerTitleView.text = titles[index]
                simplePagerTitleView.normalColor = ContextCompat.getColor(context!!, R.color.notify_gray_text)
                simplePagerTitleView.selectedColor = ContextCompat.getColor(context, R.color.text_black)
                simplePagerTitleView.textSize = 16.0F
                simplePagerTitleView.setOnClickListener(object : OnClickListener {
                    override fun onClick(view: View?) {
                        // A tab click first moves the indicator through the helper and then
                        // filters the cached list; the server is not queried.
                        fragmentContainerHelper?.handlePageSelected(index)
                        setTabSelect(index)
                    }
                })
                return simplePagerTitleView
            }

            override fun getIndicator(context: Context?): IPagerIndicator {
                val indicator: LinePagerIndicator = LinePagerIndicator(context)
                indicator.setMode(2)
                indicator.yOffset = UIUtil.dip2px(context, 3.0)
                indicator.setColors(ContextCompat.getColor(context!!, R.color.colorAccent))
                return indicator
            }
        }
        magic_indicator_Questions.navigator = commonNavigator
        fragmentContainerHelper?.attachMagicIndicator(magic_indicator_Questions)
        // Starts on the "all" tab with no animation, before any data has arrived.
        fragmentContainerHelper?.handlePageSelected(0, false)
    }

    private fun getDatabaseUser() {
        // The observer is bound to this activity's lifecycle, so each change to the stored user
        // arrives while the activity is active and triggers a new fetch.
        AppDatabase.getInstance(this).userDao().user.observe(this, object : Observer<User?> {
            override fun onChanged(user: User?) {
                // A null user leaves the header untouched, uId stays null, and no fetch is made.
                if (user != null) {
                    uId = user.id
                    tvQuestions_name.text = user.name
                    Glide.with(this@QuestionsActivity).load(user.pic).apply(RequestOptions.circleCropTransform()).into(ivQuestions_avatar)
                    tvQuestions_num.text = String.format("可用积分: %s", user.integral)
                    getAllQuestions()
                }
            }
        })
    }

    /**
     * Filters the cached list for the chosen tab and switches between the empty placeholder and
     * the RecyclerView. For example, with three questions whose states are "0", "1" and "1", tab 1
     * shows one and tab 2 shows two.
     */
    fun setTabSelect(index: Int) {
        when (index) {
            1 -> {
                // If the list is null or empty, tabs 1 and 2 change nothing, so whatever the
                // adapter and views showed before stays on screen.
                if (list != null && list!!.isNotEmpty()) {
                    val unanswered: MutableList<Question> = ArrayList<Question>()
                    for (question in list!!) {
                        if (question.state == "0") {
                            unanswered.add(question)
                        }
                    }
                    if (unanswered.isEmpty()) {
                        flQuestion_empty?.isVisible = true
                        vpQuestions?.isVisible = false
                    } else {
                        flQuestion_empty?.isVisible = false
                        vpQuestions?.isVisible = true
                    }
                    adapter?.submitList(unanswered)
                }
            }
            2 -> {
                if (list != null && list!!.isNotEmpty()) {
                    val answered: MutableList<Question> = ArrayList<Question>()
                    for (question in list!!) {
                        if (question.state == "1") {
                            answered.add(question)
                        }
                    }
                    if (answered.isEmpty()) {
                        flQuestion_empty?.isVisible = true
                        vpQuestions?.isVisible = false
                    } else {
                        flQuestion_empty?.isVisible = false
                        vpQuestions?.isVisible = true
                    }
                    adapter?.submitList(answered)
                }
            }
            else -> {
                // Index 0 and any index other than 1 or 2 land here and show the whole list; the
                // adapter is only given the list when it has items.
                if (list == null || list!!.isEmpty()) {
                    flQuestion_empty?.isVisible = true
                    vpQuestions?.isVisible = false
                } else {
                    flQuestion_empty?.isVisible = false
                    vpQuestions?.isVisible = true
                }
                if (list != null && list!!.isNotEmpty()) {
                    adapter?.submitList(list)
                }
            }
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivQuestions_back -> {
                finish()
            }
            R.id.tvQuestions_all_text -> {
                startActivity(Intent(this, IntegralActivity::class.java))
            }
            R.id.ivQuestions_camera -> {
                methodRequiresTwoPermission()
            }
        }
    }

    //获取用户所有提问信息
    private fun getAllQuestions() {
        // A LinkedHashMap keeps the fields in the order they are inserted here, which is also the
        // order the log line prints.
        val json = LinkedHashMap<String, String>()
        // The sign is the MD5 of "150", then the uId, then the fixed suffix joined together; the
        // server is sent both this value and the plain uId.
        val string1: String = "150" + uId + "YOUR_SIGN_SALT"
        val sign1: String = MD5.stringToMD5(string1)
        json["uId"] = uId ?: ""
        // Only page "1" with a page size of "50" is requested, and nothing here asks for later
        // pages.
        json["page"] = "1"
        json["pageCount"] = "50"
        json["qId"] = ""
        json["sign"] = sign1
        json["action"] = "NewQAList"
        Logger.d(json.toString())
        val service: HttpService = HttpRetrofit.getStringRetrofit().create(HttpService::class.java)

        // The request runs on the IO scheduler and its result is handled on the main thread, so
        // the callbacks may touch views; the disposable is added to the container so onDestroy can
        // cancel it.
        compositeDisposable?.add(service.getDatas("GetInfo", json)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ content: String ->
                    swQuestions?.isRefreshing = false
                    // A body that is not JSON, or one without "ret", throws a JSONException that
                    // is only printed; the spinner has already stopped, and the views keep their
                    // previous state.
                    try {
                        val jsonObject: JSONObject = JSONObject(content)
                        Logger.d("TAG", jsonObject.toString())
                        // Only a "ret" of "1" counts as success; any other value shows the empty
                        // placeholder.
                        when (jsonObject.getString("ret")) {
                            "1" -> {
                                val gson: Gson = Gson()
                                // If "qAList" is missing, optString returns an empty string and
                                // Gson parses that to null, which then leads to the empty-state
                                // branch below.
                                list = gson.fromJson(jsonObject.optString("qAList"), object : TypeToken<List<Question?>?>() {}.getType())
                                adapter?.submitList(list)
                                // Returns the indicator to the "all" tab so it matches the
                                // unfiltered list just given to the adapter.
                                fragmentContainerHelper?.handlePageSelected(0, false)
                                // lyQuestionsEmpty_z is shown only when there is at least one
                                // question and is hidden in every empty or error case.
                                if (list == null || list!!.isEmpty()) {
                                    flQuestion_empty?.isVisible = true
                                    vpQuestions?.isVisible = false
                                    lyQuestionsEmpty_z?.isVisible = false
                                } else {
                                    flQuestion_empty?.isVisible = false
                                    vpQuestions?.isVisible = true
                                    lyQuestionsEmpty_z?.isVisible = true
                                }
                            }
                            else -> {
                                flQuestion_empty?.isVisible = true
                                vpQuestions?.isVisible = false
                                lyQuestionsEmpty_z?.isVisible = false
                            }
                        }
                    } catch (e: JSONException) {
                        // The parsed list, if it was assigned before the exception, remains cached
                        // for the tabs.
                        e.printStackTrace()
                    }
                }, { throwable: Throwable ->
                    throwable.printStackTrace()
                    // A network or HTTP error stops the spinner and shows the same empty state as
                    // a failed "ret", but the cached list is not cleared.
                    swQuestions?.isRefreshing = false
                    flQuestion_empty?.isVisible = true
                    vpQuestions?.isVisible = false
                    lyQuestionsEmpty_z?.isVisible = false
                }, { }))
    }

    /**
     * 权限配置
     */
    @AfterPermissionGranted(RC_CAMERA_AND_LOCATION)
    private fun methodRequiresTwoPermission() {
        // All three permissions must be granted before the chooser dialog is shown.
        val perms = arrayOf(WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE, CAMERA)
        if (EasyPermissions.hasPermissions(this, *perms)) {
            takeDialog?.show()
        } else {
            // Once the user grants all of them, the @AfterPermissionGranted annotation makes
            // EasyPermissions call this method again with the same request code, and this time it
            // opens the dialog.
            EasyPermissions.requestPermissions(this, "拍照需要存储和相机的权限",
                    RC_CAMERA_AND_LOCATION, *perms)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String?>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Forwarding the result to EasyPermissions is what lets it match RC_CAMERA_AND_LOCATION
        // and run the annotated method again.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Results are split by whether an Intent came back. A camera write that goes to
        // EXTRA_OUTPUT may return no Intent, and the else branch covers that case.
        if (data != null) {
            when (requestCode) {
                QUESTION_TAKE_PHOTO -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // The photo was written to the MediaStore Uri made in doTakePhoto, so that
                        // Uri becomes the input to the crop.
                        beginCrop(mOutPutFileUri!!)
                    }
                }
                QUESTION_IMAGE -> {
                    // ImageActivity came back with an Intent, whatever its result code, so the
                    // list is fetched again to pick up changes; if it came back without an Intent,
                    // no refresh happens.
                    getAllQuestions()
                }
                // picked from album
                Crop.REQUEST_PICK -> {
                    if (resultCode == Activity.RESULT_OK) {
                        // The picked gallery Uri replaces the field, so later crop steps work from
                        // the chosen image.
                        mOutPutFileUri = data.data
                        beginCrop(mOutPutFileUri!!)
                    }
                }
                // crop finished
                Crop.REQUEST_CROP -> {
                    // The crop's Intent holds its output Uri, which handleCrop reads only when the
                    // result code is RESULT_OK.
                    handleCrop(resultCode, data)
                }
            }
        } else {
            // A camera capture with no Intent is still treated as success when RESULT_OK, because
            // the image is already at mOutPutFileUri.
            if (requestCode == QUESTION_TAKE_PHOTO) {
                if (resultCode == Activity.RESULT_OK) {
                    Logger.d("nothing")
                    beginCrop(mOutPutFileUri!!)
                }
            }
        }
    }

    private fun beginCrop(gioUri: Uri) {
        var filepath: String
        // On Android Q and later the crop output goes under the app's own external files
        // directory; on earlier versions it goes to a folder under shared external storage, which
        // is why storage permissions are requested.
        filepath = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val externalFilesDir = getExternalFilesDir(null)
            externalFilesDir?.path + "/image"
        } else {
            Environment.getExternalStorageDirectory().toString() + "/YaQi/image"
        }
        val file: File = File(filepath)
        // Creates the folder and any missing parents on first use, so the crop has somewhere to
        // write its file.
        if (!file.exists()) {
            file.mkdirs()
        }
        // Each crop gets a new file named with the current time in milliseconds, so earlier crops
        // are not overwritten; the result comes back as Crop.REQUEST_CROP.
        Crop.of(gioUri, Uri.fromFile(File(file, "yaqi" + System.currentTimeMillis() + ".jpg"))).start(this)
    }

    private fun handleCrop(resultCode: Int, result: Intent?) {
        // A cancelled or failed crop does nothing, and the user stays on this screen.
        if (resultCode == RESULT_OK) {
            val intent: Intent = Intent(this@QuestionsActivity, ImageActivity::class.java)
            intent.putExtra("uri", Crop.getOutput(result))
            intent.putExtra("uId", uId)
            // The request code QUESTION_IMAGE is what makes onActivityResult fetch the list again
            // when ImageActivity returns.
            startActivityForResult(intent, QUESTION_IMAGE)
        }
    }

    private fun doTakePhoto() {
        try {
            // Only a JPEG MIME type is given, so the MediaStore provides a new image row and
            // returns its content Uri for the camera to write into.
            val values: ContentValues = ContentValues()
            values.put("mime_type", "image/jpeg")
            // If the insert throws, the exception is printed and no camera is launched.
            mOutPutFileUri = contentResolver.insert(Media.EXTERNAL_CONTENT_URI, values)
            takePhoto(mOutPutFileUri)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 拍照
     */
    private fun takePhoto(imagePathUri: Uri?) {
        val intent: Intent = Intent("android.media.action.IMAGE_CAPTURE")
        // The grant flags let the camera app read and write the content Uri passed in
        // EXTRA_OUTPUT.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        // Without an output Uri, the camera is started without EXTRA_OUTPUT.
        if (imagePathUri != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, imagePathUri)
        }
        startActivityForResult(intent, QUESTION_TAKE_PHOTO)
    }

    companion object {
        /**
         * Each request code is distinct, which lets onActivityResult and EasyPermissions tell
         * apart the permission request, the camera capture and the return from ImageActivity.
         */
        private const val RC_CAMERA_AND_LOCATION: Int = 0x01f2
        private const val QUESTION_TAKE_PHOTO: Int = 0x03ad
        private const val QUESTION_IMAGE: Int = 0x03cc
    }

}
