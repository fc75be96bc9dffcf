package com.yk.scan.desktops

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.junit.After
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import zmstub.server.StubServer
import java.time.Duration

/** Boots the app as the launcher does, with the local replacement server and the configured key pairs. */
@RunWith(RobolectricTestRunner::class)
abstract class ZMTestBase {
    companion object {
        init {
            for (k in listOf("zm.baidu.ak", "zm.baidu.sk", "zm.volcano.ak", "zm.volcano.sk")) System.setProperty(k, "test-$k")
            StubServer.start()
        }
    }

    @After
    fun stopApp() {
        stopKoin()
    }

    fun idle(times: Int = 6) = repeat(times) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        Thread.sleep(50)
    }

    fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: Activity) = texts(activity.window.decorView)

    fun dialog(): Dialog? = ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }

    fun clickText(root: View, text: String) {
        fun find(v: View): View? = if (v is TextView && v.text.toString() == text) v
        else if (v is ViewGroup) (0 until v.childCount).firstNotNullOfOrNull { find(v.getChildAt(it)) } else null
        find(root)!!.performClick()
    }
}
