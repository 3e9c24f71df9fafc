/*
 * MediaPlayer timed-text listener that only logs each TimedText it receives, printing null when
 * none is passed.
 */
package com.vellatra.learn.ui.detail

import android.media.MediaPlayer
import android.media.TimedText

import com.vellatra.learn.utils.Logger

object TimedTextLogger : MediaPlayer.OnTimedTextListener {
    override fun onTimedText(player: MediaPlayer?, text: TimedText?) {
        Logger.d("setOnTimedTextListener: " + text)
    }

}
