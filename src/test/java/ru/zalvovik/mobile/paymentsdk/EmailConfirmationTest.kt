package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.text.SpannableString
import android.text.style.ClickableSpan
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpFooterDescriptionComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.paymentsdk.internal.EmailConfirmationFragment
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentSdkApi

/**
 * A payment that waits for its customer's e-mail to be confirmed: the splash opens the e-mail
 * confirmation screen with the address, which sends the confirmation e-mail again or gives the address
 * up for another one (the change is then authorised by SMS, as the splash follows the payment).
 */
@RunWith(RobolectricTestRunner::class)
class EmailConfirmationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()
    private val confirmation get() = server.area<PaymentConfirmationApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theScreenShowsTheAddressAndSendsTheConfirmationEmailAgain() {
        val root = open("pay-mail-web-1", "anna@mail.example")
        val screen = waitForScreen<EmailConfirmationFragment>(root).requireView()
        val input = screen.findViewById<CpInputComponent>(R.id.emailInput)
        waitFor { input.findViewById<EditText>(R.id.edit_text).text.toString() == "anna@mail.example" }
        assertFalse(input.isEnabled)

        // Other tests' payments may have mailed this address before.
        val mailed = confirmation.mail["anna@mail.example"]?.size ?: 0
        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<android.view.View>(R.id.button).performClick()
        waitFor { confirmation.mail["anna@mail.example"]?.size == mailed + 1 }
        // The request is over: the button is back.
        waitFor { !screen.findViewById<CpButtonComponent>(R.id.mainButton).isInProgress }
        root.pause().stop().destroy()
    }

    @Test
    fun anotherAddressCancelsThisOnesConfirmationAndTheSplashAsksForTheSmsThatAuthorisesIt() {
        val root = open("pay-mail-web-2", "boris@mail.example")
        val screen = waitForScreen<EmailConfirmationFragment>(root).requireView()
        val description = screen.findViewById<CpFooterDescriptionComponent>(R.id.otherEmailDescription)
        val link = (description.text as SpannableString).getSpans(0, description.text.length, ClickableSpan::class.java).single()

        // The payment's phone is the stand-in's default one, which other tests' payments text too.
        val texted = confirmation.sms["79123456789"]?.size ?: 0
        link.onClick(description)
        // The backend now waits for the SMS authorising the change; the splash has it sent and opens
        // its code screen.
        waitForScreen<SmsCodeFragment>(root)
        waitFor { confirmation.sms["79123456789"]?.size == texted + 1 }
        assertEquals("smsCode", (backend.payments.getValue("pay-mail-web-2").action["params"] as Map<*, *>)["state"])
        root.pause().stop().destroy()
    }

    private fun open(paymentId: String, email: String): ActivityController<RootActivity> {
        val payment = backend.openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("300"))
        payment.action = mapOf("actionType" to "waitForEmailConfirmation", "params" to mapOf("state" to "initial", "email" to email))
        return Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()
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
