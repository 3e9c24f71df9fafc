/*
 * Lets app code use Material's TabLayoutMediator under this package name.
 */
package com.vellatra.learn.utils

typealias TabLayoutMediator = com.google.android.material.tabs.TabLayoutMediator
