/*
 * Callback that receives the TrackInfo of a clicked book item.
 */
package com.vellatra.learn.listeners

import com.vellatra.learn.model.TrackInfo

interface OnBookClickListener {
    fun onClick(trackInfo: TrackInfo)
}
