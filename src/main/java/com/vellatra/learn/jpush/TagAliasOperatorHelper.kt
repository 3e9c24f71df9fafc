/*
 * Holds one lazily built instance whose four callbacks each write a debug line with the operation
 * name and the JPushMessage's toString; nothing is stored or returned.
 */
package com.vellatra.learn.jpush

import android.content.Context
import cn.jpush.android.api.JPushMessage
import com.vellatra.learn.utils.Logger

/**
 * Receives the results of JPush tag, alias and mobile-number operations; they are only logged.
 */
class TagAliasOperatorHelper private constructor() {

    fun onTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        Logger.d(TAG, "[onTagOperatorResult] $jPushMessage")
    }

    fun onCheckTagOperatorResult(context: Context, jPushMessage: JPushMessage) {
        Logger.d(TAG, "[onCheckTagOperatorResult] $jPushMessage")
    }

    fun onAliasOperatorResult(context: Context, jPushMessage: JPushMessage) {
        Logger.d(TAG, "[onAliasOperatorResult] $jPushMessage")
    }

    fun onMobileNumberOperatorResult(context: Context, jPushMessage: JPushMessage) {
        Logger.d(TAG, "[onMobileNumberOperatorResult] $jPushMessage")
    }

    companion object {
        private const val TAG = "TagAliasOperatorHelper"
        /**
         * by lazy is synchronized by default, so concurrent first calls to getInstance still get
         * one instance, and every later call returns it.
         */
        private val helper by lazy { TagAliasOperatorHelper() }

        fun getInstance(): TagAliasOperatorHelper? = helper
    }
}
