/*
 * Pairs an Int image value with a title; nothing here is mapped from JSON.
 */
package com.vellatra.learn.model

data class Calculator(val image:Int,val title:String)
