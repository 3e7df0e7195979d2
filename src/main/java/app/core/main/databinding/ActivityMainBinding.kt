package app.core.main.databinding

import android.view.LayoutInflater
import android.widget.FrameLayout
import app.core.main.R

/** The view binding of activity_main, as Android's Gradle plugin would generate it. */
class ActivityMainBinding private constructor(val root: FrameLayout) {
    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            ActivityMainBinding(inflater.inflate(R.layout.activity_main, null, false) as FrameLayout)
    }
}
