/*
 * Receives a JSON response string; when its "ret" field is "1" the text becomes a User saved to
 * the database in a coroutine, then the activity's dialog closes.
 */
package com.vellatra.learn.ui.my

import com.google.gson.Gson
import com.vellatra.learn.db.AppDatabase
import com.vellatra.learn.model.User
import com.vellatra.learn.utils.Logger

import io.reactivex.functions.Consumer

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.json.JSONException
import org.json.JSONObject

class DataResponseConsumer(private val activity: DataActivity) : Consumer<String> {

    override fun accept(t: String) {
        try {
            val jsonObject = JSONObject(t)
            Logger.d("TAG", jsonObject.toString())
            // A missing "ret" key throws JSONException, which also skips the dismiss below.
            if (jsonObject.getString("ret") == "1") {
                val user = Gson().fromJson(t, User::class.java)
                GlobalScope.launch {
                    AppDatabase.getInstance(activity).userDao().insert(user)
                }
            }
            // Runs whether or not a user was saved, before the insert may have finished.
            activity.simpleDialog.dismiss()
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

}
