// Replaces Luban's OnCompressListener (top.zibin.luban)
package top.zibin.luban

import java.io.File

interface OnCompressListener {
    fun onStart()

    fun onSuccess(file: File)

    fun onError(e: Throwable)
}
