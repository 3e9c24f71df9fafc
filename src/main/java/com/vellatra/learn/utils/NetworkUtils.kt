/*
 * Reports whether the active network is connected; having no active network counts as not
 * connected.
 */
package com.vellatra.learn.utils

import android.content.Context
import android.net.ConnectivityManager

class NetworkUtils(private val context: Context) {
    @Suppress("DEPRECATION")
    fun hasNetworkConnection(): Boolean {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return cm.activeNetworkInfo?.isConnected == true
    }
}
