/*
 * Parsed poetry response holding a numeric status, a message and a list of PoetryResult items.
 */
package com.vellatra.learn.ui.poetry

data class Poetry(val status: Int, val msg: String, val result: ArrayList<PoetryResult>)
