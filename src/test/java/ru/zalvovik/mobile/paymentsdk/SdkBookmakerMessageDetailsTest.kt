/*
 * Drives one payment through the SDK's root activity under Robolectric against the in-process
 * backend. It checks that the details link on the bookmaker message screen opens the payment
 * details screen titled "Payment details". Both server areas are seeded with the same payment id
 * before the activity is built, so they hold the payment from the start. Every wait polls the main
 * looper and prints the server log's latest entries if its deadline passes.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.internal.EditMessageBookmakerWithdrawalC2cFragment
import ru.zalvovik.mobile.paymentsdk.internal.PaymentDetailsFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The bookmaker's message step of a payment with a DSL form: its details link opens
 * FragmentFactory, the payment details screen without a mode (its layout's title).
 */
@RunWith(RobolectricTestRunner::class)
class SdkBookmakerMessageDetailsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads SdkBackend.server at that moment rather than keeping the value
     * seen when the test class was constructed.
     */
    private val server get() = SdkBackend.server

    /**
     * Runs before the test and sets the SDK up against the backend with the application context.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aDslPaymentsDetailsLinkOpensThePaymentDetails() {
        val payment = server.area<PaymentSdkApi>().openPayment(
            "pay-bkd-1", initializationKey = "key-1", amount = BigDecimal("2000"),
            viewStyle = "sbp_bookmaker_withdrawal_c2c", method = "withdraw", customerPhone = "79005550506",
        )
        // The DSL flag and the action are set on the payment object after openPayment returns.
        // With actionType senderMessageOtp and the viewStyle above, the flow lands on
        // EditMessageBookmakerWithdrawalC2cFragment, which the wait below needs.
        payment.hasDsl = true
        payment.action = mapOf(
            "actionType" to "senderMessageOtp", "title" to "", "message" to "",
            "params" to mapOf("recipientBankId" to "100000000004", "pocketName" to "Wallet 0506", "recipientPam" to "Petr P.", "pocketCode" to "wallet-1"),
        )
        // The core area gets one pocket. Its code "wallet-1" matches the pocketCode in the
        // action's params.
        server.area<PaymentCoreApi>().openPayment(
            "pay-bkd-1", BigDecimal("2000"), listOf(PaymentCoreApi.Pocket("wallet-1", "Wallet 0506", "sbp", canUnbindPocket = false)),
        )
        // setup() drives the activity to resumed and returns the controller used for the teardown
        // at the end.
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-bkd-1")),
        ).setup()

        // Clicks only once the message screen is resumed, so its click listener is in place.
        waitForScreen<EditMessageBookmakerWithdrawalC2cFragment>(root).requireView().findViewById<View>(R.id.paymentDetails).performClick()

        val details = waitForScreen<PaymentDetailsFragment>(root).requireView()
        assertEquals("Payment details", details.findViewById<Toolbar>(R.id.toolbar).title.toString())
        // Tears the activity down so it does not outlive the test.
        root.pause().stop().destroy()
    }

    /**
     * F is reified so `it is F` checks the fragment's type at run time. The wait needs F to be the
     * fragment in R.id.content and resumed. One more idle then runs anything the resume posted
     * before the fragment is returned.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // A 30-second deadline. check throws IllegalStateException with the last 8 served
        // requests, to show how far the flow got.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            // Idles the main looper, then sleeps 20 ms so work on other threads can progress
            // before the condition is read again.
            Thread.sleep(20)
        }
    }
}
