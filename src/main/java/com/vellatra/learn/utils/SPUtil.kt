/*
 * Stores and reads single values or string maps. Each write is committed with apply, which updates
 * memory at once and writes to disk in the background.
 */
package com.vellatra.learn.utils

import android.content.Context

/**
 * SharedPreferences in the "share_data" file; the stored type follows the value or default.
 */
object SPUtil {
    private const val FILE_NAME = "share_data"

    private fun sp(context: Context) = context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE)

    fun put(context: Context, key: String, value: Any?) {
        val editor = sp(context).edit()
        // Values of any other type, Double included, are stored as their toString text. A null
        // value goes to putString, which removes the key.
        when (value) {
            is Boolean -> editor.putBoolean(key, value)
            is Int -> editor.putInt(key, value)
            is Long -> editor.putLong(key, value)
            is Float -> editor.putFloat(key, value)
            else -> editor.putString(key, value?.toString())
        }
        editor.apply()
    }

    fun put2(context: Context, map: HashMap<String, String>) {
        val editor = sp(context).edit()
        for ((key, value) in map) editor.putString(key, value)
        editor.apply()
    }

    /**
     * The getter is picked by the runtime type of the default. For example, SPUtil[ctx,
     * "app_type", "-1"] uses getString. Defaults must be Boolean, Int, Long, Float, String or
     * null, and reading a key stored with a different type throws ClassCastException.
     */
    @Suppress("UNCHECKED_CAST")
    operator fun <T> get(context: Context, key: String, default: T): T {
        val sp = sp(context)
        return when (default) {
            is Boolean -> sp.getBoolean(key, default)
            is Int -> sp.getInt(key, default)
            is Long -> sp.getLong(key, default)
            is Float -> sp.getFloat(key, default)
            else -> sp.getString(key, default as String?)
        } as T
    }
}
