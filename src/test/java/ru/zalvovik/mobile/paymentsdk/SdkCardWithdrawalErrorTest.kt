/*
 * Checks that a withdrawal to a saved card that the backend refuses leaves the user on its
 * confirmation screen. The test seeds a two-card payment and picks the second card. Just before
 * confirm is pressed, it removes the payment from the SDK area, then expects a DialogHost dialog
 * reading "No payment". After the dialog's positive button, R.id.content must still hold
 * CardWithdrawalConfirmationFragment, the button must leave its progress state and the activity
 * must not be finishing. Waits poll the main looper, up to 90 seconds for the dialog.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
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
import ru.zalvovik.mobile.paymentsdk.internal.CardWithdrawalConfirmationFragment
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SelectCardFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * A withdrawal to a saved card refused on its confirmation (`CardWithdrawalConfirmationExceptionHandler`): the error shows
 * in its dialog, which stays in the SDK, and the confirmation stays with its button free again.
 */
@RunWith(RobolectricTestRunner::class)
class SdkCardWithdrawalErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        // initSdk comes first and release right after it, before each test.
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aRefusedWithdrawalShowsItsErrorAndKeepsTheConfirmation() {
        val paymentId = "pay-card-wd-err-1"
        server.area<PaymentSdkApi>().openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("500"), viewStyle = "card", method = "withdraw")
        // Both areas are seeded under the same id and amount. The first card can be unbound, the
        // second cannot.
        server.area<PaymentCoreApi>().openPayment(
            paymentId, BigDecimal("500"),
            listOf(
                PaymentCoreApi.Pocket("visa-1111", "Visa *1111", "card", canUnbindPocket = true, brand = "visa"),
                PaymentCoreApi.Pocket("mir-2222", "Mir *2222", "card", canUnbindPocket = false, brand = "mir"),
            ),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        // Waits until both card rows are laid out, because childCount counts only attached
        // children.
        waitFor { cards.childCount == 2 }
        // Index 1 is "Mir *2222", the second seeded pocket.
        cards.getChildAt(1).performClick()
        val button = waitForScreen<CardWithdrawalConfirmationFragment>(root).requireView().findViewById<CpButtonComponent>(R.id.mainButton)

        // The payment is dropped only after the confirmation screen is up, so loading succeeded
        // and only the start request meets the missing payment.
        server.area<PaymentSdkApi>().payments.remove(paymentId)
        button.findViewById<View>(R.id.button).performClick()
        // A 90-second deadline instead of the default 10 seconds, for the slower start request.
        waitFor(90_000) { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // Takes the first DialogHost fragment and casts its dialog to the platform AlertDialog,
        // whose message view has the id android.R.id.message.
        val dialog = (root.get().supportFragmentManager.fragments.first { it is DialogHost } as DialogHost).dialog as AlertDialog
        assertEquals("No payment", dialog.findViewById<TextView>(android.R.id.message).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the dismissal's posted work before reading which screen is shown.
        ShadowLooper.idleMainLooper()
        val screen = root.get().supportFragmentManager.findFragmentById(R.id.content)
        assertTrue("shown: $screen", screen is CardWithdrawalConfirmationFragment)
        // Polled rather than asserted, since the progress state may be cleared by work posted
        // after the dialog closes.
        waitFor { !button.isInProgress }
        assertTrue(!root.get().isFinishing)
        root.pause().stop().destroy()
    }

    /**
     * Here a screen counts as ready once the fragment in R.id.content is an F with a created view,
     * not once it is resumed. F has no Fragment bound, so `it!!` is needed to reach view.
     */
    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it!!.view != null } }
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
