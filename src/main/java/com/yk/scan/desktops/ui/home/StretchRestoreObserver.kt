package com.yk.scan.desktops.ui.home

import androidx.lifecycle.Observer
import com.yk.scan.desktops.bean.ZMStretchRestoreResponse

object StretchRestoreObserver : Observer<ZMStretchRestoreResponse> {
    override fun onChanged(value: ZMStretchRestoreResponse) {
    }
}
