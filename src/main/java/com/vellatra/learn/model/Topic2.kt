/*
 * Pairs a Topic with a nullable Uri; onVisible repeats Topic's both-true visibility rule.
 */
package com.vellatra.learn.model

import android.net.Uri
import android.view.View

data class Topic2(var topic: Topic, var pic: Uri?) {
    fun onVisible(n: Boolean, o: Boolean): Int {
        return if (n && o) View.VISIBLE else View.GONE
    }
}
