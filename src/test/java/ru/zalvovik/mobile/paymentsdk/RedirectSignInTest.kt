/*
 * Drives RootActivity through the provider sign-in screen against the shared test backend. Each
 * test opens a payment whose action is "authorization" with a redirectUri, then waits until
 * AidaAuthFragment is resumed in R.id.content. The tests then call the page's WebViewClient
 * directly with hand-built requests and errors, so no real pages are loaded. The first test
 * follows the return address and checks that the splash takes over. The second test takes the
 * error path and the retry, and checks that a non-web scheme leaves as an activity start. waitFor
 * spins the main looper for up to 60 seconds and, on timeout, reports the last served requests.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import androidx.fragment.app.Fragment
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
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.paymentsdk.internal.AidaAuthFragment
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SessionStorage
import ru.zalvovik.mobile.paymentsdk.internal.SplashFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi

/**
 * A payment whose customer must sign in with the payment provider: the splash opens the provider's
 * sign-in page, and the page's return to the payment's address hands the grant back to the splash,
 * which goes on with the payment.
 */
@RunWith(RobolectricTestRunner::class)
class RedirectSignInTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theSignInPagesReturnHandsTheGrantToTheSplashWhichGoesOn() {
        val root = open("pay-aida-1")
        val page = waitForScreen<AidaAuthFragment>(root).requireView().findViewById<WebView>(R.id.webView)
        // The page's first load may come after the fragment resumes, so this polls Robolectric's
        // recorded URL until one exists.
        waitFor { shadowOf(page).lastLoadedUrl != null }
        // The page loads the backend's redirectUri as given, with its percent-encoded return
        // address intact.
        assertEquals(SIGN_IN_URL, shadowOf(page).lastLoadedUrl)
        val client = shadowOf(page).webViewClient

        // The provider's own pages load in the page; the return address ends the sign-in.
        assertFalse(client.shouldOverrideUrlLoading(page, request("https://id.provider.example/login")))
        // The action changes before the return is handed over. When the splash reads the payment
        // again, it then finds the form action.
        backend.payments.getValue("pay-aida-1").action = mapOf("actionType" to "form")
        // True means the client ends the navigation itself. The return address's grantToken query
        // parameter becomes the session token asserted below.
        assertTrue(client.shouldOverrideUrlLoading(page, request("https://shop.example/signin/done?grantToken=grant-7")))

        waitForScreen<SplashFragment>(root)
        // "grant-7" is taken from the query string "?grantToken=grant-7" of the address passed
        // above.
        assertEquals("grant-7", SessionStorage.sessionToken)
        // A summary request for this payment in the server log shows that the splash went on with
        // the payment after the grant.
        waitFor { "GET /pcapi/payment/pay-aida-1/summary" in server.log }
        root.pause().stop().destroy()
    }

    @Test
    fun aPageThatFailsOffersARetryThatLoadsItAgainAndOtherAppsLinksOpenOutside() {
        val root = open("pay-aida-2")
        val screen = waitForScreen<AidaAuthFragment>(root).requireView()
        val page = screen.findViewById<WebView>(R.id.webView)
        val client = shadowOf(page).webViewClient

        // The page start is reported before the error, in the order a WebView reports them. -2 is
        // WebViewClient.ERROR_HOST_LOOKUP.
        client.onPageStarted(page, "https://id.provider.example/login", null)
        client.onReceivedError(page, -2, "host lookup", "https://id.provider.example/login")
        // Runs the UI work the failure posted before polling for the retry container.
        ShadowLooper.idleMainLooper()
        waitFor { screen.findViewById<android.view.View>(R.id.retryContainer).visibility == android.view.View.VISIBLE }
        // The click goes to the inner R.id.button, since the component wraps a MaterialButton.
        screen.findViewById<CpButtonComponent>(R.id.retryButton).findViewById<android.view.View>(R.id.button).performClick()
        // The retry must reload the very URL that failed.
        waitFor { shadowOf(page).lastLoadedUrl == "https://id.provider.example/login" }

        // A bankid: link is not loaded in the page. The client returns true and hands it to the
        // system as an activity start.
        assertTrue(client.shouldOverrideUrlLoading(page, request("bankid://confirm?session=5")))
        // Uses peek so the wait does not consume the intent that nextStartedActivity reads on the
        // next line.
        waitFor { shadowOf(root.get()).peekNextStartedActivity() != null }
        assertEquals("bankid://confirm?session=5", shadowOf(root.get()).nextStartedActivity.dataString)
        root.pause().stop().destroy()
    }

    private fun open(paymentId: String): ActivityController<RootActivity> {
        val payment = backend.openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("300"))
        payment.action = mapOf("actionType" to "authorization", "params" to mapOf("redirectUri" to SIGN_IN_URL))
        return Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()
    }

    /**
     * Builds a minimal main-frame GET request with a user gesture, the shape of a link tap; only
     * the URL varies between calls.
     */
    private fun request(url: String) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = false
        override fun hasGesture() = true
        override fun getMethod() = "GET"
        override fun getRequestHeaders(): Map<String, String> = emptyMap()
    }

    /**
     * Waits for a resumed fragment of type F in R.id.content, then drains the main looper once so
     * its view has handled pending work.
     */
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

    private companion object {
        /**
         * The redirect_uri parameter is the percent-encoded form of the return address that the
         * first test follows.
         */
        const val SIGN_IN_URL = "https://id.provider.example/authorize?redirect_uri=https%3A%2F%2Fshop.example%2Fsignin%2Fdone"
    }
}
