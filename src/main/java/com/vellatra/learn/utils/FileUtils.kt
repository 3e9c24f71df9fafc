package com.vellatra.learn.utils

import java.io.File

object FileUtils {
    /** Deletes a file or a whole directory. */
    fun delete(file: File): Boolean = file.deleteRecursively()

    /** Empties [dir] and keeps it. */
    fun deleteAllInDir(dir: File): Boolean = dir.listFiles()?.all { it.deleteRecursively() } ?: false
}
