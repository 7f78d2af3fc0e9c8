/*
 * Checks how the e-mail confirmation screen handles backend refusals under Robolectric. open
 * creates a payment waiting for confirmation of a given address and launches RootActivity for it,
 * and waitForScreen waits for the resumed EmailConfirmationFragment. Each test then alters the
 * server's payment so the next request fails, and triggers either the resend button or the
 * other-address link. waitForDialogMessage reads the text of the single showing DialogHost.
 * waitFor polls while draining the main looper and fails after a minute, reporting the server's
 * last requests.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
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
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.EmailConfirmationFragment
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi

/**
 * The e-mail confirmation screen's requests failing: the backend refuses to send the e-mail again (the
 * payment no longer names an address; `EmailFlowExceptionHandler`) or to give the address up (the
 * payment is gone; `EmailConfirmationExceptionHandler`): the refusal's message shows in the SDK's error
 * dialog and the button's progress ends.
 */
@RunWith(RobolectricTestRunner::class)
class SdkEmailConfirmationErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aRefusedResendShowsItsErrorAndEndsTheProgress() {
        val root = open("pay-mail-err-1", "vera@mail.example")
        val screen = waitForScreen<EmailConfirmationFragment>(root).requireView()

        // The action is replaced after the screen opened, and the new one has no email param, so
        // only the resend request made by the tap meets the refusal.
        backend.payments.getValue("pay-mail-err-1").action = mapOf("actionType" to "waitForEmailConfirmation", "params" to mapOf("state" to "initial"))
        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        button.findViewById<View>(R.id.button).performClick()
        assertEquals("No e-mail address", waitForDialogMessage(root))
        // Progress may end after the dialog appears, so it is awaited rather than asserted once.
        waitFor { !button.isInProgress }
        root.pause().stop().destroy()
    }

    @Test
    fun aRefusedChangeOfAddressShowsItsErrorAndEndsTheProgress() {
        val root = open("pay-mail-err-2", "gleb@mail.example")
        val screen = waitForScreen<EmailConfirmationFragment>(root).requireView()
        val description = screen.findViewById<CpFooterDescriptionComponent>(R.id.otherEmailDescription)
        // The other-address link is the footer text's one ClickableSpan. The cast assumes the text
        // was set as a SpannableString, and single() fails if the text has no span or several.
        val link = (description.text as SpannableString).getSpans(0, description.text.length, ClickableSpan::class.java).single()

        // The payment is removed only after the screen opened, so the link's request, not the
        // screen's loading, is refused.
        backend.payments.remove("pay-mail-err-2")
        // onClick is called directly, as a tap on the span would call it.
        link.onClick(description)
        assertEquals("No payment", waitForDialogMessage(root))
        waitFor { !screen.findViewById<CpButtonComponent>(R.id.mainButton).isInProgress }
        // The refusal leaves the user on the confirmation screen instead of moving on.
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is EmailConfirmationFragment)
        root.pause().stop().destroy()
    }

    private fun open(paymentId: String, email: String): ActivityController<RootActivity> {
        val payment = backend.openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("300"))
        // Passing the address in params lets the screen open with it named.
        payment.action = mapOf("actionType" to "waitForEmailConfirmation", "params" to mapOf("state" to "initial", "email" to email))
        return Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()
    }

    /**
     * The dialog is awaited until it is showing and not just added. single() then fails if more
     * than one DialogHost exists, and android.R.id.message is the platform's message view.
     */
    private fun waitForDialogMessage(root: ActivityController<RootActivity>): String {
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog!!
        return dialog.findViewById<TextView>(android.R.id.message).text.toString()
    }

    /**
     * The reified F makes the type check work at run time. The extra idle after the fragment
     * resumes lets its first posted work run before views are read.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 60 000 ms from now. Each pass runs the main looper's queue and sleeps 20
        // ms, and a timeout throws with the last eight requests.
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
