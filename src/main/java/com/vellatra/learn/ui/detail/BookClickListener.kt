/*
 * Responds to a tap on one track of the current page. It first cancels pending Rx work held in the
 * fragment's composite, copies the fragment's repeat flag into the tap view, and tints the repeat
 * icon and label accent or gray to match. In repeat mode it computes the remaining span from the
 * track start, then either reinitialises the player for a different track or seeks within the
 * loaded one. Otherwise it stores the start time, then either plays or reinitialises. All state
 * lives on provider.fragment, so this listener keeps none of its own.
 */
package com.vellatra.learn.ui.detail

import android.content.res.ColorStateList
import android.media.MediaPlayer
import android.os.Build

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.vellatra.learn.R
import com.vellatra.learn.listeners.OnBookClickListener
import com.vellatra.learn.model.TrackInfo
import com.vellatra.learn.utils.Logger

//单个item被点击事件
class BookClickListener(private val provider: BookClickListenerProvider) : OnBookClickListener {
    override fun onClick(trackInfo: TrackInfo) {
        // Marks this change as a tap; the page callback sets the same flag false for swipes.
        provider.fragment.isPress = true
        provider.fragment.compositeDisposable.clear()//清空之前任务
        //下面表示取消之前的点击事件，开始直接播放
        provider.fragment.binder.vReadBookClick.isRepeat = provider.fragment.isRepeat
        Logger.d("点击: " + provider.fragment.isRepeat)
        // Set before the branch below, so the repeat path can compare the tapped track against
        // name.
        provider.fragment.nowName = trackInfo.name
        if (provider.fragment.isRepeat) {
            ImageViewCompat.setImageTintList(
                provider.fragment.binder.ivReadBookRepeat,
                ColorStateList.valueOf(
                    ContextCompat.getColor(provider.fragment.requireActivity(), R.color.colorAccent)
                )
            )
            provider.fragment.binder.tvReadBookRepeat.setTextColor(
                ContextCompat.getColor(provider.fragment.requireActivity(), R.color.colorAccent)
            )
            //重复练习，从头开始
            val timeStart: Float = trackInfo.start.toFloat() * 1000
            provider.fragment.jisuanTime(
                provider.fragment.bookModel?.pages,
                provider.fragment.binder.vpReadBook.currentItem
            )
            // Remaining span from the tapped start to timeAllEnd, read after jisuanTime has run
            // for the current page; e.g. 12000 minus 2500 gives 9500.
            provider.fragment.timeRunAllEnd =
                provider.fragment.timeAllEnd - timeStart

            Logger.d("onBookClickListener1: timeRunAllEnd " + provider.fragment.timeRunAllEnd)
            Logger.d("onBookClickListener2: timeAllEnd " + provider.fragment.timeAllEnd)
            Logger.d("onBookClickListener3: timeAllStart " + provider.fragment.timeAllStart)

            if (provider.fragment.name != provider.fragment.nowName) { //不是同一首歌
                provider.fragment.initPlayer(trackInfo)
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    //API26以上才能用seekTo(MSEC, SEEK_CLOSEST)
                    provider.fragment.player?.seekTo(
                        timeStart.toLong(),
                        MediaPlayer.SEEK_CLOSEST
                    )//毫秒单位，start为秒，已乘以1000
                } else {
                    provider.fragment.player?.seekTo(timeStart.toInt())//毫秒单位，start为秒，已乘以1000
                }
            }
        } else {
            ImageViewCompat.setImageTintList(
                provider.fragment.binder.ivReadBookRepeat,
                ColorStateList.valueOf(
                    ContextCompat.getColor(provider.fragment.requireActivity(), R.color.text_gray)
                )
            )
            provider.fragment.binder.tvReadBookRepeat.setTextColor(
                ContextCompat.getColor(provider.fragment.requireActivity(), R.color.text_gray)
            )

            Logger.d("onBookClickListener: " + trackInfo.name)
            Logger.d("onBookClickListener2: " + provider.fragment.name)
            provider.fragment.timeStart = trackInfo.start.toFloat() * 1000
            // A different name is stored before initPlayer, so a later tap on the same track takes
            // playAudio instead.
            if (provider.fragment.name == trackInfo.name) { //是同一首歌
                provider.fragment.playAudio(trackInfo)
            } else {
                provider.fragment.name = trackInfo.name
                provider.fragment.initPlayer(trackInfo)
            }
        }
    }
}
