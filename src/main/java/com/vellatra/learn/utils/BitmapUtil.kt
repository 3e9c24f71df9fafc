/*
 * Converts images between content URIs, bitmaps, Base64 text and the shared media store. Both
 * bitmapToString overloads end in the bitmap version, which turns a missing bitmap into an empty
 * string. So a null URI, or a stream that cannot be opened or decoded, also yields an empty
 * string.
 */
package com.vellatra.learn.utils

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.provider.MediaStore
import android.util.Base64
import java.io.ByteArrayOutputStream

object BitmapUtil {
    /** Base64 of the image at [uri], JPEG-compressed. */
    fun bitmapToString(context: Context, uri: Uri?): String {
        val bitmap = uri?.let { u -> context.contentResolver.openInputStream(u)?.use { BitmapFactory.decodeStream(it) } }
        return bitmapToString(bitmap)
    }

    /** Base64 of [bitmap], JPEG-compressed; "" without a bitmap. */
    fun bitmapToString(bitmap: Bitmap?): String {
        if (bitmap == null) return ""
        val out = ByteArrayOutputStream()
        // Quality 80 of 100; Base64.DEFAULT also inserts line breaks into the encoded text.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out)
        return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT)
    }

    /** [bitmap] rotated by [angle] degrees. */
    fun rotateBitmap(angle: Int, bitmap: Bitmap?): Bitmap? {
        if (bitmap == null) return null
        val matrix = Matrix().apply { postRotate(angle.toFloat()) }
        // filter = true smooths the result; an angle that is not a multiple of 90 enlarges the
        // bitmap to fit the rotated bounds.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
    }

    /** Inserts [bitmap] as a JPEG into the shared image collection. */
    fun saveBitmapToGallery(context: Context, bitmap: Bitmap): Boolean {
        val values = ContentValues().apply {
            put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_${System.currentTimeMillis()}.jpg")
            put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
        }
        // Returns false when the media store refuses the insert; the file name is built from the
        // current time in milliseconds.
        val uri = context.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values) ?: return false
        // The result is compress's own success flag, or false when no output stream can be opened
        // for the new entry.
        return context.contentResolver.openOutputStream(uri)?.use {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it)
        } ?: false
    }
}
