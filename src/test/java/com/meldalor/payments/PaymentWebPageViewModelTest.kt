/*
 * Builds PaymentWebPageViewModel on the app's real dependency graph, with the backend pointed at a
 * local StubServer. Small local implementations supply the scopes and the SDK manager, and proxies
 * fail on any call to services these paths must not touch. The endpoint repository is built lazily
 * after the config loads from the stub server. Each view model publishes its page address in url,
 * which shownUrl polls while draining the main looper. The router is shared with the second test's
 * observer, so routing events sent to the view model show up as router actions.
 */
package com.meldalor.payments

import android.content.Context
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.impl.fon.domain.AppFeatures
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.api.ui.data.PaymentPayload.DepositFromScreen
import com.meldalor.payments.api.ui.data.PaymentType
import com.meldalor.payments.api.ui.data.PaymentWebPagePayload
import com.meldalor.payments.commons.IZalvovikSdkManager
import com.meldalor.payments.commons.domain.model.IndexedHost
import com.meldalor.payments.commons.domain.repository.ZalvovikEndpointAvailabilityRepository
import com.meldalor.payments.commons.ui.routing.PaymentRouter
import com.meldalor.payments.commons.ui.routing.PaymentRoutingAction
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.impl.fon.ui.viewmodel.child.PaymentWebPageViewModel
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.data.UrlData
import io.reactivex.disposables.CompositeDisposable
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit

/**
 * The payment web page loads the payment system's page; a page of the payment SDK's web form is
 * moved to the SDK host the endpoint check found reachable.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentWebPageViewModelTest {

    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * Started when the test instance is created and closed after each test.
     */
    private val server = StubServer().start()
    /**
     * The backend URL is switched to the stub server before any config load, so the later
     * loadConfig reads from it.
     */
    private val component = BettingAppComponent.of(context).apply {
        backendSettings().backendUrl = server.baseUrl.toHttpUrl()
    }

    /**
     * A JDK dynamic proxy implementing T, so T must be an interface. Any call on it fails the test
     * with the method's name.
     */
    private inline fun <reified T> unused(): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ ->
            error("${m.name} is not expected here")
        } as T

    /**
     * Three empty CompositeDisposables that nothing here clears.
     */
    private val scopes = object : IScopesProvider {
        override val onStopDisposables = CompositeDisposable()
        override val onDestroyDisposable = CompositeDisposable()
        override val onClearDisposables = CompositeDisposable()
    }

    /**
     * Reports no initialized server URL and ignores the cache and save requests.
     */
    private val sdkManager = object : IZalvovikSdkManager {
        override val getInitializedServerUrl: String? = null
        override fun initFromCache(context: Context) = Unit
        override fun saveAvailableZalvovikServers(context: Context, urlData: UrlData?) = Unit
    }

    /**
     * Being lazy, the config loads only when the first view model is built, after the server URL
     * is set. blockingGet throws if loading takes more than 20 seconds.
     */
    private val endpoints: ZalvovikEndpointAvailabilityRepository by lazy {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // AppFeatures gets the loaded config controller and the meta info. The device-info proxy
        // fails the test if AppFeatures reads from it.
        val features = AppFeatures(component.configController(), component.appMetaInfo(), unused<IDeviceInfo>())
        ZalvovikEndpointAvailabilityRepository(features, sdkManager, context, unused<IAnalyticsController>())
    }

    /**
     * Built with a deposit payload; every view model receives this same router instance.
     */
    private val router = PaymentRouter(PaymentPayload.deposit(fromScreen = DepositFromScreen.header))

    private fun viewModel(url: String) = PaymentWebPageViewModel(
        PaymentWebPagePayload(url, PaymentType.DEPOSIT, DepositFromScreen.header),
        endpoints,
        router,
        scopes,
        component.schedulerProvider()
    )

    /**
     * Polls for up to 5 seconds. Each round runs the queued main-looper tasks, stops once url
     * holds Some, and otherwise sleeps 20 ms. It returns whatever url holds at the end, so a
     * timeout shows up as a failed equality.
     */
    private fun PaymentWebPageViewModel.shownUrl(): Any? {
        val until = System.currentTimeMillis() + 5_000
        while (System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idle()
            if (url.value is Some<*>) break
            Thread.sleep(20)
        }
        return url.value
    }

    @After
    fun stop() = server.close()

    @Test
    fun sdkFormPageMovesToTheReachableSdkHost() {
        // The config lists the SDK at 127.0.0.1; the check found its second host reachable.
        val viewModel = viewModel("https://127.0.0.1/pay/form?rid=42")
        shadowOf(Looper.getMainLooper()).idle()
        // Before any endpoint is known, a page on the SDK host stays None.
        assertEquals(None, viewModel.url.value)

        // Publishing index 1 with the reachable host releases the pending url.
        endpoints.zalvovikEndpointAvailability.value = Some(IndexedHost(1, UrlData.parse("https://pay-b.example/zalvovik/")!!))

        // Only the host is replaced: path and query stay, and the host URL's own path is not
        // carried over.
        assertEquals(Some("https://pay-b.example/pay/form?rid=42"), viewModel.shownUrl())
    }

    @Test
    fun otherPagesLoadAsGivenAndRoutingGoesToThePaymentRouter() {
        val viewModel = viewModel("https://bank.example/3ds?order=7")
        // A page not on the SDK host appears unchanged without any endpoint being published.
        assertEquals(Some("https://bank.example/3ds?order=7"), viewModel.shownUrl())

        val published = mutableListOf<List<PaymentRoutingAction>>()
        router.paymentRoutingActions.observeForever { published += it }
        // The view model forwards SubmitForm to the shared router, whose latest published actions
        // consist of ShowProgress alone.
        viewModel.acceptRoutingEvent(PaymentRoutingEvent.SubmitForm)
        assertEquals(listOf(PaymentRoutingAction.ShowProgress), published.last())
    }
}
