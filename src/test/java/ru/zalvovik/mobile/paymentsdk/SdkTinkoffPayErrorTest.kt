/*
 * Opens a Tinkoff Pay payment in RootActivity under Robolectric and makes its start fail by
 * deleting the payment from the server's SDK area after the screen loads. The test checks that the
 * button disables on click, that a DialogHost dialog shows the general unknown-error text, and
 * that the button comes back. It then checks that dismissing the dialog keeps TinkoffPayFragment
 * on screen with the activity still open. waitFor drives every asynchronous step by polling while
 * running the main looper.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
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
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.TinkoffPayFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi

/**
 * A refused Tinkoff Pay start (`ViewModelErrorHandler`): the error shows in its dialog, which stays in
 * the SDK, and the loader goes, so the button may be pressed again.
 */
@RunWith(RobolectricTestRunner::class)
class SdkTinkoffPayErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aRefusedStartShowsItsErrorAndFreesTheButton() {
        server.area<PaymentSdkApi>().openPayment("pay-tp-err-1", initializationKey = "key-1", amount = BigDecimal("450"), viewStyle = "tinkoff_pay")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-tp-err-1")),
        ).setup()
        // The view must exist too, since the main button is looked up in it on the next line.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is TinkoffPayFragment && it.view != null } }
        val button = root.get().supportFragmentManager.findFragmentById(R.id.content)!!.requireView().findViewById<View>(R.id.mainButton)

        // The screen already has what it needs, so only the start request finds the payment gone.
        server.area<PaymentSdkApi>().payments.remove("pay-tp-err-1")
        button.findViewById<View>(R.id.button).performClick()
        // Checked before the looper runs again, so the disabling must happen within the click
        // itself.
        assertFalse(button.isEnabled)
        // Allows 90 seconds instead of the default 10 for the refused start to reach its dialog.
        waitFor(90_000) { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        val dialog = (root.get().supportFragmentManager.fragments.first { it is DialogHost } as DialogHost).dialog as AlertDialog
        // The core's refusal is not the SDK's API error: the mapper shows its general text.
        assertEquals(app.getString(R.string.cp_error_unknown), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // Polled because the button may be re-enabled only after the dialog is already up.
        waitFor { button.isEnabled }

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is TinkoffPayFragment)
        assertFalse(root.get().isFinishing)
        root.pause().stop().destroy()
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            // On timeout, check throws IllegalStateException naming the last eight served
            // requests. With the default 10_000 ms and 20 ms sleeps, that is at most about 500
            // polls.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            // A real sleep gives work on other threads time to finish between looper runs.
            Thread.sleep(20)
        }
    }
}
