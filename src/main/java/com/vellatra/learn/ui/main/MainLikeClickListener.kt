/*
 * Opens a tapped liked item's link in WebActivity, started from the owning fragment with the link
 * in the "url" extra.
 */
package com.vellatra.learn.ui.main

import android.content.Intent
import android.view.View

import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.model.MainLike
import com.vellatra.learn.ui.WebActivity

class MainLikeClickListener internal constructor(private val owner: MainLikeClickInit) : OnAdapterPressListener<MainLike> {
    override fun onClick(v: View?, position: Int, data: MainLike) {
        // Items whose urlStr is null or empty are ignored, so nothing opens.
        if (data.urlStr.isNullOrEmpty()) return
        val intent = Intent(owner.fragment.requireActivity(), WebActivity::class.java)
        intent.putExtra("url", data.urlStr)
        owner.fragment.startActivity(intent)
    }
}
