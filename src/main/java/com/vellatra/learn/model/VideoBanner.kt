package com.vellatra.learn.model

import com.google.gson.annotations.SerializedName

/**
 *视频列表轮播信息实体类
 */
data class VideoBanner (@SerializedName("id")val id:String,@SerializedName("title")val title:String,
                   @SerializedName("pic")val pic:String,@SerializedName("urlStr")val url:String,
                   @SerializedName("vId")val vId:String){
}
