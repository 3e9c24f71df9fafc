package com.vellatra.learn

import android.content.Context
import android.content.Intent
import com.vellatra.learn.ui.calculator.CalculatorActivity
import com.vellatra.learn.ui.translate.TranslateActivity

/**
 * Opens the screen of a home tool cell by its title; blank cells open nothing.
 * Still to add as their activities join the build: 学习视频 LearnVideoActivity, 汉语词典 DictionaryActivity,
 * 古诗助手 PoetryActivity, 学习公式 LearnActivity.
 */
fun startActivity(context: Context, title: String) {
    val screen: Class<*> = when (title) {
        "单位换算" -> CalculatorActivity::class.java
        "英汉翻译" -> TranslateActivity::class.java
        else -> return
    }
    context.startActivity(Intent(context, screen))
}
