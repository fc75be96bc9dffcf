/*
 * Holds the flash state as an Int delegated property and, after every assignment (even of the same
 * value), swaps the icon in the activity's iv_light view.
 */
package com.yk.scan.desktops.ui.huoshan.camera

import android.widget.ImageView
import com.yk.scan.desktops.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LightStatusProperty(
    val initialValue: Int,
    isLightSatus: Int,
    val activity: ZMTakeCamBaseActivity
) : ObservableProperty<Int>(isLightSatus) {

    override fun afterChange(property: KProperty<*>, oldValue: Int, newValue: Int) {
        activity.findViewById<ImageView>(R.id.iv_light).setImageResource(
            when {
                // Only 1 shows the lit icon; 0 or any other value shows the closed one.
                newValue == 1 -> R.mipmap.ic_camera_light
                else -> R.mipmap.ic_camera_light_close
            }
        )

    }
}
