// Replaces AdvancedLuban (me.shaohui.advancedluban): compresses pictures to JPEGs in the cache, listeners called on the main thread
package me.shaohui.advancedluban

import android.content.Context
import android.os.Handler
import android.os.Looper
import java.io.File
import top.zibin.luban.compressImage

class Luban private constructor(private val context: Context, private val files: List<File?>) {
    private var gear = THIRD_GEAR

    fun putGear(gear: Int) = apply { this.gear = gear }

    fun launch(listener: OnCompressListener) = compressAll({ listener.onStart() }, { listener.onSuccess(it[0]) }, { listener.onError(it) })

    fun launch(listener: OnMultiCompressListener) = compressAll({ listener.onStart() }, { listener.onSuccess(it) }, { listener.onError(it) })

    private fun compressAll(start: () -> Unit, success: (List<File>) -> Unit, error: (Throwable) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        main.post { start() }
        Thread {
            try {
                // Every gear other than FIRST_GEAR reaches compressImage as the same true flag. In
                // AdvancedLuban, CUSTOM_GEAR compresses by its own size settings.
                val result = files.map { compressImage(it!!, File(context.cacheDir, "luban_disk_cache"), gear != FIRST_GEAR) }
                main.post { success(result) }
            } catch (e: Throwable) {
                main.post { error(e) }
            }
        }.start()
    }

    companion object {
        const val FIRST_GEAR = 1
        const val THIRD_GEAR = 3

        @JvmStatic
        fun compress(context: Context, file: File?) = Luban(context, listOf(file))

        @JvmStatic
        fun compress(context: Context, files: List<File>) = Luban(context, files)
    }
}
