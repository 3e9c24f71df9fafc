package com.vellatra.learn.ui.translate

import com.youdao.sdk.ydtranslate.Translate

/**
 * A lookup result kept in memory by TranslateActivity, stamped with the millisecond clock.
 */
data class TranslateData(val id: Long, val translate: Translate?)
