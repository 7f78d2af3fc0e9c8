/*
 * Checks the offer link on the sign-up form in two cases: a merchant with an offer document, and a
 * merchant without one. openSignUp seeds a payment whose action is register, lets the test adjust
 * it, opens RootActivity and waits for the resumed sign-up screen. clickOffer then taps the offer
 * text. Each test checks either the outside view intent or the refusal dialog, and that the form
 * stays in place.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.AlertDialog
import android.app.Application
import android.content.Intent
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SignUpFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi

/**
 * The sign-up form's offer link (`OnOfferConditionsClickedExecutor`): the merchant's offer document
 * opens outside; a merchant without one gives the backend's refusal in a dialog, over the form.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSignUpOfferTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theOfferLinkOpensTheMerchantsOfferOutside() {
        // The lambda runs on the backend's payment record, here giving the merchant an offer
        // document.
        val root = openSignUp("pay-offer-1") { offerUrl = "https://merchant.example/offer-1.pdf" }
        clickOffer(root)

        var started: Intent? = null
        // nextStartedActivity removes the intent it returns, so the first non-null one is kept in
        // started for the assertions below.
        waitFor { shadowOf(root.get()).nextStartedActivity?.also { started = it } != null }
        assertEquals(Intent.ACTION_VIEW, started!!.action)
        assertEquals("https://merchant.example/offer-1.pdf", started!!.dataString)
        // Opening the offer leaves the form where it was instead of moving on.
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is SignUpFragment)
        root.pause().stop().destroy()
    }

    @Test
    fun withoutAnOfferTheRefusalShowsInADialogOverTheForm() {
        // With no offer URL, the backend refuses the offer request.
        val root = openSignUp("pay-offer-2") { offerUrl = null }
        clickOffer(root)

        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog as AlertDialog
        assertEquals("The merchant has no offer", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The dialog's positive button closes it; idling afterwards lets the dismissal settle
        // before the screen is checked.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is SignUpFragment)
        // The refusal neither ends the payment nor leaves the form.
        assertTrue(!root.get().isFinishing)
        root.pause().stop().destroy()
    }

    /**
     * The action is set before setUp runs, so setUp sees register and can still change any field
     * of the payment before the activity reads it.
     */
    private fun openSignUp(paymentId: String, setUp: PaymentSdkApi.Payment.() -> Unit): ActivityController<RootActivity> {
        val payment = backend.openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("300"))
        payment.action = mapOf("actionType" to "register")
        payment.setUp()
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()
        // Waits for the sign-up screen to be both current in the content container and resumed.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is SignUpFragment && it.isResumed } }
        return root
    }

    private fun clickOffer(root: ActivityController<RootActivity>) {
        // Idles first so that state posted at resume is drawn and the offer view is ready to take
        // the click.
        ShadowLooper.idleMainLooper()
        // The !! throws if the content container is empty.
        root.get().supportFragmentManager.findFragmentById(R.id.content)!!.requireView()
            .findViewById<TextView>(R.id.offerConditions).performClick()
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
