/*
 * Holds the user id and filter fields that shape and sign question requests.
 */
package com.vellatra.learn.paging.question

data class QuestionDataSource(var uId: String = "-1", var grade :String = "",var state:String = "",var subject:String = "",var time:String = "", var qId:String = "", var tId:String="", var integral:String ="")
