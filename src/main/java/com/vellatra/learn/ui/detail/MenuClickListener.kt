/*
 * Handles a pick from the start drawer menu. It pauses the player, cancels pending Rx work and
 * resets the track names, then moves the pager to the picked position before closing the drawer.
 */
package com.vellatra.learn.ui.detail

import android.view.View

import androidx.core.view.GravityCompat

import com.vellatra.learn.listeners.OnAdapterPressListener
import com.vellatra.learn.utils.Logger

class MenuClickListener(private val provider: MenuClickListenerProvider) :
    OnAdapterPressListener<String> {
    /**
     * Both of these overrides only defer to the interface defaults.
     */
    override fun onCopy(position: Int, data: String) {
        super.onCopy(position, data)
    }

    override fun onLogin(position: Int, data: String) {
        super.onLogin(position, data)
    }

    override fun onClick(view: View?, position: Int, data: String) {
        Logger.d("OnAdapterPressListener: name " + data)

        provider.fragment.player?.pause()
        provider.fragment.compositeDisposable.clear()
        provider.fragment.nowName = data
        provider.fragment.name = ""//强制刷新MediaPlay
        // A change of page here reaches the pager's registered change callback.
        provider.fragment.binder.vpReadBook.currentItem = position
        provider.fragment.binder.drawReadBook.closeDrawer(GravityCompat.START)
    }


}
