package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsViewModel
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.WebFallbackFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi
import stub.server.PaymentWidgetArea

/**
 * A payment that none of the SDK's scenarios takes goes on in the web widget: the splash starts the
 * widget on the backend and finishes, the web fallback loads the widget's page for the payment, follows
 * the payment's actions and hands the host the payment's result when the widget closes.
 */
@RunWith(RobolectricTestRunner::class)
class WebFallbackTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aPaymentNoScenarioTakesGoesOnInTheWidgetAndItsCloseReturnsThePaymentsResult() {
        backend.openPayment("pay-web-1", initializationKey = "key-1", amount = BigDecimal("300"), viewStyle = "mir_pay")
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val results = ArrayList<ZalvovikPaymentSdkContract.Result>()
        val launcher = ZalvovikPaymentSdk.createSdkLauncher(host.get()) { results += it }
        host.start().resume()

        launcher.launch(ZalvovikPaymentSdkContract.Payment("pay-web-1"))
        val started = shadowOf(host.get()).nextStartedActivityForResult
        val root = Robolectric.buildActivity(RootActivity::class.java, started.intent).setup()
        val fallback = waitForScreen<WebFallbackFragment>(root)

        assertEquals(listOf("pay-web-1"), server.area<PaymentWidgetArea>().started)
        val webView = fallback.requireView().findViewById<WebView>(R.id.webView)
        val page = shadowOf(webView).lastLoadDataWithBaseURL
        // The widget's page carries the payment and the decoded initialization key in its origin.
        assertEquals("https://wallet.payhub.example?paymentId=pay-web-1&initializationKey=key-1", page.baseUrl)
        assertTrue(page.data.contains("function cpStart"))
        assertEquals("Payment", fallback.requireView().findViewById<CpTopAppBarComponent>(R.id.topAppBar).toolbar.title)
        // Once the page has loaded, the environment script starts the widget on the stage host.
        val client = shadowOf(webView).webViewClient
        client.onPageFinished(webView, page.baseUrl)
        assertTrue(shadowOf(webView).lastLoadedUrl.startsWith("javascript:cpStart({ widgetUrl: \"https://widget-"))

        backend.finish("pay-web-1", success = true)
        val viewModel = ViewModelProvider(fallback)[PaymentActionsViewModel::class.java]
        waitFor { viewModel.paymentAction is PaymentAction.Success }
        assertTrue(client.shouldOverrideUrlLoading(webView, request("zalvovik-mobile-sdk://widget-close")))

        waitFor { root.get().isFinishing }
        val result = shadowOf(root.get())
        shadowOf(host.get()).receiveResult(started.intent, result.resultCode, result.resultIntent)
        assertEquals(listOf<ZalvovikPaymentSdkContract.Result>(ZalvovikPaymentSdkContract.Result.Success), results)
        // The screen's action channel ends with it.
        root.pause().stop().destroy()
    }

    @Test
    fun theWidgetsOwnLinksStayInsideOthersOpenInAnotherAppAndBackBeforeAnEndLeavesUnknown() {
        backend.openPayment("pay-web-2", initializationKey = "key-1", amount = BigDecimal("300"), viewStyle = "mir_pay")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-web-2")),
        ).setup()
        val fallback = waitForScreen<WebFallbackFragment>(root)
        val webView = fallback.requireView().findViewById<WebView>(R.id.webView)
        val client = shadowOf(webView).webViewClient
        val viewModel = ViewModelProvider(fallback)[PaymentActionsViewModel::class.java]
        waitFor { viewModel.paymentAction is PaymentAction.Form }

        // Web pages load in the widget; the widget's success only logs and the screen stays.
        assertFalse(client.shouldOverrideUrlLoading(webView, request("https://3ds.bank.example/acs")))
        assertTrue(client.shouldOverrideUrlLoading(webView, request("zalvovik-mobile-sdk://widget-success")))
        assertFalse(root.get().isFinishing)
        // Another scheme is the SDK's to open: a bank app's link goes to that app.
        assertTrue(client.shouldOverrideUrlLoading(webView, request("bankapp://pay?order=7")))
        waitFor { shadowOf(root.get()).peekNextStartedActivity() != null }
        assertEquals("bankapp://pay?order=7", shadowOf(root.get()).nextStartedActivity.dataString)

        // The payment is still at its form: back leaves without a known result.
        root.get().onBackPressedDispatcher.onBackPressed()
        waitFor { root.get().isFinishing }
        val result = shadowOf(root.get())
        assertEquals(
            ZalvovikPaymentSdkContract.Result.Unknown,
            ZalvovikPaymentSdkContract.Result.fromActivityResult(result.resultCode, result.resultIntent),
        )
        root.pause().stop().destroy()
    }

    @Test
    fun aCompletedPaymentWithADslFormOpensItsDetailsInTheWidget() {
        val payment = backend.openPayment("pay-web-3", initializationKey = "key-1", amount = BigDecimal("300"))
        payment.hasDsl = true
        backend.finish("pay-web-3", success = true)
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-web-3")),
        ).setup()
        val status = waitForScreen<StatusFragment>(root).requireView()

        // The details of a payment with a DSL form are the widget's: the status hands the payment over.
        status.findViewById<android.view.View>(R.id.paymentDetails).performClick()
        val fallback = waitForScreen<WebFallbackFragment>(root)
        val page = shadowOf(fallback.requireView().findViewById<WebView>(R.id.webView)).lastLoadDataWithBaseURL
        assertEquals("https://wallet.payhub.example?paymentId=pay-web-3&initializationKey=key-1", page.baseUrl)
        root.pause().stop().destroy()
    }

    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
