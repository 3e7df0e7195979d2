package app.net.volley

import android.content.Context
import app.core.main.R
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley

/** The app's one Volley request queue, and the address of its backend. */
class RequestManager private constructor(context: Context) {
    private val queue: RequestQueue = Volley.newRequestQueue(context.applicationContext)
    val apiUrl: String = context.getString(R.string.api_url)

    fun <T> add(request: Request<T>): Request<T> = queue.add(request)

    companion object {
        @Volatile
        private var instance: RequestManager? = null

        fun getInstance(context: Context): RequestManager =
            instance ?: synchronized(this) { instance ?: RequestManager(context).also { instance = it } }
    }
}
