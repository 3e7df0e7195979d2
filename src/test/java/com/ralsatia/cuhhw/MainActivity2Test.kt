package com.ralsatia.cuhhw

import android.app.Activity.RESULT_CANCELED
import android.app.Activity.RESULT_OK
import android.content.DialogInterface.BUTTON_NEGATIVE
import android.content.DialogInterface.BUTTON_POSITIVE
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN
import android.webkit.ValueCallback
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.appcompat.app.AlertDialog
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers.getField

/** The web screen. */
@RunWith(RobolectricTestRunner::class)
class MainActivity2Test {
    private val activity = Robolectric.buildActivity(MainActivity2::class.java, Intent().putExtra("url", "https://a.example/")).setup().get()
    private val webView = webViewOf(activity)
    private val page = shadowOf(webView)

    private fun webViewOf(screen: MainActivity2) = screen.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView

    /** Answers the confirm dialog with [button] and returns what it started. */
    private fun answerDialog(button: Int): Intent? {
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(button).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    private fun link(url: String) = page.webViewClient.shouldOverrideUrlLoading(webView, object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    })

    @Test
    fun loadsTheUrlExtraOrTheDefaultPage() {
        assertEquals("https://a.example/", page.lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled && webView.settings.domStorageEnabled)
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.settings.mixedContentMode)
        val plain = Robolectric.buildActivity(MainActivity2::class.java).setup().get()
        assertEquals("https://www.baidu.com", shadowOf(webViewOf(plain)).lastLoadedUrl)
    }

    @Test
    fun otherLinksAskBeforeOpening() {
        assertFalse(link("https://a.example/next"))
        assertNull(ShadowDialog.getLatestDialog())
        assertTrue(link("mailto:a@example.com"))
        assertNull(answerDialog(BUTTON_NEGATIVE))
        page.setCanGoBack(true)
        link("mailto:a@example.com")
        val started = answerDialog(BUTTON_POSITIVE)!!
        assertEquals(Intent.ACTION_VIEW to "mailto:a@example.com", started.action to started.dataString)
        assertEquals(1, page.goBackInvocations)
    }

    @Test
    fun downloadsAskBeforeOpening() {
        page.downloadListener.onDownloadStart("https://a.example/a.apk", "agent", "attachment", "application/octet-stream", 10)
        val started = answerDialog(BUTTON_POSITIVE)!!
        assertEquals(Intent.ACTION_VIEW to "https://a.example/a.apk", started.action to started.dataString)
    }

    @Test
    fun fileInputPicksAnImage() {
        val received = mutableListOf<List<Uri>?>()
        val callback = ValueCallback<Array<Uri>> { received += it?.toList() }
        val image = Uri.parse("content://media/1")
        assertTrue(page.webChromeClient.onShowFileChooser(webView, callback, null))
        val chooser = shadowOf(activity).nextStartedActivityForResult
        assertEquals(5, chooser.requestCode)
        assertEquals("image/*", chooser.intent.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.type)
        shadowOf(activity).receiveResult(chooser.intent, RESULT_OK, Intent().setData(image))
        page.webChromeClient.onShowFileChooser(webView, callback, null)
        shadowOf(activity).receiveResult(shadowOf(activity).nextStartedActivityForResult.intent, RESULT_CANCELED, null)
        assertEquals(listOf(listOf(image), null), received)
    }

    @Test
    fun videoGoesFullScreenAndBack() {
        val video = View(activity)
        var hidden = 0
        page.webChromeClient.onShowCustomView(video) { hidden++ }
        val holder = video.parent as View
        assertSame(activity.window.decorView, holder.parent)
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.requestedOrientation)
        assertEquals(FLAG_FULLSCREEN, activity.window.attributes.flags and FLAG_FULLSCREEN)
        page.webChromeClient.onHideCustomView()
        assertEquals(listOf(null, 1, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, 0),
            listOf(holder.parent, hidden, activity.requestedOrientation, activity.window.attributes.flags and FLAG_FULLSCREEN))
    }

    @Test
    fun backKeyGoesBackInThePage() {
        // Robolectric's WebView hands no key to its listener: call the listener as View.dispatchKeyEvent does
        val onKey = getField<View.OnKeyListener>(getField(webView, "mListenerInfo"), "mOnKeyListener")
        val back = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)
        assertFalse(onKey.onKey(webView, KeyEvent.KEYCODE_BACK, back))
        page.setCanGoBack(true)
        assertTrue(onKey.onKey(webView, KeyEvent.KEYCODE_BACK, back))
        assertEquals(1, page.goBackInvocations)
    }
}
