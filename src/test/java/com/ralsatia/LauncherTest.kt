package com.ralsatia

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import app.core.main.R
import app.viewmodel.MainViewModel
import com.appsflyer.AppsFlyerConversionListener
import com.appsflyer.AppsFlyerLib
import com.ralsatia.cuhhw.MainActivity
import com.ralsatia.cuhhw.MainActivity2
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.BackendStub
import java.net.URI

/** App starts the SDK; attribution reaches the launcher, which asks the backend and opens the page. */
@RunWith(RobolectricTestRunner::class)
class LauncherTest {
    private val page = "http://127.0.0.1/page"
    private val app = RuntimeEnvironment.getApplication()

    /** Starts the launcher after the SDK reported [status], waits for the backend's answer, then hands it to [check]. */
    private fun launch(status: String, check: (MainActivity) -> Unit) = BackendStub(
        URI(app.getString(R.string.api_url)).port, page
    ).use { backend ->
        ConversionListener().onConversionDataSuccess(mutableMapOf("af_status" to status, "is_first_launch" to true))
        shadowOf(Looper.getMainLooper()).idle()
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component?.className)
        Robolectric.buildActivity(MainActivity::class.java, launcher).setup().use { controller ->
            val activity = controller.get()
            val result = ViewModelProvider(activity).get(MainViewModel::class.java).apiResult
            val end = System.currentTimeMillis() + 10_000
            while (result.value == null && System.currentTimeMillis() < end) {
                Thread.sleep(20)
                shadowOf(Looper.getMainLooper()).idle()
            }
            assertNotNull(result.value)
            assertEquals(listOf(activity.packageName to status), backend.requests.map { it.getString("userName") to it.getString("status") })
            check(activity)
        }
    }

    @Test
    fun appStartsTheSdkWithItsListener() {
        assertTrue(app is App)
        val sdk = AppsFlyerLib.getInstance()
        val listeners = sdk.javaClass.fields.filter { it.type == AppsFlyerConversionListener::class.java }.map { it.get(sdk) }
        assertTrue(listeners.any { it is ConversionListener })
    }

    @Test
    fun nonOrganicOpensThePage() = launch("Non-organic") { activity ->
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(MainActivity2::class.java.name, started.component?.className)
        assertEquals(page, started.getStringExtra("url"))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun organicStays() = launch("Organic") { activity ->
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
    }

    @Test
    fun conversionWithoutStatusPostsNothing() {
        val before = MainViewModel.getLiveBeanData().value
        ConversionListener().onConversionDataSuccess(mutableMapOf("is_first_launch" to true))
        shadowOf(Looper.getMainLooper()).idle()
        assertSame(before, MainViewModel.getLiveBeanData().value)
    }
}
