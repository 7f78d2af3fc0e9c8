package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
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
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SberPayFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The bank-pay (SberPay) payment as the host starts it: the splash loads the payment and the
 * customer's SberPay pockets and opens the SberPay screen. The bank app is not on this device, so the
 * screen asks for the phone the bank pushes its confirmation to, and its button starts the payment by
 * that phone on the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSberPayTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun withoutTheBankAppThePaymentStartsByAPushToTheCustomersPhone() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-sp-1", initializationKey = "key-1", amount = BigDecimal("700"),
            viewStyle = "sber_pay", customerPhone = "79001234567",
        )
        server.area<PaymentCoreApi>().openPayment("pay-sp-1", BigDecimal("700"), emptyList())
        val root = launch("pay-sp-1")

        val screen = waitForScreen<SberPayFragment>(root).requireView()
        // No bound pocket and no bank app: the screen says to install it and offers the push by phone.
        assertTrue(screen.findViewById<View>(R.id.installSberbankApp).isVisible)
        assertFalse(screen.findViewById<View>(R.id.payingCardMessage).isVisible)
        val phone = screen.findViewById<View>(R.id.phoneNumber)
        assertTrue(phone.isVisible)
        assertEquals("9001234567", phone.findViewById<EditText>(R.id.edit_text).text.toString())

        val button = screen.findViewById<CpButtonComponent>(R.id.setUpAndPayButton)
        button.findViewById<View>(R.id.button).performClick()
        // The start asks the anti-fraud service for its token (over https) first.
        waitFor(90_000) { server.area<PaymentPocketArea>().bankAppStarts.any { it.paymentId == "pay-sp-1" } }
        val start = server.area<PaymentPocketArea>().bankAppStarts.single { it.paymentId == "pay-sp-1" }
        assertEquals("+79001234567", start.customerPhone)
        assertFalse(start.rememberPocket)
        root.pause().stop().destroy()
    }

    @Test
    fun aBoundPocketShowsItsCardAndAnIncorrectPhoneHidesTheButtonUntilItIsCorrected() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-sp-2", initializationKey = "key-1", amount = BigDecimal("300"),
            viewStyle = "sber_pay", customerPhone = "79001234567",
        )
        server.area<PaymentCoreApi>().openPayment(
            "pay-sp-2", BigDecimal("300"), listOf(PaymentCoreApi.Pocket("sber-1", "Visa *1234", "sber_pay", canUnbindPocket = false)),
        )
        val root = launch("pay-sp-2")

        val screen = waitForScreen<SberPayFragment>(root).requireView()
        val card = screen.findViewById<TextView>(R.id.payingCardMessage)
        assertTrue(card.isVisible)
        assertEquals("SberPay card number: Visa *1234", card.text.toString())
        // With a bound pocket there is nothing to install.
        assertFalse(screen.findViewById<View>(R.id.installSberbankApp).isVisible)

        val phone = screen.findViewById<View>(R.id.phoneNumber)
        val button = screen.findViewById<View>(R.id.setUpAndPayButton)
        // A Russian mobile number starts with 9 after the country code.
        phone.findViewById<EditText>(R.id.edit_text).setText("+7 800 123-45-67")
        waitFor { !button.isVisible }
        assertEquals(app.getString(R.string.cp_enter_phone_number_incorrect_error), phone.findViewById<TextView>(R.id.error).text.toString())

        phone.findViewById<EditText>(R.id.edit_text).setText("+7 912 345-67-89")
        waitFor { button.isVisible }
        assertFalse(phone.findViewById<View>(R.id.error).isVisible)
        root.pause().stop().destroy()
    }

    private fun launch(paymentId: String): ActivityController<RootActivity> = Robolectric.buildActivity(
        RootActivity::class.java,
        ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
    ).setup()

    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content) is F }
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
