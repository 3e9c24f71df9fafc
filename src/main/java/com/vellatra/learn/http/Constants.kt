package com.vellatra.learn.http

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

/**
 * A null ANDROID_ID becomes an empty string, so callers always receive a String.
 */
object Constants {
    /** The device id the server keys SMS codes and logins by. */
    @SuppressLint("HardwareIds")
    @JvmStatic
    fun getAndroidId(context: Context): String =
        Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID) ?: ""
}
