/*
 * An immutable load state, built only through LOADED, LOADING or error(msg), each pairing a Status
 * with an optional message.
 */
package com.vellatra.learn.paging

data class NetworkState private constructor(val status : Status, val msg : String? = null) {

    companion object {
        val LOADED = NetworkState(Status.SUCCESS)
        val LOADING = NetworkState(Status.RUNNING)

        fun error(msg : String?) = NetworkState(Status.FAILED, msg)
    }
}
