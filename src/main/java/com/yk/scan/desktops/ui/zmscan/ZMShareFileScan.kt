package com.yk.scan.desktops.ui.zmscan

import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.graphics.pdf.PdfDocument
import androidx.core.content.FileProvider
import java.io.File
import java.io.FileOutputStream

object ZMShareFileScan {
    private val pdfImages = HashMap<String, MutableList<String>>()

    fun openFileByApp(context: Context, file: File) = share(context, "image/*", listOf(file))

    fun openFileByApp(context: Context, files: List<File>) = share(context, "image/*", files)

    fun openPdfByApp(context: Context, file: File) = share(context, "application/pdf", listOf(file))

    // Writes the PDF at pdfPath with every image handed for it so far, one page each
    fun imageToPDF(imagePath: String, pdfPath: String) {
        val images = pdfImages.getOrPut(pdfPath) { mutableListOf() }.apply { add(imagePath) }
        val document = PdfDocument()
        for (path in images) {
            val bitmap = BitmapFactory.decodeFile(path) ?: continue
            val page = document.startPage(
                PdfDocument.PageInfo.Builder(bitmap.width, bitmap.height, document.pages.size + 1).create()
            )
            page.canvas.drawBitmap(bitmap, 0f, 0f, null)
            document.finishPage(page)
        }
        File(pdfPath).parentFile?.mkdirs()
        FileOutputStream(pdfPath).use { document.writeTo(it) }
        document.close()
    }

    private fun share(context: Context, type: String, files: List<File>) {
        val uris = ArrayList(files.map { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it) })
        val intent = Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).setType(type)
        if (uris.size == 1) intent.putExtra(Intent.EXTRA_STREAM, uris[0]) else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}
