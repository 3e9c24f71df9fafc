/*
 * The phase of a load: in progress, finished or failed.
 */
package com.vellatra.learn.paging

enum class Status {
    RUNNING, SUCCESS, FAILED
}
