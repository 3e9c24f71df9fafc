package com.vellatra.learn.utils

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

object ClipToOther {
    /** Copies text to the system clipboard. */
    fun clip(context: Context, text: String) {
        // "text" is only the clip's label; the pasted content is [text].
        val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        cm.setPrimaryClip(ClipData.newPlainText("text", text))
    }

    /**
     * Returns true only when the package manager knows the package; NameNotFoundException becomes
     * false.
     */
    fun isInstalled(context: Context, packageName: String): Boolean = try {
        context.packageManager.getPackageInfo(packageName, 0)
        true
    } catch (e: PackageManager.NameNotFoundException) {
        false
    }

    /** Opens the launcher activity of another app. */
    fun openCLD(packageName: String, context: Context) {
        // Does nothing when the package has no launcher activity.
        context.packageManager.getLaunchIntentForPackage(packageName)?.let {
            // NEW_TASK lets a non-activity context start it.
            it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(it)
        }
    }

    /**
     * With no app able to handle ACTION_SEND, startActivity throws ActivityNotFoundException.
     */
    private fun sendText(text: String) = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_TEXT, text)
    }

    /** Shares plain text straight to the system share target. */
    fun allShare(context: Context, text: String) = context.startActivity(sendText(text))

    /** Shares plain text through the chooser. */
    fun allShare2(context: Context, text: String, title: String = "分享") =
        context.startActivity(Intent.createChooser(sendText(text), title))
}
