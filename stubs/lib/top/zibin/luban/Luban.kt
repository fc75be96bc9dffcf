// Replaces Luban (top.zibin.luban): compresses a picture to a JPEG in the cache, listener called on the main thread
package top.zibin.luban

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Handler
import android.os.Looper
import java.io.File
import java.io.FileOutputStream

class Luban private constructor(private val context: Context) {
    private var path: String? = null
    private var ignoreSize = 100
    private var listener: OnCompressListener? = null

    /**
     * Each call replaces the path, so only the last one is compressed, whereas Luban adds every
     * loaded path and reports each result.
     */
    fun load(path: String?) = apply { this.path = path }

    fun ignoreBy(size: Int) = apply { ignoreSize = size }

    fun setCompressListener(listener: OnCompressListener) = apply { this.listener = listener }

    fun launch() {
        val main = Handler(Looper.getMainLooper())
        main.post { listener?.onStart() }
        Thread {
            try {
                val source = File(path!!)
                val file = if (source.length() <= ignoreSize * 1024L) source else compressImage(source, File(context.cacheDir, "luban_disk_cache"), true)
                main.post { listener?.onSuccess(file) }
            } catch (e: Throwable) {
                main.post { listener?.onError(e) }
            }
        }.start()
    }

    companion object {
        @JvmStatic
        fun with(context: Context) = Luban(context)
    }
}

internal fun compressImage(source: File, dir: File, sample: Boolean): File {
    val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(source.path, options)
    options.inSampleSize = if (sample) maxOf(1, maxOf(options.outWidth, options.outHeight) / 1280) else 1
    options.inJustDecodeBounds = false
    val bitmap = BitmapFactory.decodeFile(source.path, options) ?: throw IllegalArgumentException("not a picture: $source")
    dir.mkdirs()
    val target = File(dir, "${System.currentTimeMillis()}${(Math.random() * 1000).toInt()}.jpg")
    FileOutputStream(target).use { bitmap.compress(Bitmap.CompressFormat.JPEG, 60, it) }
    bitmap.recycle()
    return target
}
