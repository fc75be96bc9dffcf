/*
 * File and bitmap helpers. readFileByBytes and bytes2Bitmap return null for null, empty or missing
 * input instead of throwing.
 */
package com.yk.scan.desktops.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Environment
import java.io.File
import java.io.FileOutputStream

object ZMFileUtils {
    fun readFileByBytes(path: String?): ByteArray? =
        if (path.isNullOrEmpty() || !File(path).exists()) null else File(path).readBytes()

    /**
     * A null path gives File(""), not null.
     */
    fun getFileByPath(path: String?): File = File(path ?: "")

    fun bytes2Bitmap(bytes: ByteArray?): Bitmap? =
        if (bytes == null || bytes.isEmpty()) null else BitmapFactory.decodeByteArray(bytes, 0, bytes.size)

    fun saveBitmap(bitmap: Bitmap?, context: Context): String {
        val file = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "${System.currentTimeMillis()}.jpg")
        // The file is created even when the bitmap is null, so an empty file's path is returned in
        // that case.
        FileOutputStream(file).use { bitmap?.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        return file.absolutePath
    }

    fun getRootPath(): File = Environment.getExternalStorageDirectory()
}
