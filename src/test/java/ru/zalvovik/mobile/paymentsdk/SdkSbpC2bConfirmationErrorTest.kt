/*
 * Drives RootActivity under Robolectric through an SBP C2B confirmation whose start is refused.
 * The test opens a payment on the backend's SDK area and launches the activity for its id. It
 * waits for the confirmation fragment, then marks the payment's action as a finished success and
 * presses the main button. Each step after a click depends on waitForScreen and waitFor to run the
 * work posted to the main looper.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.SbpC2bConfirmationFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * An SBP C2B purchase whose start is refused (`ViewModelExceptionHandler`): the payment has ended on
 * the server meanwhile; the refusal shows in the SDK's error dialog, the button's progress ends and
 * the confirmation stays, with no payment started.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpC2bConfirmationErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads SdkBackend.server as it is at that moment, not as it was when
     * the test instance was created.
     */
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aRefusedStartShowsItsErrorAndEndsTheProgress() {
        val payment = server.area<PaymentSdkApi>().openPayment(
            "pay-c2b-err-1", initializationKey = "key-1", amount = BigDecimal("350"),
            viewStyle = "sbp_wallet_purchase_c2b_pull_withdrawal", method = "withdraw",
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-c2b-err-1")),
        ).setup()
        val screen = waitForScreen<SbpC2bConfirmationFragment>(root).requireView()

        // The action is set after the screen has loaded and before the click, so the payment
        // already looks ended when it is confirmed and the start is refused.
        payment.action = mapOf("actionType" to "success", "title" to "Payment completed", "message" to "")
        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        button.findViewById<View>(R.id.button).performClick()
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // single() also requires exactly one dialog host; a second dialog would fail the test
        // here.
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog!!
        assertEquals("The payment has ended", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The progress can still be running when the dialog appears, so it is polled rather than
        // asserted at once.
        waitFor { !button.isInProgress }
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is SbpC2bConfirmationFragment)
        // Zero starts for this id shows the refusal came before the backend recorded any start.
        assertEquals(0, server.area<PaymentPocketArea>().starts.count { it.paymentId == "pay-c2b-err-1" })
        // Taking the activity down through its lifecycle keeps it from outliving the test.
        root.pause().stop().destroy()
    }

    /**
     * Polls until the content container holds an F that is resumed, then drains the looper once
     * more so work posted on resume runs before the caller reads views.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 30 seconds of wall time; when it passes, check throws
        // IllegalStateException with the last eight entries of the server's log.
        val until = System.currentTimeMillis() + 30_000
        // The condition is tested before any idling, so one that already holds returns at once;
        // each further pass runs the due main-looper tasks and sleeps 20 ms.
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
