/*
 * Shares files through the system chooser and builds PDFs without a PDF library. For each PDF
 * path, imageToPDF remembers every image path passed so far and rewrites the whole file on each
 * call. The pages are therefore those images in call order since the process started. JPEG files
 * are embedded byte for byte, and other images are decoded and re-encoded first.
 */
package com.yk.scan.desktops.ui.zmscan

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import androidx.core.content.FileProvider
import java.io.ByteArrayOutputStream
import java.io.File

object ZMShareFileScan {
    /**
     * Held in memory only and never emptied, so passing the same image path again adds the same
     * page again.
     */
    private val pdfImages = HashMap<String, MutableList<String>>()

    fun openFileByApp(context: Context, file: File) = share(context, "image/*", listOf(file))

    fun openFileByApp(context: Context, files: List<File>) = share(context, "image/*", files)

    fun openPdfByApp(context: Context, file: File) = share(context, "application/pdf", listOf(file))

    // Writes the PDF at pdfPath with every image handed for it so far, one JPEG page each
    fun imageToPDF(imagePath: String, pdfPath: String) {
        val images = pdfImages.getOrPut(pdfPath) { mutableListOf() }.apply { add(imagePath) }
        val out = ByteArrayOutputStream()
        val offsets = mutableListOf<Int>()
        fun obj(body: String, stream: ByteArray? = null) {
            offsets.add(out.size())
            out.write("${offsets.size} 0 obj\n$body\n".toByteArray())
            if (stream != null) out.write(stream + "\nendstream".toByteArray())
            out.write("\nendobj\n".toByteArray())
        }
        out.write("%PDF-1.4\n".toByteArray())
        obj("<</Type/Catalog/Pages 2 0 R>>")
        // Objects are numbered in creation order: 1 is the catalog, 2 is the page tree, then there
        // are three objects per image. So image k (counting from 0) has its page at 3 + 3k, and
        // two images give Kids[3 0 R 6 0 R].
        obj("<</Type/Pages/Count ${images.size}/Kids[${images.indices.joinToString(" ") { "${3 + it * 3} 0 R" }}]>>")
        for (path in images) {
            var jpeg = File(path).readBytes()
            if (jpeg.size < 2 || jpeg[0] != 0xFF.toByte() || jpeg[1] != 0xD8.toByte()) {
                jpeg = ByteArrayOutputStream().also { BitmapFactory.decodeFile(path).compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
            }
            var i = 2
            // Skips marker segments starting just after the start marker. Each length is the
            // big-endian pair after the marker code and leaves out the two marker bytes, hence the
            // + 2. The loop stops at a C0, C1 or C2 frame header.
            while (i + 9 < jpeg.size && (jpeg[i + 1].toInt() and 0xFF) !in listOf(0xC0, 0xC1, 0xC2)) {
                i += 2 + ((jpeg[i + 2].toInt() and 0xFF) shl 8 or (jpeg[i + 3].toInt() and 0xFF))
            }
            // In the frame header, bytes 5–6 hold the height and bytes 7–8 the width. Byte 9 is
            // the component count, and 1 means grayscale.
            val h = (jpeg[i + 5].toInt() and 0xFF) shl 8 or (jpeg[i + 6].toInt() and 0xFF)
            val w = (jpeg[i + 7].toInt() and 0xFF) shl 8 or (jpeg[i + 8].toInt() and 0xFF)
            val n = offsets.size + 1
            obj("<</Type/Page/Parent 2 0 R/MediaBox[0 0 $w $h]/Resources<</XObject<</Im ${n + 1} 0 R>>>>/Contents ${n + 2} 0 R>>")
            obj("<</Type/XObject/Subtype/Image/Width $w/Height $h/ColorSpace/${if (jpeg[i + 9].toInt() == 1) "DeviceGray" else "DeviceRGB"}/BitsPerComponent 8/Filter/DCTDecode/Length ${jpeg.size}>>stream", jpeg)
            // Scales the unit image square to w by h, so each page is as many points wide and high
            // as the image has pixels.
            val draw = "q $w 0 0 $h 0 0 cm /Im Do Q".toByteArray()
            obj("<</Length ${draw.size}>>stream", draw)
        }
        val xref = out.size()
        out.write("xref\n0 ${offsets.size + 1}\n0000000000 65535 f \n".toByteArray())
        offsets.forEach { out.write("%010d 00000 n \n".format(it).toByteArray()) }
        out.write("trailer\n<</Size ${offsets.size + 1}/Root 1 0 R>>\nstartxref\n$xref\n%%EOF\n".toByteArray())
        File(pdfPath).parentFile?.mkdirs()
        File(pdfPath).writeBytes(out.toByteArray())
    }

    private fun share(context: Context, type: String, files: List<File>) {
        val uris = ArrayList(files.map { FileProvider.getUriForFile(context, context.packageName + ".fileprovider", it) })
        // One file is sent as a single stream and several as a list. The read flag lets the
        // receiving app open the content URIs.
        val intent = Intent(if (uris.size == 1) Intent.ACTION_SEND else Intent.ACTION_SEND_MULTIPLE).setType(type)
        if (uris.size == 1) intent.putExtra(Intent.EXTRA_STREAM, uris[0]) else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(Intent.createChooser(intent, "分享"))
    }
}
