/*
 * Checks the profile and settings screens against the fake server and the Room database. It covers
 * editing the name, grade and avatar, feedback, the about pages, invite sharing, copying and
 * saving on the service screen, logout, night mode, cache clearing and the Me tab. Each test opens
 * screens with launch. throughResult runs a block on the child screen started by the previous
 * click, whose result then returns to the caller. roomUser is given a condition on the stored Room
 * user and returns that user. Server effects are read back through server.last for the newest
 * request of an action and through server.state for stored rows.
 */
package com.vellatra.learn.ui.my

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.idleUntil
import com.vellatra.learn.ui.WebActivity
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.ui.main.MainActivity
import com.vellatra.learn.utils.SPUtil
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.StatusCode
import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config
import android.Manifest
import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.provider.MediaStore
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import java.io.ByteArrayOutputStream
import java.io.File

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = ["com.umeng"])
class MyScreensTest : MyTestSupport() {

    /**
     * Every test begins with start and ends with stop, even when an assertion fails.
     */
    @Before fun setUp() = start()
    @After fun tearDown() = stop()

    private fun text(a: android.app.Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    /** Profile: the name through InputTextActivity is sent as UserModify; UserInfo brings it back into Room. */
    @Test
    fun editName() {
        val data = launch(DataActivity::class.java)
        idleUntil("UserInfo shown") { text(data, R.id.tvPeopleData_name) == "李小明" }
        data.findViewById<View>(R.id.lyPeopleData_name).performClick()
        // Nine characters are typed, but only the first eight reach UserModify and the server, so
        // the name is cut to eight.
        throughResult(data, InputTextActivity::class.java) {
            assertEquals("修改昵称", text(it, R.id.tvInput_title))
            it.findViewById<EditText>(R.id.etInput_text).setText("小明同学好学上进呀")
            it.findViewById<View>(R.id.tvInput_complete).performClick()
        }
        idleUntil("UserModify") { server.last("UserModify") != null }
        assertEquals("小明同学好学上进", server.last("UserModify")!!["name"])
        assertEquals("小明同学好学上进", server.state.user("10002").name)
        // Reopening DataActivity asks UserInfo again. The Room row then holds the new name and
        // still has the grade from the server.
        launch(DataActivity::class.java)
        assertEquals("三年级", roomUser { it?.name == "小明同学好学上进" }!!.grade)
    }

    /** Grade picker: a row click returns the grade, which DataActivity sends. */
    @Test
    fun pickGrade() {
        val data = launch(DataActivity::class.java)
        assertEquals(View.VISIBLE, data.findViewById<View>(R.id.lyPeopleData_grade).visibility)
        data.findViewById<View>(R.id.lyPeopleData_grade).performClick()
        throughResult(data, DataGradeActivity::class.java) {
            assertEquals("设置年级", text(it, R.id.tvDataGrade_title))
            val rv = it.findViewById<RecyclerView>(R.id.rvDataGrade)
            // There are nine grades; position 7, the eighth row, is 初二. It is scrolled into view
            // and waited for, because rows off screen have no view holder.
            assertEquals(9, rv.adapter!!.itemCount)
            rv.scrollToPosition(7)
            idleUntil("the 初二 row") { rv.findViewHolderForAdapterPosition(7) != null }
            rv.findViewHolderForAdapterPosition(7)!!.itemView.performClick()
        }
        // The picked grade is already shown before the test waits for the request.
        assertEquals("初二", text(data, R.id.tvPeopleData_grade))
        idleUntil("UserModify") { server.last("UserModify") != null }
        assertEquals("初二", server.state.user("10002").grade)
    }

    /** Feedback: 10 characters are refused; a longer text with a contact is sent, toasted and closed. */
    @Test
    fun feedback() {
        val fb = launch(FeedbackActivity::class.java)
        val content = fb.findViewById<EditText>(R.id.etFeedback_content)
        // Exactly ten characters are refused with a toast and no Feedback request, because the
        // rule asks for more than ten.
        content.setText("一二三四五六七八九十")
        fb.findViewById<View>(R.id.tvFeedback_complete).performClick()
        assertEquals("请输入10个字以上的反馈内容", ShadowToast.getTextOfLatestToast())
        assertNull(server.last("Feedback"))
        content.setText("题目的图片有时候加载不出来")
        fb.findViewById<EditText>(R.id.etFeedback_state).setText("13800000002")
        fb.findViewById<View>(R.id.tvFeedback_complete).performClick()
        idleUntil("closed") { fb.isFinishing }
        assertEquals("反馈成功", ShadowToast.getTextOfLatestToast())
        // single fails unless exactly one feedback row exists; the text is stored as mark and the
        // contact as src.
        val f = server.state.table("feedback").single()
        assertEquals("题目的图片有时候加载不出来", f["mark"].asString)
        assertEquals("13800000002", f["src"].asString)
    }

    /** About: the two agreements open their asset pages in WebActivity. */
    @Test
    fun about() {
        val about = launch(AboutActivity::class.java)
        assertEquals("版本号: 3.5.0", text(about, R.id.tvAbout_version))
        for ((id, page) in listOf(R.id.tvAbout_xie to "user_data.html", R.id.tvAbout_yin to "private_data.html")) {
            about.findViewById<View>(id).performClick()
            val intent = shadowOf(about).nextStartedActivity
            assertEquals(WebActivity::class.java.name, intent.component?.className)
            assertEquals("file:///android_asset/$page", intent.getStringExtra("url"))
            // Opening the asset throws if the page is not packaged, so the link cannot point to a
            // missing file.
            app.assets.open(page).close()
            // Launching WebActivity with the same intent shows that the URL is loaded into its
            // WebView.
            val web = launch(WebActivity::class.java, intent)
            assertEquals("file:///android_asset/$page", shadowOf(web.findViewById<android.webkit.WebView>(R.id.webWeb)).lastLoadedUrl)
        }
    }

    /** Invite: shares the link with the Room user's id. */
    @Test
    fun invite() {
        // A Room user built from the server's user 10002 supplies the id for the invite link.
        runBlocking { AppDatabase.getInstance(app).userDao().insert(server.state.user("10002").let {
            com.vellatra.learn.model.User("", "", it.id, it.type, it.name, it.mobile) }) }
        val invite = launch(InviteActivity::class.java)
        val button = invite.findViewById<View>(R.id.tvInvite_i)
        // The click is repeated on every poll until some activity has been started; peek leaves
        // that intent queued for the next line.
        idleUntil("shared") { button.performClick(); shadowOf(app).peekNextStartedActivity() != null }
        val chooser = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser wraps the send intent, whose text is the link ending in the user's id.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("https://invite.example/html/invite.aspx?id=10002", send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /** Service: the account name goes to the clipboard. */
    @Test
    fun serviceCopiesAccount() {
        val service = launch(ServiceActivity::class.java)
        service.findViewById<View>(R.id.btnService_copy).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals("demo_account01", clip.getItemAt(0).text)
        // Copying leaves the screen open and the save button enabled.
        assertFalse(service.isFinishing)
        assertTrue(service.findViewById<View>(R.id.btnService_save).isEnabled)
    }

    /** Settings: log out clears SP, deletes the Room user, logs out of IM and opens LoginActivity. */
    @Test
    fun settingsLogout() {
        // A stored user and a logged-in IM status give logout something to undo.
        runBlocking { AppDatabase.getInstance(app).userDao().insert(com.vellatra.learn.model.User("", "", "10002", "2", "李小明")) }
        NIMClient.setStatus(StatusCode.LOGINED)
        val setting = launch(SettingActivity::class.java)
        roomUser { it != null }
        val exit = setting.findViewById<View>(R.id.tvSetting_exit)
        assertEquals(View.VISIBLE, exit.visibility)
        exit.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling lets the logout steps queued on the main looper finish before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        // Each default differs from the expected value, so every check proves a value was written:
        // login false, user id empty, type -1.
        assertEquals(false, SPUtil[app, "app_login", true])
        assertEquals("", SPUtil[app, "user_id", "-1"])
        assertEquals("-1", SPUtil[app, "app_type", "1"])
        assertEquals(StatusCode.UNLOGIN, NIMClient.getStatus())
        assertEquals(LoginActivity::class.java.name, shadowOf(setting).nextStartedActivity.component?.className)
        assertTrue(setting.isFinishing)
        // The Room user must be gone.
        roomUser { it == null }
    }

    /** Me tab: guest texts, then (logged in) name, role and masked mobile from UserInfo. */
    @Test
    fun meTab() {
        // The first launch runs as a guest: the Me tab shows welcome texts, and its data row leads
        // to login.
        SPUtil.put(app, "app_private_protocol", "1")
        SPUtil.put(app, "app_login", false)
        var main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.lyMain_my).performClick()
        // The tab's views may not exist until the tab is picked, so findViewById can return null
        // until then.
        idleUntil("the Me tab") { main.findViewById<View>(R.id.tvMy_name)?.isShown == true }
        assertEquals("欢迎来到学习猫", text(main, R.id.tvMy_name))
        assertEquals("登录查看更多功能", text(main, R.id.tvMy_mobile))
        main.findViewById<View>(R.id.lyMy_data).performClick()
        assertEquals(LoginActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)

        SPUtil.put(app, "app_login", true)
        // A fresh MainActivity reads the login flag again, and UserInfo fills in the name, role
        // and mobile.
        main = launch(MainActivity::class.java)
        main.findViewById<View>(R.id.lyMain_my).performClick()
        idleUntil("UserInfo in the Me tab") { main.findViewById<TextView>(R.id.tvMy_name)?.text?.toString() == "李小明" }
        assertEquals("学生", text(main, R.id.tvMy_type))
        // Only the first three and last four digits of the mobile stay visible.
        assertEquals("138****0002", text(main, R.id.tvMy_mobile))
        assertEquals("每日签到", text(main, R.id.tvMy_edit))
        main.findViewById<View>(R.id.lyMy_data).performClick()
        assertEquals(DataActivity::class.java.name, shadowOf(main).nextStartedActivity.component?.className)
    }

    /** Avatar: album → Crop 200×200 → sent as UserModify imgdata; UserInfo brings the picture back into Room. */
    @Test
    fun avatar() {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val data = launch(DataActivity::class.java)
        idleUntil("UserInfo shown") { text(data, R.id.tvPeopleData_name) == "李小明" }
        data.findViewById<View>(R.id.lyPeopleData_avatar).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvSingle_center).performClick() // album
        val pick = shadowOf(data).nextStartedActivity
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        // A 640×480 JPEG in the cache plays the picked album image.
        val album = File(app.cacheDir, "album.jpg").apply {
            outputStream().use { Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) } }
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(album)))
        val crop = shadowOf(data).nextStartedActivity
        assertEquals(Uri.fromFile(album), crop.data)
        val out = crop.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        assertEquals(200, crop.getIntExtra("outputX", 0))
        // No crop app runs here, so the test writes a 200×200 scaled copy to the crop output path
        // itself before returning the result.
        File(out.path!!).outputStream().use {
            Bitmap.createScaledBitmap(album.inputStream().use { BitmapFactory.decodeStream(it) }, 200, 200, true).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        shadowOf(data).receiveResult(crop, Activity.RESULT_OK, Intent().putExtra(MediaStore.EXTRA_OUTPUT, out))
        idleUntil("UserModify") { server.last("UserModify") != null }
        val pic = server.state.user("10002").pic
        // The avatar is stored as a JPEG data URL; stripping the prefix and decoding the base64
        // gives a picture 200 px wide.
        val jpeg = java.util.Base64.getDecoder().decode(pic.removePrefix("data:image/jpeg;base64,"))
        assertEquals(200, BitmapFactory.decodeByteArray(jpeg, 0, jpeg.size).width)
        // Reopening DataActivity fetches UserInfo, which must bring the same picture string into
        // Room.
        launch(DataActivity::class.java)
        roomUser { it?.pic == pic }
    }

    /** Settings rows: night mode applied app-wide, the Glide disk cache emptied, rating opens the market. */
    @Test
    fun settingsRows() {
        // The default night mode is static for the whole process, so it is restored in finally to
        // keep it from leaking into later tests.
        val before = AppCompatDelegate.getDefaultNightMode()
        try {
            val setting = launch(SettingActivity::class.java)
            assertFalse(setting.findViewById<SwitchCompat>(R.id.swSetting_night).isChecked)
            setting.findViewById<SwitchCompat>(R.id.swSetting_night).isChecked = true
            assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
            // A newly launched settings screen reads the mode back and shows the switch on.
            assertTrue(launch(SettingActivity::class.java).findViewById<SwitchCompat>(R.id.swSetting_night).isChecked)
        } finally { AppCompatDelegate.setDefaultNightMode(before) }
        val setting = launch(SettingActivity::class.java)
        // A file in Glide's default disk cache folder must vanish after the clear is confirmed.
        val cached = File(app.cacheDir, "image_manager_disk_cache/cached.0").apply { parentFile!!.mkdirs(); writeText("x") }
        setting.findViewById<View>(R.id.lySetting_clear).performClick()
        (ShadowDialog.getLatestDialog() as android.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil("disk cache cleared") { !cached.exists() }
        setting.findViewById<View>(R.id.lySetting_good).performClick()
        // Rating opens the market details page for the app's package.
        assertEquals(Uri.parse("market://details?id=com.vellatra.learn"), shadowOf(setting).nextStartedActivity.data)
    }

    /** Service: the QR image is inserted into MediaStore as a JPEG, with the success toast. */
    @Test
    fun serviceSavesQr() {
        val service = launch(ServiceActivity::class.java)
        val resolver = shadowOf(app.contentResolver)
        val saved = ByteArrayOutputStream()
        // The shadow resolver gives the first inserted image a row URI ending in 1; registering a
        // stream there captures the bytes the activity writes.
        resolver.registerOutputStream(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"), saved)
        service.findViewById<View>(R.id.btnService_save).performClick()
        assertEquals("image/jpeg", resolver.insertStatements.single().contentValues.getAsString(MediaStore.Images.Media.MIME_TYPE))
        val qr = BitmapFactory.decodeResource(app.resources, R.mipmap.pic_my_qr)
        // The saved JPEG decodes to the same width as the QR mipmap.
        assertEquals(qr.width, BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).width)
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast())
    }
}
