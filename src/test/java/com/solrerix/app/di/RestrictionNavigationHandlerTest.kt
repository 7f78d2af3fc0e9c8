/*
 * Gets the restriction navigation handler that identStatusGraph makes for a screen's graph, by
 * injecting it into ProbeFragment inside DrawerMenuTest.HostActivity. The router handed to the
 * handler is a dynamic proxy that only records opened payloads, so navigation is checked without
 * any real screens. setUp loads the config, puts the verificationFrameLink setting and prepares
 * the content repository before the fragment is attached, which makes the setting readable when
 * the handler builds URLs. Tests then pass events to performNavigation and check the recorded
 * payloads, the drawer closings, shown dialogs and intents started from the application.
 */
package com.solrerix.app.di

import android.app.Application
import android.content.Context
import android.os.Looper
import android.provider.Settings
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.process.web.ui.data.ProcessWebPayload
import com.meldalor.restrictions.api.fon.ui.callback.IRestrictionNavigationHandler
import com.meldalor.restrictions.impl.ru.domain.RestrictionNavigationEvent
import com.solrerix.app.AppTestRunner
import dagger.MembersInjector
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stub.server.ContentArea
import stub.server.StubServer

/**
 * The restriction navigation of a screen as the application makes it (IdentStatusGraph, on the
 * screen's graph): the identification events open the identification process at the content's
 * address, the request to the administration the support's tickets, each closing the side menu
 * first; the push settings action shows the system push settings dialog, whose button opens the
 * system's notification settings of the app, and the alert's dismissal dismisses it.
 */
@RunWith(AppTestRunner::class)
class RestrictionNavigationHandlerTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The config load, the content preparation and the handler's requests all go to this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /** A screen of the host whose restriction navigation the graph makes. */
    class ProbeFragment : Fragment() {
        /**
         * Set in onAttach by the injector that setUp registers; reading it before the attach
         * throws.
         */
        internal lateinit var handler: IRestrictionNavigationHandler<RestrictionNavigationEvent>

        override fun onAttach(context: Context) {
            // Injection happens before super.onAttach, so the handler is in place once attaching
            // finishes.
            FragmentGraph.inject(this)
            super.onAttach(context)
        }
    }

    private val opened = mutableListOf<BaseScreenPayload>()
    /**
     * Every call on the proxy returns null. Only openScreen does anything: it appends its first
     * argument, so opened keeps the payloads in call order.
     */
    private val router = Proxy.newProxyInstance(IRouter::class.java.classLoader, arrayOf(IRouter::class.java)) { _, method, args ->
        if (method.name == "openScreen") opened += args[0] as BaseScreenPayload
        null
    } as IRouter

    private lateinit var activity: DrawerMenuTest.HostActivity
    private lateinit var handler: IRestrictionNavigationHandler<RestrictionNavigationEvent>

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The handler joins this value to the site's base URL. With a site of S, the
        // identification process opens at S/ident/frame.
        server.area<ContentArea>().put("Content.Setting", "verificationFrameLink", mapOf("value" to "/ident/frame"))
        // Blocks until the Content.Setting entries, including the one just put, are loaded into
        // the content repository.
        component.applicationGraph.splashGraph.contentRepository().prepare("Content.Setting").blockingAwait()
        // The injector must be registered before the probe attaches below; it builds the handler
        // on the fragment's own graph.
        FragmentGraph.registerInjector(ProbeFragment::class.java) { graph ->
            MembersInjector { it.handler = component.identStatusGraph().restrictionNavigationHandler(graph) }
        }
        activity = Robolectric.buildActivity(DrawerMenuTest.HostActivity::class.java).setup().get()
        val probe = ProbeFragment()
        // commitNow attaches the probe synchronously, so its handler is already set on the next
        // line.
        activity.supportFragmentManager.beginTransaction().replace(DrawerMenuTest.HostActivity.SCREEN, probe).commitNow()
        handler = probe.handler
    }

    @After
    fun stop() = server.close()

    /**
     * Advances the main looper 20 ms per round and sleeps 10 ms for background threads, for at
     * most 10 seconds; it returns silently on timeout.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Flattens a view tree depth-first: the root comes first, then each child's whole subtree in
     * child order.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Only dialogs still showing count, and a dialog without a window adds no views.
     */
    private fun dialogViews() = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() }

    @Test
    fun `identification and administration requests close the menu and open the process and the tickets`() {
        // Each of the three events records one payload, in this order. The indexes 0, 1 and 2
        // below depend on that order.
        handler.performNavigation(ScreenRole.Primary(), RestrictionNavigationEvent.IdentScreen(null), router)
        handler.performNavigation(ScreenRole.Primary(), RestrictionNavigationEvent.SimpleVerificationWaitingScreen, router)
        handler.performNavigation(ScreenRole.Primary(), RestrictionNavigationEvent.NewAdminRequest(), router)

        val site = component.applicationGraph.appFeaturesProvider.get().siteBaseUrl
        // The first two payloads, from the two identification events, must both be
        // ProcessWebPayload or the cast throws.
        val (ident, waiting) = opened.take(2).map { it as ProcessWebPayload }
        assertEquals("$site/ident/frame", ident.url)
        assertEquals(ProcessWebPayload.Process.Ident, ident.process)
        // The waiting screen opens the same identification address as the identification screen.
        assertEquals(ident.url, waiting.url)
        // The config leaves the new tickets on.
        assertEquals(SupportContainerPayload.Tab.TICKETS, (opened[2] as SupportContainerPayload).selectedTab)
        // One drawer closing per event: three events give 3.
        assertEquals(3, activity.drawerClosings)
    }

    @Test
    fun `the push settings action offers the system's notification settings, and the alert's dismissal dismisses it`() {
        handler.performNavigation(ScreenRole.Primary(), RestrictionNavigationEvent.OpenPushSettingsBottomSheetDialog, router)
        // Waits until a shown dialog has a TextView reading "Notifications are off".
        idleUntil { dialogViews().any { it is TextView && it.text.toString() == "Notifications are off" } }
        // first() throws if no shown dialog has a "Settings" text.
        dialogViews().filterIsInstance<TextView>().first { it.text.toString() == "Settings" }.performClick()
        // The settings intent is looked for on the application's shadow, so that is where the test
        // waits for it.
        idleUntil { shadowOf(app).peekNextStartedActivity() != null }
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).nextStartedActivity.action)

        // The use case comes from the same restrictions graph, so the dismissal below is visible
        // through it.
        val alert = component.applicationGraph.restrictionsGraph.pushRestrictionAlertUCProvider.get()
        handler.performNavigation(ScreenRole.Primary(), RestrictionNavigationEvent.DismissPushSettingsAlert, router)
        // blockingFirst waits for the first value the stream emits and expects it to be true.
        assertEquals(true, alert.rxIsAlertDismissed.blockingFirst())
        // The push events open no screen and close no drawer, unlike the identification events.
        assertTrue(opened.isEmpty())
        assertEquals(0, activity.drawerClosings)
    }
}
