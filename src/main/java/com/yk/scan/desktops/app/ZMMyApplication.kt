/*
 * Starts the app process: stores the application context in CONTEXT, starts Koin with appModule,
 * and runs initSDK only when the stored agreement flag is true.
 */
package com.yk.scan.desktops.app

import android.app.Application
import android.content.Context
import com.umeng.commonsdk.UMConfigure
import com.yk.scan.desktops.config.ZMAppConfig
import com.yk.scan.desktops.ext.ZMFrontNotify
import com.yk.scan.desktops.util.ZMChannelUtil
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin

class ZMMyApplication : Application() {
    companion object {
        lateinit var CONTEXT: Context
    }

    override fun onCreate() {
        super.onCreate()
        // Set before Koin starts so code that reads CONTEXT, such as AppDatabase.getInstance,
        // finds it initialized.
        CONTEXT = this
        startKoin {
            androidContext(this@ZMMyApplication)
            modules(appModule)
        }
        if (ZMAppConfig.isAgree()) initSDK()
    }

    fun initSDK() {
        UMConfigure.init(this, "zmsm", ZMChannelUtil.getChannel(this), UMConfigure.DEVICE_TYPE_PHONE, "")
        ZMFrontNotify.showNotification(this)
    }
}
