/*
 * Base class for the Robolectric tests. When the class first loads, its companion sets four key
 * properties and starts StubServer, before any subclass test runs in that JVM. stopKoin after each
 * test clears the Koin context, because starting Koin again in the next test's app throws while
 * one is still running. The helpers advance the main looper, collect visible texts, find the
 * showing dialog, and add or read gallery pictures through MediaStore.
 */
package com.yk.scan.desktops

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentUris
import android.content.ContentValues
import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zmstub.server.StubServer
import java.awt.image.BufferedImage
import java.io.File
import java.time.Duration
import javax.imageio.ImageIO

/** Boots the app as the launcher does, with the local replacement server and the configured key pairs. */
@RunWith(RobolectricTestRunner::class)
abstract class ZMTestBase {
    companion object {
        init {
            // Each value is "test-" plus the property's name; for example, zm.baidu.ak becomes
            // test-zm.baidu.ak.
            for (k in listOf("zm.baidu.ak", "zm.baidu.sk", "zm.volcano.ak", "zm.volcano.sk")) System.setProperty(k, "test-$k")
            StubServer.start()
        }
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    /**
     * Each step advances the paused main looper by 500 ms and sleeps 50 ms so background threads
     * can post results. The default of 6 steps gives 3 s of looper time.
     */
    fun idle(times: Int = 6) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(50)
    }

    /**
     * Walks depth-first in child order. An invisible view hides its whole subtree, and an empty
     * TextView adds "".
     */
    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    /**
     * Gives null when the latest dialog has been dismissed; it does not fall back to an earlier
     * dialog.
     */
    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    /** Puts a picture into the phone's gallery, readable by the album screens; [write] fills its file. */
    fun galleryPicture(name: String, write: (File) -> Unit) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val uri = app.contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, name); put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg") })!!
        // Reads the DATA column for the file path the provider assigned to the new entry.
        val path = app.contentResolver.query(uri, null, null, null, null)!!.use { it.moveToFirst(); it.getString(it.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)) }
        // Creates the parent directories so write can create the file at that path.
        File(path).parentFile!!.mkdirs()
        write(File(path))
    }

    /** Writes a 2600 × 2600 noise JPEG to [file]: over the services' 4 MB limit (in base64) unless compressed. */
    fun largePicture(file: File) {
        // Seed 1 gives the same pixels on every run. Random 24-bit colours leave the JPEG little
        // to compress.
        val random = java.util.Random(1)
        ImageIO.write(BufferedImage(2600, 2600, BufferedImage.TYPE_INT_RGB).apply {
            for (y in 0 until height) for (x in 0 until width) setRGB(x, y, random.nextInt(0x1000000))
        }, "jpg", file)
    }

    /** The bytes behind each gallery entry, as a gallery app opens them. */
    fun galleryBytes(): List<List<Byte>> = RuntimeEnvironment.getApplication().contentResolver.let { resolver ->
        resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)!!.use { c ->
            (0 until c.count).map { c.moveToPosition(it); ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, c.getLong(c.getColumnIndexOrThrow(MediaStore.Images.Media._ID))) }
        }.map { uri -> resolver.openInputStream(uri)!!.use { it.readBytes().toList() } }
    }

    fun clickText(root: View, text: String) {
        // Finds the first exact text match depth-first. If nothing matches, `!!` throws before any
        // click happens.
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        find(root)!!.performClick()
    }
}
