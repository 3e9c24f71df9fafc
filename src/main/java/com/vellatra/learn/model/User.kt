/*
 * Models a user both as a Room row in the user table, keyed by id, and as a Gson-parsed response
 * whose ret and msg fields Room ignores and does not store.
 */
package com.vellatra.learn.model

import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 *用户实体类
 */
@Entity(tableName = "user")
data class User(@Ignore @SerializedName("ret")val ret:String, @Ignore @SerializedName("msg")val msg:String,
                @PrimaryKey var id:String = "",          //用户账号
                var type:String = "",        //用户类型
                var name:String = "",        //用户昵称
                var mobile:String = "",      //用户手机
                var school:String = "",      //用户所属学校
                var grade:String = "",       //用户所属年级
                var subject:String = "",
                var pic:String = "",         //用户头像
                var stamp:String = "",
                var integral:String = "" ) { //用户积分
    /**
     * Builds a User without any arguments, with empty ret and msg, id "0", type "1" and every
     * other field empty.
     */
    constructor():this("","","0","1","","","","","","","","")
}
