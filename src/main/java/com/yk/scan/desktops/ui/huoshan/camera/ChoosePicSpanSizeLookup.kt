/*
 * Assigns grid span widths by item view type. Type 2 takes three spans; types 0, 1 and any other
 * type take one.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.listener.GridSpanSizeLookup

class ChoosePicSpanSizeLookup: GridSpanSizeLookup {
    override fun getSpanSize(gridLayoutManager: GridLayoutManager,viewType: Int,position: Int): Int {
        return when(viewType){
            0 -> 1
            1 -> 1
            2 -> 3
            else -> 1
        }
    }
}
