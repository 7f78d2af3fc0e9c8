/*
 * Checks two routes for web payloads. Through the screens manager, an external payload gives an
 * activity screen whose intent targets the registered browser package, and an internal one gives a
 * WebFragment. Through an activity's router, opening an external payload starts the browser and
 * adds no fragment. Before each test, a browsable ACTION_VIEW resolver is registered with
 * Robolectric's package manager so that a browser package can be found.
 */
package com.solrerix.app.di

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.net.Uri
import android.view.View
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.impl.fon.web.ui.view.WebFragment
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import com.solrerix.app.AppTestRunner

/**
 * Outside links (`WebPayload.external`: offers, socials, app downloads, ...) as the app's screen table
 * and router open them: in the device's browser, while an in-app page stays the web fragment.
 */
@RunWith(AppTestRunner::class)
class ExternalWebScreenTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    @Before
    fun browser() {
        // Registers a ResolveInfo for a browsable VIEW intent on an https URL, so package-manager
        // queries for such intents return this package; the first test expects the built intent to
        // carry exactly this package name.
        shadowOf(context.packageManager).addResolveInfoForIntent(
            Intent(Intent.ACTION_VIEW, Uri.parse("https://example.invalid/")).addCategory(Intent.CATEGORY_BROWSABLE),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "org.example.browser"; name = "Browser" } },
        )
    }

    @Test
    fun anOutsideLinkOpensInTheBrowserAndAnInAppPageInTheWebFragment() {
        val screens = ActivityScreens.screensManager()

        // The cast is part of the check: an external payload has to map to an activity screen, not
        // a fragment screen.
        val outside = screens.getScreen(WebPayload.external("https://example.org/offer")) as AppScreen.ActivityScreen<*>
        // Only builds the intent, starting nothing, so its action, data and target package can be
        // read directly.
        val intent = outside.getActivityIntent(context)
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.org/offer", intent.dataString)
        assertEquals("org.example.browser", intent.`package`)

        // The internal payload goes the other way: a fragment screen whose fragment is a
        // WebFragment.
        val inApp = screens.getScreen(WebPayload.internal("https://example.org/rules")) as AppScreen.FragmentScreen<*, *>
        assertTrue(inApp.createFragment() is WebFragment)
    }

    @Test
    fun theRouterStartsTheBrowserWithoutAModalContainer() {
        // A plain FragmentActivity with a generated container id, so no theme or host interfaces
        // are involved in the router path.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val containerId = View.generateViewId()
        activity.setContentView(FrameLayout(activity).apply { id = containerId })
        // ActivityGraph.of(activity) supplies the router and the navigable that belong to this
        // activity.
        val graph = ActivityGraph.of(activity)
        val router = graph.routerProvider().get()
        // An anonymous navigation host wraps a SimpleCiceroneNavigator over the activity's
        // fragment manager and container. bindNavigator and setNavigator are called on it at once,
        // which puts the navigator in place before the first openScreen.
        object : INavigationHost {
            override val navigable: INavigable = graph.navigableProvider().get()
            override val navigator: RoleBoundNavigator = SimpleCiceroneNavigator(activity, activity.supportFragmentManager, containerId, {}, false)
            override val transactionListener: NavigatorTransactionListener? = null
            override val navigationRole: ScreenRole = ScreenRole.Primary()
            override val screenFrameSpec = ScreenFrameSpec()
        }.apply { bindNavigator(); setNavigator() }

        // The external payload goes through the same router the app uses, not through the screen
        // directly.
        router.openScreen(WebPayload.external("https://example.org/socials"))
        // Drains the main looper so any command the router posted has run before the checks.
        shadowOf(android.os.Looper.getMainLooper()).idle()

        // nextStartedActivity returns the intent Robolectric recorded for startActivity, so its
        // data must be the opened address.
        assertEquals("https://example.org/socials", shadowOf(activity).nextStartedActivity.dataString)
        // An empty fragment list shows that nothing was placed in the container for the external
        // page.
        assertTrue(activity.supportFragmentManager.fragments.isEmpty())
    }
}
