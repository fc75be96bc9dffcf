/*
 * Tests the confirm rules of ZMEditContentDialog and the repeat-click windows of
 * ZMRxUtils.doubleClick and the click extension.
 */
package com.yk.scan.desktops

import android.view.View
import android.widget.EditText
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.ext.click
import com.yk.scan.desktops.ui.MainActivity
import com.yk.scan.desktops.util.ZMRxUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

class InputRulesTest : ZMTestBase() {
    @Test
    fun emptyNamesAreRefusedAndOthersPass() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Shows a dialog with the given title, types the text, confirms, and returns the dialog
        // with everything its listener received.
        fun confirm(title: String, text: String): Pair<ZMEditContentDialog, List<String>> {
            val got = mutableListOf<String>()
            val dialog = ZMEditContentDialog(main, title, title)
            dialog.setConfirmListen(object : ZMEditContentDialog.OnClickListen {
                override fun onClickConfrim(content: String) { got.add(content) }
            })
            dialog.show()
            dialog.findViewById<EditText>(R.id.tv_content).setText(text)
            dialog.findViewById<View>(R.id.tv_confirm).performClick()
            idle(1)
            return dialog to got
        }
        // Blank input is refused under both titles, each with its own toast, and the dialog stays
        // open.
        for ((title, toast) in listOf("新建文件夹" to "文件夹名称不能为空", "重命名" to "文件名称不能为空")) {
            val (dialog, got) = confirm(title, "  ")
            assertEquals(toast, ShadowToast.getTextOfLatestToast())
            assertTrue(got.isEmpty() && dialog.isShowing)
        }
        // Surrounding spaces are trimmed before the listener sees the name, and the dialog closes.
        val (dialog, got) = confirm("重命名", " 新名 ")
        assertEquals(listOf("新名"), got)
        assertFalse(dialog.isShowing)
        // Under 添加水印, an empty entry is passed on as is.
        assertEquals(listOf(""), confirm("添加水印", "").second)
    }

    @Test
    fun aSecondClickWithinTheWindowIsDropped() {
        // Index 0 counts ZMRxUtils.doubleClick calls, index 1 the click extension.
        val counts = IntArray(2)
        val rx = View(RuntimeEnvironment.getApplication()).also { ZMRxUtils.doubleClick(it, object : ZMRxUtils.OnEvent {
            override fun onEventClick() { counts[0]++ }
        }) }
        val ext = View(RuntimeEnvironment.getApplication()).also { v -> v.click { counts[1]++ } }
        for (v in listOf(rx, ext)) repeat(2) { v.performClick() }
        assertEquals(listOf(1, 1), counts.toList())
        // At 600 ms the extension accepts a click while doubleClick still drops it; by 1100 ms
        // both accept, so doubleClick's window lies between the two.
        Thread.sleep(600)
        for (v in listOf(rx, ext)) v.performClick()
        assertEquals(listOf(1, 2), counts.toList())
        Thread.sleep(500)
        rx.performClick()
        assertEquals(listOf(2, 2), counts.toList())
    }
}
