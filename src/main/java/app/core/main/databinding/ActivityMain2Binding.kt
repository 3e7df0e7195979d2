package app.core.main.databinding

import android.view.LayoutInflater
import android.webkit.WebView
import app.core.main.R

/** The view binding of activity_main2, as Android's Gradle plugin would generate it. */
class ActivityMain2Binding private constructor(val root: WebView) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMain2Binding(inflater.inflate(R.layout.activity_main2, null, false) as WebView)
    }
}
