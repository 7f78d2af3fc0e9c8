package com.solrerix.app.di

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.commons.domain.repository.ZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.ui.routing.PaymentDialogDismissActionType
import com.meldalor.payments.commons.ui.routing.PaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.commons.ui.state.PaymentNotification
import com.meldalor.payments.impl.fon.di.module.child.PaymentWebPageModule
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment_MembersInjector
import com.solrerix.app.AppTestRunner
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The payment system's page of a deposit (the payments screen's web child, `PaymentWebPageFragment`),
 * opened by the payment router's form-page step and injected as the app wires it
 * (`PaymentWebPageModule` and its members injector), on the stand-in backend's config: the
 * page loads the payment system's address (not a ZALVOVIK host, so as it is), and the return addresses the page is sent to are turned
 * into the router's actions instead of being loaded.
 */
@RunWith(AppTestRunner::class)
class PaymentWebPageTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    @After
    fun stop() = server.close()

    class HostActivity : AppCompatActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        companion object { const val CONTAINER = 0x7f0a7779 }
    }

    private class Opened(val router: PaymentRouter, val fragment: PaymentWebPageFragment) {
        val webView: WebView get() = fragment.requireView().findViewById(R.id.web_view)

        /** What the page's client does with a link the page goes to: true when the app takes it. */
        fun follow(url: String): Boolean =
            shadowOf(webView).webViewClient.shouldOverrideUrlLoading(webView, url)

        val actions: List<PaymentRoutingAction> get() = router.paymentRoutingActions.value.orEmpty()
    }

    private fun openDepositPage(pageUrl: String): Opened {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val app = component.applicationGraph
        val router = PaymentRouter(PaymentPayload.deposit(fromScreen = PaymentPayload.DepositFromScreen.header))
        router.acceptRoutingEvent(PaymentRoutingEvent.WebPageRedirect.FormPage("card", "rid-1", pageUrl, false))
        val open = router.paymentRoutingActions.value.orEmpty().filterIsInstance<PaymentRoutingAction.OpenWebPage.FormPage>().single()
        assertEquals(PaymentPayload.DepositFromScreen.header, open.payload.depositFromScreen)

        val zalvovikEndpoints = ZalvovikEndpointAvailabilityRepository(
            app.appFeaturesProvider.get(), app.zalvovikSdkManagerProvider.get(), context, app.analyticsControllerProvider.get()
        )
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragment = PaymentWebPageFragment.instantiate(open.payload) as PaymentWebPageFragment
        activity.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentPreAttached(fm: FragmentManager, f: Fragment, context: Context) {
                if (f !== fragment) return
                val scopes = ScopesProvider()
                PaymentWebPageFragment_MembersInjector.create(
                    { PaymentWebPageModule().provideViewModel(fragment, zalvovikEndpoints, router, scopes, component.schedulerProvider()) },
                    ActivityGraph.of(activity).routerProvider(), component::appMetaInfo, component.splashGraph::themeManager,
                    app.analyticsControllerProvider, { scopes }, app.appFeaturesProvider,
                ).injectMembers(fragment)
            }
        }, false)
        activity.supportFragmentManager.beginTransaction().replace(HostActivity.CONTAINER, fragment).commitNow()
        return Opened(router, fragment)
    }

    private fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    @Test
    fun theDepositPageLoadsThePaymentSystemAndItsSuccessReturnNotifiesTheRouter() {
        val page = "https://pay.example.com/card/pay?rid=rid-1"
        val opened = openDepositPage(page)
        idleUntil { shadowOf(opened.webView).lastLoadedUrl != null }
        assertEquals(page, shadowOf(opened.webView).lastLoadedUrl)

        // The payment system's own pages load in the page; the app's return address is taken.
        assertFalse(opened.follow("https://pay.example.com/card/confirm"))
        assertTrue(opened.follow("https://meldalor.example/deposit/success"))
        val notification = opened.actions.single() as PaymentRoutingAction.SendNotification
        assertTrue(notification.message is PaymentNotification.DepositSuccess)
    }

    @Test
    fun theReturnAddressesMapToTheirOutcomes() {
        val opened = openDepositPage("https://pay.example.com/card/pay?rid=rid-2")

        // A failed payment asks for a retry, whose closing goes back and updates the session.
        assertTrue(opened.follow("meldalor://paymentfailed"))
        val failed = opened.actions.filterIsInstance<PaymentRoutingAction.ShowDialog>().single()
        assertEquals(PaymentDialogDismissActionType.NAVIGATE_BACK_ON_RETRY, failed.dismissAction)

        // A cancelled one on the site goes back when its dialog closes.
        assertTrue(opened.follow("https://meldalor.example/deposit/cancelled"))
        val cancelled = opened.actions.filterIsInstance<PaymentRoutingAction.ShowDialog>().single()
        assertEquals(PaymentDialogDismissActionType.NAVIGATE_BACK, cancelled.dismissAction)

        // A pending one is reported as pending; a site page that is no outcome leaves the page (the
        // session is updated, and the page's leaving counts as a cancelled deposit).
        assertTrue(opened.follow("meldalor://paymentpending"))
        assertTrue((opened.actions.single() as PaymentRoutingAction.SendNotification).message is PaymentNotification.DepositPending)
        assertTrue(opened.follow("https://meldalor.example/deposit"))
        assertEquals(listOf(PaymentRoutingAction.UpdateSession, PaymentRoutingAction.PopBackStackInternally(true)), opened.actions)
    }
}
