package com.vellatra.learn.utils

import java.security.MessageDigest

/**
 * "%02x" keeps leading zeros, so the result is always 32 characters.
 */
object MD5 {
    /** Lowercase hex MD5 of the UTF-8 bytes. */
    fun stringToMD5(string: String): String =
        MessageDigest.getInstance("MD5").digest(string.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
