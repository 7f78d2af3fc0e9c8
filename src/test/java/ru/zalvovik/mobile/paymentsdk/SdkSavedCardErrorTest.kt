/*
 * Tests how the CVV screen of a saved-card payment reacts when the server refuses the payment.
 * openCvv opens the payment in both the PaymentSdkApi and PaymentCoreApi areas with two card
 * pockets, waits for the card choice to list both, and taps the second, which reaches
 * CardCvvInputFragment. Each test then changes the server state, and pay types a CVV, taps the
 * button and returns the AlertDialog held by the DialogHost fragment. Removing the chosen card
 * leads back to a card choice with one row. Removing the whole payment keeps the CVV screen, and
 * its button leaves the in-progress state.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.EditText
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
import ru.zalvovik.mobile.paymentsdk.internal.CardCvvInputFragment
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SelectCardFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * A saved card's payment refused (`CardCvvInputExceptionHandler`): a card the server no longer holds shows
 * its error with the way back, and closing it starts the payment again from the splash, whose card
 * choice lists the cards left; any other refusal shows its error and the CVV screen stays.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSavedCardErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aCardGoneFromTheServerLeadsBackToTheCardChoice() {
        val root = openCvv("pay-card-err-1")
        // mir-2222 is the second pocket, the one openCvv selected, so the pay call below is
        // refused because that card is gone.
        server.area<PaymentCoreApi>().payments.getValue("pay-card-err-1").pockets.removeIf { it.pocketCode == "mir-2222" }
        val dialog = pay(root, "321")
        // The message checked is the text the server returns for a card it no longer holds.
        assertEquals("No such card", dialog.findViewById<TextView>(android.R.id.message).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Closing the dialog with its positive button restarts from the splash. The card choice
        // loads again and, with one pocket left, settles on a single row.
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        waitFor { cards.childCount == 1 }
        root.pause().stop().destroy()
    }

    @Test
    fun anotherRefusalKeepsTheCvvScreen() {
        val root = openCvv("pay-card-err-2")
        // Removing the payment from the SDK area gives a refusal of another kind, with its own
        // message checked below.
        server.area<PaymentSdkApi>().payments.remove("pay-card-err-2")
        val dialog = pay(root, "321")
        assertEquals("No payment", dialog.findViewById<TextView>(android.R.id.message).text.toString())

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Read right after one looper drain; the assertion message names whatever screen is shown
        // if it is not the CVV screen.
        val screen = root.get().supportFragmentManager.findFragmentById(R.id.content)
        assertTrue("shown: $screen", screen is CardCvvInputFragment)
        // After the dialog closes, the main button must leave its in-progress state so the
        // customer can try again.
        waitFor { !screen!!.requireView().findViewById<CpButtonComponent>(R.id.mainButton).isInProgress }
        root.pause().stop().destroy()
    }

    private fun openCvv(paymentId: String): ActivityController<RootActivity> {
        // The payment is opened with the card view style and the refill method, which is what
        // leads the splash to the card choice.
        server.area<PaymentSdkApi>().openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("500"), viewStyle = "card", method = "refill")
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
        // The list is bound after the screen's view exists, so the wait is for both rows. Index 1
        // is the second pocket, mir-2222.
        waitFor { cards.childCount == 2 }
        cards.getChildAt(1).performClick()
        waitForScreen<CardCvvInputFragment>(root)
        return root
    }

    private fun pay(root: ActivityController<RootActivity>, cvv: String): AlertDialog {
        val screen = root.get().supportFragmentManager.findFragmentById(R.id.content)!!.requireView()
        screen.findViewById<View>(R.id.cvv).findViewById<EditText>(R.id.edit_text).setText(cvv)
        val button = screen.findViewById<View>(R.id.mainButton)
        // The button is enabled only once the CVV field holds a value, here "321".
        waitFor { button.isEnabled }
        button.findViewById<View>(R.id.button).performClick()
        // Allows up to 90 s for the payment request to go through the server and the refusal
        // dialog to appear.
        waitFor(90_000) { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // Takes the first DialogHost in the fragment list and casts its dialog to AlertDialog, so
        // the caller can read the message and press buttons.
        return (root.get().supportFragmentManager.fragments.first { it is DialogHost } as DialogHost).dialog as AlertDialog
    }

    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        // Unlike the other tests, a screen counts as shown as soon as its view exists, without
        // waiting for resume. F has no Fragment bound, so the null check after the is test is
        // written with !!.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it!!.view != null } }
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // Ten seconds by default; pay passes a longer limit for the server round trip.
        val until = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
