/*
 * Extracts every entry of a zip archive under a target folder, creating folders as needed, and
 * reports success as a boolean instead of throwing.
 */
package com.vellatra.learn.utils

import java.io.File
import java.io.FileInputStream
import java.util.zip.ZipInputStream

object ZipFileUtil {
    /** Unpacks [zipFile] into [outDir]; false on any error. */
    fun unZipFolder(zipFile: String, outDir: String): Boolean = try {
        val root = File(outDir).canonicalFile
        ZipInputStream(FileInputStream(zipFile)).use { zip ->
            generateSequence { zip.nextEntry }.forEach { entry ->
                val out = File(root, entry.name).canonicalFile
                // Canonical paths resolve any .. in an entry name, so "../x" unpacked into out/
                // would land beside out. Such an entry aborts the rest of the unpack, and the call
                // returns false.
                if (!out.path.startsWith(root.path + File.separator)) throw SecurityException(entry.name)
                if (entry.isDirectory) out.mkdirs() else {
                    out.parentFile?.mkdirs()
                    out.outputStream().use { zip.copyTo(it) }
                }
            }
        }
        true
    } catch (e: Exception) {
        e.printStackTrace()
        false
    }
}
