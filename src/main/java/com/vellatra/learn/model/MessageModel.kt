/*
 * Holds one message record parsed by Gson and turns a Chinese category string into a display
 * label, an icon resource and a View visibility flag. The helpers read only their parameters, not
 * this record's fields, so callers choose whether to pass kind or subKind.
 */
package com.vellatra.learn.model

import android.view.View
import com.google.gson.annotations.SerializedName
import com.vellatra.learn.R

/**
 * The JSON key pubPic lands in avatar, and isFinish is the only var, so it alone can change after
 * parsing.
 */
data class MessageModel(
    @SerializedName("id") val id: String,
    @SerializedName("uId") val uId: String,
    @SerializedName("cId") val cId: String,
    @SerializedName("tId") val tId: String,
    @SerializedName("sId") val sId: String,
    @SerializedName("kind") val kind: String,
    @SerializedName("subKind") val subKind: String,
    @SerializedName("msgMark") val msgMark: String,
    @SerializedName("stamp") val stamp: String,
    @SerializedName("title") val title: String,
    @SerializedName("mark") val mark: String,
    @SerializedName("className") val className: String,
    @SerializedName("pubName") val pubName: String,
    @SerializedName("issue") val issue: String,
    @SerializedName("urlStr") val urlStr: String,
    @SerializedName("pic") val pic: String,
    @SerializedName("isOwner") val isOwner : String,
    @SerializedName("pubPic") val avatar: String,
    @SerializedName("isFinish") var isFinish: String,
    @SerializedName("state") val state: String
){

    fun getMessageText(text:String):String{
        // Any category outside the five listed yields the generic label.
        return when(text){
            "系统" -> "系统消息"
            "问卷" -> "问卷消息"
            "通知" -> "通知消息"
            "答疑" -> "答疑消息"
            "班级" -> "班级消息"
            else -> "消息"
        }
    }

    fun getMessageImage(text:String):Int{
        // Starting at the system icon makes it the fallback for unknown categories.
        var id = R.mipmap.ic_systemnews
      when(text){
          "系统" -> id = R.mipmap.ic_systemnews
          "问卷" -> id = R.mipmap.ic_quesnews
          "通知" -> id = R.mipmap.ic_informnews
          "答疑" -> id = R.mipmap.ic_informans
          "班级" -> id = R.mipmap.ic_classnews
      }
      return id
    }

    fun getMessageLookVisibility(subKind:String,urlStr:String?):Int{
        // system messages without a link have nothing to open
        if(subKind == "系统"){
            // So "系统" with a null or empty urlStr gives GONE, while "系统" with a link reaches the
            // list below and gives VISIBLE.
            if(urlStr.isNullOrEmpty()){
                return View.GONE
            }
        }
        return when(subKind){
            "通知","班级","问卷","系统","答疑"->{
                View.VISIBLE
            }
            else -> {
                View.GONE
            }
        }
    }

}
