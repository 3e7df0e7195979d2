package com.ralsatia.cuhhw

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.net.Uri
import android.net.http.SslError
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.SslErrorHandler
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.core.main.databinding.ActivityMain2Binding

@SuppressLint("SetJavaScriptEnabled")
class MainActivity2 : AppCompatActivity() {

    companion object {
        private const val TAG = "MainActivity2"

        var filePathCallback: ValueCallback<Array<Uri>>? = null

        const val FILE_CHOOSER_REQUEST_CODE = 5
        const val IMAGE_REQUEST_CODE = 200

        private val FULLSCREEN_PARAMS: FrameLayout.LayoutParams =
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    class FullscreenHolder(ctx: Context) : FrameLayout(ctx) {
        init {
            setBackgroundColor(ctx.resources.getColor(android.R.color.black))
        }

        @SuppressLint("ClickableViewAccessibility")
        override fun onTouchEvent(evt: MotionEvent): Boolean {
            // Consume touch events
            return true
        }
    }

    private var fullscreenHolder: FrameLayout? = null
    private var customView: View? = null
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    private val binding by lazy {
        ActivityMain2Binding.inflate(layoutInflater)
    }

    private fun confirmOpenBrowser(intent: Intent) {
        AlertDialog.Builder(this).setTitle("Tips")
            .setMessage("About to open the browser")
            .setNegativeButton("Cancel") { dialog: DialogInterface, _: Int ->
                dialog.cancel()
            }
            .setPositiveButton("confirm") { dialog: DialogInterface, _: Int ->
                dialog.cancel()
                try {
                    startActivity(intent)
                } catch (ex: Exception) {
                    Log.e("TAG", "dialog: " + ex.message, ex)
                }
                binding.root.apply {
                    if (canGoBack()) goBack()
                }
            }
            .create()
            .show()
    }


    private fun hideCustomView() {
        Log.e("hideCustomView>>", ">>>")
        if (customView == null) {
            return
        }
        setFullscreenFlag(true)

        val decorView = window.decorView as FrameLayout
        decorView.removeView(fullscreenHolder)

        this.fullscreenHolder = null
        this.customView = null

        this.customViewCallback!!.onCustomViewHidden()

        binding.root.apply {
            visibility = View.VISIBLE
        }

        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    }


    private fun onDownloadStart(
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimeType: String,
        contentLength: Long,
    ) {
        val intent = Intent()
        intent.action = Intent.ACTION_VIEW
        intent.data = Uri.parse(url)
        Log.d("TAG", "onCreate: in downloadListener")
        confirmOpenBrowser(intent)
    }

    private fun handleBackKey(
        webview: WebView,
        v: View?,
        keyCode: Int,
        event: KeyEvent,
    ): Boolean {
        Log.e("v", v.toString())
        Log.e("keyCode", keyCode.toString())
        Log.e("event.action", event.action.toString())
        Log.e("webview.canGoBack()", webview.canGoBack().toString())

        return if (event.action == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK && webview.canGoBack()) {
            webview.goBack()
            true
        } else false
    }


    private fun createWebViewClient(): WebViewClient {
        return object : WebViewClient() {
            override fun shouldOverrideUrlLoading(
                view: WebView,
                request: WebResourceRequest,
            ): Boolean {
                val url = request.url.toString()
                return if (url.startsWith("http:") or url.startsWith("https:")) {
                    false
                } else {
                    try {
                        val intent = Intent()
                        intent.action = Intent.ACTION_VIEW
                        intent.data = Uri.parse(url)
                        confirmOpenBrowser(intent)
                    } catch (ex: Exception) {
                        Log.e(TAG, "shouldOverrideUrlLoading: " + ex.message, ex)
                    }
                    true
                }
            }

            override fun onReceivedSslError(view: WebView, handler: SslErrorHandler, error: SslError) {
            }
        }
    }


    private fun setFullscreenFlag(enable: Boolean) {
        val flag = if (enable) 0 else WindowManager.LayoutParams.FLAG_FULLSCREEN
        window.setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN)
    }

    private fun showCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
        Log.e("showCustomView>>", ">>>")
        // A custom view is already shown: dismiss the new one
        if (customView != null) {
            callback.onCustomViewHidden()
            return
        }

        val decorView = window.decorView as FrameLayout
        this.fullscreenHolder = FullscreenHolder(this@MainActivity2)
        this.fullscreenHolder!!.addView(view, FULLSCREEN_PARAMS)
        decorView.addView(this.fullscreenHolder, FULLSCREEN_PARAMS)
        customView = view
        setFullscreenFlag(false)
        this.customViewCallback = callback
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    private fun createChromeClient(): WebChromeClient {
        return object : WebChromeClient() {

            override fun getVideoLoadingProgressView(): View {
                val frameLayout = FrameLayout(this@MainActivity2)
                frameLayout.layoutParams = FULLSCREEN_PARAMS
                return frameLayout
            }

            override fun onHideCustomView() {
                hideCustomView()
            }


            override fun onShowCustomView(view: View, callback: CustomViewCallback) {
                showCustomView(view, callback)
            }

            // File inputs of the page open an image picker
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>?,
                fileChooserParams: FileChooserParams?,
            ): Boolean {
                MainActivity2.filePathCallback = filePathCallback
                pickImage()
                return true
            }
        }
    }

    private fun pickImage() {
        val intent = Intent()
        intent.action = Intent.ACTION_GET_CONTENT
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "image/*"
        startActivityForResult(Intent.createChooser(intent, "Choose"), FILE_CHOOSER_REQUEST_CODE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (RESULT_OK == resultCode) {
            if (filePathCallback != null) {
                if (data != null) when (requestCode) {
                    FILE_CHOOSER_REQUEST_CODE -> {
                        filePathCallback!!.onReceiveValue(arrayOf(data.data))
                    }

                    IMAGE_REQUEST_CODE -> {
                        val extras = data.extras
                        val photo = extras!!["data"] as Bitmap?

                        val selectedImage =
                            data.data
                                ?: Uri.parse(
                                    MediaStore.Images.Media.insertImage(
                                        contentResolver,
                                        photo,
                                        null,
                                        null
                                    )
                                )

                        filePathCallback!!.onReceiveValue(arrayOf(selectedImage))
                    }
                } else {
                    filePathCallback!!.onReceiveValue(null)
                }
                filePathCallback = null
            }
        } else if (RESULT_CANCELED == resultCode) {
            if (filePathCallback != null) {
                filePathCallback!!.onReceiveValue(null)
                filePathCallback = null
            }
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        binding.root.apply {

            settings.apply {
                setAllowContentAccess(true)
                builtInZoomControls = true
                blockNetworkImage = false
                databaseEnabled = true
                defaultTextEncodingName = "UTF-8"
                displayZoomControls = false
                domStorageEnabled = true
                javaScriptEnabled = true
                javaScriptCanOpenWindowsAutomatically = true
                loadWithOverviewMode = true
                loadsImagesAutomatically = true
                mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
                mediaPlaybackRequiresUserGesture = false
                useWideViewPort = true
                setNeedInitialFocus(true)
                setSupportZoom(true)
            }

            webViewClient = createWebViewClient()
            webChromeClient = createChromeClient()

            val url = intent.getStringExtra("url")
            loadUrl(url ?: "https://www.baidu.com")

            setDownloadListener { url, userAgent, contentDisposition, mimeType, contentLength ->
                onDownloadStart(
                    url,
                    userAgent,
                    contentDisposition,
                    mimeType,
                    contentLength
                )
            }

            setOnKeyListener { view, keyCode, event ->
                handleBackKey(this, view, keyCode, event)
            }
        }
    }
}
