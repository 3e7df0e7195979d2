package com.ralsatia

import android.util.Log
import app.viewmodel.MainViewModel
import app.model.LiveBean
import com.appsflyer.AppsFlyerConversionListener

class ConversionListener : AppsFlyerConversionListener {
    override fun onConversionDataSuccess(conversionData: MutableMap<String, Any>) {
        for (s in conversionData.keys) {
            if (s == "af_status") {
                MainViewModel.postLiveBean(LiveBean(10000, err = conversionData[s] as String))
            }
        }
    }

    override fun onConversionDataFail(errorMessage: String) {
        Log.e("LOG_TAG", "error getting conversion data: $errorMessage")
    }

    override fun onAppOpenAttribution(attributionData: MutableMap<String, String>) {
        for (attrName in attributionData.keys) Log.d("Key", attrName)
    }

    override fun onAttributionFailure(errorMessage: String?) {
    }
}
