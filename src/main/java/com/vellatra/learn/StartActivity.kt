/*
 * Maps a home tool cell's title to the activity class it opens, matching the exact title text.
 */
package com.vellatra.learn

import android.content.Context
import android.content.Intent
import com.vellatra.learn.ui.calculator.CalculatorActivity
import com.vellatra.learn.ui.dictionary.DictionaryActivity
import com.vellatra.learn.ui.learn.video.LearnVideoActivity
import com.vellatra.learn.ui.learn.LearnActivity
import com.vellatra.learn.ui.poetry.PoetryActivity
import com.vellatra.learn.ui.translate.TranslateActivity

/**
 * Opens the screen of a home tool cell by its title; blank cells open nothing.
 */
fun startActivity(context: Context, title: String) {
    // Any other title, including a blank one, returns before an Intent is built, so nothing
    // starts.
    val screen: Class<*> = when (title) {
        "单位换算" -> CalculatorActivity::class.java
        "英汉翻译" -> TranslateActivity::class.java
        "汉语词典" -> DictionaryActivity::class.java
        "古诗助手" -> PoetryActivity::class.java
        "学习公式" -> LearnActivity::class.java
        "学习视频" -> LearnVideoActivity::class.java
        else -> return
    }
    context.startActivity(Intent(context, screen))
}
