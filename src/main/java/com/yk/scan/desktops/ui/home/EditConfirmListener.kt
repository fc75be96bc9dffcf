/*
 * Handles confirmation of the rename dialog. A non-empty title is written to the activity's
 * current FileDaoBean and saved through the view model. Once the status LiveData reports the
 * matching tag, the refresh flag is set and the header shows the new title.
 */
package com.yk.scan.desktops.ui.home

import android.widget.TextView
import androidx.lifecycle.Observer
import com.yk.scan.desktops.R
import com.yk.scan.desktops.dialog.ZMEditContentDialog
import com.yk.scan.desktops.util.MmkvUtil

class EditConfirmListener(private val click: TensileRightClick)  : ZMEditContentDialog.OnClickListen {

    override fun onClickConfrim(content: String) {
        if (content.isNotEmpty()) {
            click.activity.photoDaoBean!!.title = content
            click.activity.mViewModel.updateFile(click.activity.photoDaoBean!!, "update_tensile_insert")
            click.activity.mViewModel.status.observe(click.activity, object :
                Observer<String> {
                override fun onChanged(status: String) {
                    // Only the tag passed to updateFile above triggers the UI change; any other
                    // status value is ignored.
                    if (status == "update_tensile_insert") {
                        MmkvUtil.set("isrefresh", true)
                        click.activity.findViewById<TextView>(R.id.tv_title).text = content
                    }
                }
            })
        }
    }
}
