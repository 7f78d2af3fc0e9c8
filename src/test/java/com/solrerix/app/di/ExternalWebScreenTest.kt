package com.solrerix.app.di

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.impl.fon.web.ui.view.WebFragment
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.AppScreen
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Outside links (`WebPayload.external`: offers, socials, app downloads, ...) as the app's screen table
 * opens them: in the device's browser, while an in-app page stays the web fragment.
 */
@RunWith(RobolectricTestRunner::class)
class ExternalWebScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Test
    fun anOutsideLinkOpensInTheBrowserAndAnInAppPageInTheWebFragment() {
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/")).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } },
        )
        val screens = ActivityScreens.screensManager()

        val outside = screens.getScreen(WebPayload.external("https://example.org/offer")) as AppScreen.ActivityScreen<*>
        val intent = outside.getActivityIntent(context)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/offer", intent.dataString)
        assertEquals("org.example.browser", intent.`package`)

        val inApp = screens.getScreen(WebPayload.internal("https://example.org/rules")) as AppScreen.FragmentScreen<*, *>
        assertTrue(inApp.createFragment() is WebFragment)
    }
}
