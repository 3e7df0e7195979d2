package com.ralsatia

import android.app.Application
import com.appsflyer.AppsFlyerLib

class App : Application() {
    private fun createListener(): ConversionListener = ConversionListener()

    override fun onCreate() {
        super.onCreate()
        val instance = AppsFlyerLib.getInstance()
        instance.init("YOUR_APPSFLYER_DEV_KEY",createListener(),this)
        instance.start(this)
        instance.setDebugLog(false)
    }
}
