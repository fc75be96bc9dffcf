/*
 * Base for plain dialogs using the UpdateDialog style: onCreate sets the subclass layout, sizes
 * the window width to a fraction of the screen, then calls init, so subclasses can look up views
 * there. onStart plays the optional enter animation on the window's decor view.
 */
package com.yk.scan.desktops.dialog

import android.animation.AnimatorSet
import android.app.Dialog
import android.content.Context
import android.os.Bundle
import com.yk.scan.desktops.R

abstract class ZMBaseDialog(context: Context) : Dialog(context, R.style.UpdateDialog) {

    abstract fun getContentViewId(): Int

    abstract fun init()

    open fun setWidthScale() = 0.8f

    open fun setEnterAnim(): AnimatorSet? = null

    open fun setExitAnim(): AnimatorSet? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(getContentViewId())
        window?.attributes = window?.attributes?.apply {
            // The default scale 0.8 on a 1080-pixel-wide screen gives 864 pixels.
            width = (context.resources.displayMetrics.widthPixels * setWidthScale()).toInt()
        }
        init()
    }

    override fun onStart() {
        super.onStart()
        setEnterAnim()?.apply { setTarget(window?.decorView); start() }
    }
}
