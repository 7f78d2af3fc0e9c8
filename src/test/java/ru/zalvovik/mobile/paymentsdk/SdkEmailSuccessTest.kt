/*
 * Checks the screen shown once a customer's e-mail is confirmed. The test opens a withdraw payment
 * whose action is emailConfirmed, launches RootActivity for it, waits for the resumed
 * EmailConfirmationSuccessFragment and taps its button. Success is read from the test server's
 * request log, not from the UI. waitFor polls while draining the main looper, and on timeout after
 * a minute it reports the last requests and the fragments that waitForScreen recorded in shown.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.paymentsdk.internal.EmailConfirmationSuccessFragment
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi

/**
 * A payment whose customer's e-mail has just been confirmed: the splash opens the success screen;
 * its button hands the payment back to the splash, which goes on to the payment's summary.
 */
@RunWith(RobolectricTestRunner::class)
class SdkEmailSuccessTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theSuccessScreenOfAConfirmedEmailLetsThePaymentGoOn() {
        // The withdraw method and transit_purchase_withdrawal style give the payment a summary for
        // the splash to request later.
        val payment = backend.openPayment("pay-mailok-1", initializationKey = "key-1", amount = BigDecimal("300"), viewStyle = "transit_purchase_withdrawal", method = "withdraw")
        payment.action = mapOf("actionType" to "emailConfirmed")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-mailok-1")),
        ).setup()
        val screen = waitForScreen<EmailConfirmationSuccessFragment>(root).requireView()
        // The log size before the tap lets the wait look only at later requests, so a summary
        // request from the first load cannot satisfy it.
        val served = server.log.size

        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        // The splash reads the payment's next step and goes on to its summary.
        waitFor { "GET /pcapi/payment/pay-mailok-1/summary" in server.log.drop(served) }
        root.pause().stop().destroy()
    }

    /**
     * Requiring isResumed, then idling once more, lets the screen's first posted work run before
     * its button is read.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        shown = { root.get().supportFragmentManager.fragments.toString() }
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /**
     * This feeds the timeout message and stays empty until waitForScreen replaces it.
     */
    private var shown: () -> String = { "" }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 60 000 ms from now. Each pass runs the main looper's queue and sleeps 20
        // ms, and a timeout throws with the last eight requests and the fragments on screen.
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}; shown: ${shown()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
