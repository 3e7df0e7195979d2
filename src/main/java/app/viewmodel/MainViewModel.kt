package app.viewmodel

import android.util.Log
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.model.ApiBean
import app.model.LiveBean
import app.net.volley.RequestManager
import com.android.volley.Request
import com.android.volley.toolbox.JsonObjectRequest
import org.json.JSONObject

class MainViewModel : ViewModel() {
    val apiResult = MutableLiveData<ApiBean>()

    /** Asks the backend, with the user name and the attribution status, whether to open the web page. */
    fun handleLiveBean(liveBean: LiveBean, requestManager: RequestManager) {
        val body = JSONObject().put("userName", userName).put("status", liveBean.err)
        requestManager.add(JsonObjectRequest(Request.Method.POST, requestManager.apiUrl, body, { json ->
            val data = json.optJSONObject("data")
            apiResult.value = ApiBean(data?.let { ApiBean.Data(it.optString("open"), it.optString("jump")) })
        }, { error -> Log.e("MainViewModel", "backend: $error") }))
    }

    companion object {
        private val liveBeanData = MutableLiveData<LiveBean>()
        private var userName: String? = null

        fun postLiveBean(liveBean: LiveBean) = liveBeanData.postValue(liveBean)

        fun getLiveBeanData(): LiveData<LiveBean> = liveBeanData

        fun setUserName(name: String) {
            userName = name
        }
    }
}
