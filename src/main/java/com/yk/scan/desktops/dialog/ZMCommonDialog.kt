/*
 * Base for dialog fragments pinned to the screen bottom: subclasses supply a layout id and wire
 * views in viewCreated, which runs from onViewCreated after inflation.
 */
package com.yk.scan.desktops.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager

abstract class ZMCommonDialog : DialogFragment() {

    abstract fun getLayoutId(): Int

    abstract fun viewCreated(view: View, savedInstanceState: Bundle?)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists only after creation; it spans the full
        // width and wraps its content height.
        dialog?.window?.apply {
            setGravity(Gravity.BOTTOM)
            setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        }
    }

    fun showDialog(fm: FragmentManager) {
        // isAdded blocks a second show of a dialog already added; the simple class name is the
        // fragment tag.
        if (!isAdded) show(fm, javaClass.simpleName)
    }
}
