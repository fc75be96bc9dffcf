/*
 * Observable Int property that swaps the flashlight icon on the camera translate screen every time
 * a new value is assigned, using that value to choose the image.
 */
package com.yk.scan.desktops.ui.translate

import android.widget.ImageView
import com.yk.scan.desktops.R
import kotlin.properties.ObservableProperty
import kotlin.reflect.KProperty

class LightStatusProperty(
    val initValue: Int,
    lightStatus: Int,
    private val activity: ZMCameraTranslateActivity
) : ObservableProperty<Int>(lightStatus) {

    override fun afterChange(
        property: KProperty<*>,
        oldValue: Int,
        newValue: Int
    ) {
        // A value of 1 shows the lit icon; any other value, such as 0 or 2, shows the closed icon.
        if (newValue == 1) {
            activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(R.mipmap.ic_camera_light)
        } else {
            activity.findViewById<ImageView>(R.id.iv_cameta_light).setImageResource(R.mipmap.ic_camera_light_close)
        }
    }
}
