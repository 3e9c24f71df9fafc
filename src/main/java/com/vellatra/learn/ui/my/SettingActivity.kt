/*
 * Shows a settings screen for toggling dark mode, clearing the image cache, opening the app's
 * store page, opening feedback and logging out. onCreate uses the stored "app_login" flag to show
 * or hide the logout entry and sets the night switch from the current UI mode. It also starts
 * watching the database user into the user field, and then routes every tap through onClick.
 * Logout only removes the database row if the observer has already delivered a user. Cache
 * clearing is split: the disk cache is cleared on a new thread through mRunnable, and the memory
 * cache on the dialog's thread.
 */
package com.vellatra.learn.ui.my

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.View
import android.widget.CompoundButton

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDelegate
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.netease.nim.uikit.api.NimUIKit
import com.umeng.analytics.MobclickAgent
import com.vellatra.learn.R
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.model.User
import com.vellatra.learn.showToast
import com.vellatra.learn.ui.login.LoginActivity
import com.vellatra.learn.utils.FileUtils
import com.vellatra.learn.utils.SPUtil

import java.io.File

import kotlinx.android.synthetic.main.activity_setting.*
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SettingActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Holds the latest user row from the LiveData observer; it stays null until the first
     * emission, and showExit skips the database delete while it is null.
     */
    private var user: User?=null

    /**
     * Handed to a new Thread by showClear.
     */
    private val mRunnable = {
        Glide.get(this).clearDiskCache()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        // The preference defaults to false, so with no stored value the logout entry is hidden.
        if(SPUtil[this,"app_login",false]){
             tvSetting_exit.visibility= View.VISIBLE
        }else{
            tvSetting_exit.visibility=View.GONE
        }
        // Masking keeps only the night bits; an undefined night mode matches neither branch, so
        // the switch keeps its layout default.
        when (resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) {
            Configuration.UI_MODE_NIGHT_YES -> {
                swSetting_night.isChecked=true
            }
            Configuration.UI_MODE_NIGHT_NO -> {
                swSetting_night.isChecked=false

            }
        }
        val map= HashMap<String,Any>()
        map["night"]="yes"
        // AppCompatDelegate.setDefaultNightMode applies app-wide and recreates started AppCompat
        // activities, so onCreate runs again and re-syncs the switch from the new uiMode.
        swSetting_night.setOnCheckedChangeListener{ _: CompoundButton, b: Boolean ->
            MobclickAgent.onEventObject(this,"setting_dark",map)
            if(b){
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            }else{
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            }
        }
        getDatabaseUser()
        ivSetting_back.setOnClickListener(this)
        lySetting_clear.setOnClickListener(this)
        lySetting_good.setOnClickListener(this)
        lySetting_feedback.setOnClickListener(this)
        tvSetting_exit.setOnClickListener(this)
    }

    private fun  getDatabaseUser(){
        val database = AppDatabase.getInstance(this).userDao()
        // The observer is bound to this activity's lifecycle, so updates only arrive while it is
        // started and stop after it is destroyed.
        database.getUser().observe(this, Observer {
            user=it
        })

    }

    override fun onClick(v: View?) {
        // A null view gives a null id, which matches no branch.
        when (v?.id) {
            R.id.ivSetting_back -> {
                finish()
            }
            R.id.tvSetting_exit -> {
                showExit()
            }
            R.id.lySetting_clear -> {
                showClear()
            }
            R.id.lySetting_good -> {
                // Null when the manifest has no such meta-data.
                val channel = getChannel(this)
                try {
                    // The market: URI goes to whichever installed store app handles it, or the
                    // system lets the user choose among several.
                    val uri: Uri = Uri.parse("market://details?id=" + packageName)
                    val intent = Intent(Intent.ACTION_VIEW, uri)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    // Only these two exact spellings pin the intent to one store package; any
                    // other channel value, or null, leaves the choice open.
                    if (channel == "Huawei" || channel == "huawei") {
                        intent.setPackage("com.huawei.appmarket")
                    }
                    startActivity(intent)
                } catch (e: ActivityNotFoundException) {
                    showToast(this, "无法启动市场")
                }
            }
            R.id.lySetting_feedback -> {
                // Feedback needs a logged-in user; otherwise the user is sent to the login screen
                // instead.
                if(SPUtil[this,"app_login",false]) {
                    startActivity(Intent(this, FeedbackActivity::class.java))
                }else{
                    startActivity(Intent(this, LoginActivity::class.java))
                }
            }
        }
    }

    private fun showExit(){
        val builder= AlertDialog.Builder(this)
        builder.setTitle("退出登录")
        builder.setMessage("确认是否退出登录")
        builder.setNegativeButton(R.string.cancel,null)
        builder.setPositiveButton(R.string.determine,DialogInterface.OnClickListener { _, _ ->
            SPUtil.put(this,"app_login",false)
            val list= hashMapOf(
                "user_id" to "",
                "user_mobile" to "",
                "app_type" to "-1",
                "user_account" to "",
                "user_token" to ""
            )
            SPUtil.put2(this,list)
            NimUIKit.logout()
            if(user!=null){
                // The delete runs in GlobalScope, so it is not cancelled when the activity
                // finishes below.
                GlobalScope.launch {
                    val database = AppDatabase.getInstance(this@SettingActivity).userDao()
                    database.delete(user!!)
                }

            }
            tvSetting_exit.visibility=View.GONE
            startActivity(Intent(this,LoginActivity::class.java))
            finish()
        })
        builder.show()
    }

    private fun showClear() {
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("清除数据")
        builder.setMessage("是否确认清除缓存")
        builder.setPositiveButton(R.string.determine) { dialog, _ ->
            // Disk cache must be cleared off the main thread
            Thread(mRunnable).start()
            // Unlike the disk cache, the memory cache is cleared right here in the click handler.
            Glide.get(this).clearMemory()
            dialog.dismiss()
        }
        builder.setNegativeButton(R.string.cancel) { dialog, _ ->
           dialog.dismiss()
        }
        builder.show()
    }

    private fun deleteAllFile() {
        GlobalScope.launch {
            val path: String?
            path = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val file = getExternalFilesDir(null)
                if (file != null) {
                    file.path
                } else {
                    null
                }
            } else {
                Environment.getExternalStorageDirectory().toString() + "/YaQi"
            }
            val dir = File("$path/book")
            // Only the contents of the "book" subfolder are removed.
            FileUtils.deleteAllInDir(dir)
        }
    }

    /**
     * Reads the "UMENG_CHANNEL" string from application meta-data. It returns null for a null
     * context, missing meta-data or a missing key, and also when the package lookup throws
     * NameNotFoundException.
     */
    private fun getChannel(context: Context?): String? {
        if (context == null) return null
        var channel: String? = null
        try {
            val packageManager = context.packageManager
            if (packageManager != null) {
                val applicationInfo =
                    packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                if (applicationInfo != null) {
                    if (applicationInfo.metaData != null) {
                        channel = applicationInfo.metaData.getString("UMENG_CHANNEL")
                    }
                }
            }
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return channel
    }
}
