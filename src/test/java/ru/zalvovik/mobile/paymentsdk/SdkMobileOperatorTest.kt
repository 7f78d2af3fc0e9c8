/*
 * Covers the payment to a mobile operator's account under Robolectric. Each test opens a payment
 * with the white_label_withdrawal_purchase view style and the withdraw method, builds RootActivity
 * from the SDK contract's intent, and uses choose to pick a channel and reach the phone input. The
 * tests check: the start recorded by PaymentPocketArea; a disabled button for a number not
 * starting with 9; an SMS-code step for an amount of 20000; an error dialog when the server
 * refuses the start; and the details screen. Every wait goes through waitFor, which drains the
 * main looper until a condition holds or thirty seconds pass.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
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
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.ChannelsFragment
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsFragment
import ru.zalvovik.mobile.paymentsdk.internal.PaymentDetailsFragment
import ru.zalvovik.mobile.paymentsdk.internal.PhoneInputFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The payment to a mobile operator's account as the host starts it: the splash opens the choice of
 * the payment's purchase channels, the chosen one opens the phone input, whose button starts the
 * payment by that channel and the typed phone (from the amount that needs it, with the code sent); the
 * channel choice's payment details open the details screen.
 */
@RunWith(RobolectricTestRunner::class)
class SdkMobileOperatorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        // Released after setup so that each RootActivity below meets no SDK state left by an
        // earlier test.
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theChosenOperatorAndTypedPhoneStartThePayment() {
        val payment = openPayment("pay-mo-1", BigDecimal("500"))
        val root = start("pay-mo-1")

        val phone = choose(root, "beeline")
        val button = phone.findViewById<CpButtonComponent>(R.id.mainButton)
        // The formatted input "+7 (912) 345-67-89" is reduced to digits. In this flow the server
        // records "79123456789", without the plus the mobile-input flow sends.
        phone.findViewById<View>(R.id.phoneNumber).findViewById<EditText>(R.id.edit_text).setText("+7 (912) 345-67-89")
        // One drain of the main looper is enough for the button state to follow the text here, so
        // the check is direct rather than through waitFor.
        ShadowLooper.idleMainLooper()
        assertTrue(button.isEnabled)
        button.findViewById<View>(R.id.button).performClick()

        waitForScreen<PaymentActionsFragment>(root)
        val start = server.area<PaymentPocketArea>().bankAppStarts.single { it.paymentId == "pay-mo-1" }
        assertEquals("beeline", start.channel)
        assertEquals("79123456789", start.customerPhone)
        assertEquals("wait", payment.action["actionType"])
        root.pause().stop().destroy()
    }

    @Test
    fun aNumberNotStartingWithNineKeepsTheButtonOff() {
        openPayment("pay-mo-2", BigDecimal("500"))
        val root = start("pay-mo-2")

        val phone = choose(root, "mts")
        // The digit after the country code is 8, not 9, so the input stays invalid and the main
        // button stays disabled.
        phone.findViewById<View>(R.id.phoneNumber).findViewById<EditText>(R.id.edit_text).setText("+7 (812) 345-67-89")
        ShadowLooper.idleMainLooper()
        assertFalse(phone.findViewById<CpButtonComponent>(R.id.mainButton).isEnabled)
        root.pause().stop().destroy()
    }

    @Test
    fun anAmountThatNeedsACodeStartsWithTheCodeSent() {
        // With an amount of 20000, the button leads to SmsCodeFragment instead of starting the
        // payment at once, as the 500 in the other tests does.
        openPayment("pay-mo-3", BigDecimal("20000"))
        val root = start("pay-mo-3")

        val phone = choose(root, "megafon")
        phone.findViewById<View>(R.id.phoneNumber).findViewById<EditText>(R.id.edit_text).setText("9123456789")
        ShadowLooper.idleMainLooper()
        phone.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // No start is recorded for this payment until the code is confirmed.
        assertTrue(server.area<PaymentPocketArea>().bankAppStarts.none { it.paymentId == "pay-mo-3" })
        // The code is read from the confirmation area's SMS log for the normalized phone, taking
        // the latest one sent.
        val code = server.area<PaymentConfirmationApi>().sms.getValue("79123456789").last()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Each digit goes into its own cell, focused first. The looper drains after each one so
        // the component can move on and, after the last digit, submit the code.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }

        waitForScreen<PaymentActionsFragment>(root)
        val start = server.area<PaymentPocketArea>().bankAppStarts.single { it.paymentId == "pay-mo-3" }
        assertEquals("megafon", start.channel)
        assertEquals("79123456789", start.customerPhone)
        root.pause().stop().destroy()
    }

    @Test
    fun aRefusedStartShowsItsError() {
        openPayment("pay-mo-4", BigDecimal("500"))
        val root = start("pay-mo-4")

        val phone = choose(root, "mts")
        phone.findViewById<View>(R.id.phoneNumber).findViewById<EditText>(R.id.edit_text).setText("9123456789")
        ShadowLooper.idleMainLooper()
        // The payment ends before the customer confirms: the start is refused.
        server.area<PaymentSdkApi>().finish("pay-mo-4", success = false)
        val button = phone.findViewById<CpButtonComponent>(R.id.mainButton)
        button.findViewById<View>(R.id.button).performClick()

        // The refusal shows up as a DialogHost fragment whose dialog is showing, and the phone
        // input remains the content screen.
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is PhoneInputFragment)
        root.pause().stop().destroy()
    }

    @Test
    fun theChannelChoiceOpensThePaymentDetails() {
        openPayment("pay-mo-5", BigDecimal("500"))
        val root = start("pay-mo-5")

        // The paymentDetails view on the channel choice opens PaymentDetailsFragment, whose
        // toolbar title is checked below.
        waitForScreen<ChannelsFragment>(root).requireView().findViewById<View>(R.id.paymentDetails).performClick()

        val details = waitForScreen<PaymentDetailsFragment>(root).requireView()
        assertEquals("Payment details", details.findViewById<Toolbar>(R.id.toolbar).title.toString())
        root.pause().stop().destroy()
    }

    /**
     * Collects the component's EditText cells depth-first in child order, so cells[i] is the i-th
     * digit position as laid out.
     */
    private fun CpSmsCodeComponent.cells(): List<EditText> {
        val found = mutableListOf<EditText>()
        fun walk(view: View) {
            if (view is EditText) found += view else if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(this)
        return found
    }

    /**
     * Only the id and the amount vary between tests; the key, view style and method are shared so
     * every test lands on the channel choice.
     */
    private fun openPayment(paymentId: String, amount: BigDecimal) = server.area<PaymentSdkApi>().openPayment(
        paymentId, initializationKey = "key-1", amount = amount,
        viewStyle = "white_label_withdrawal_purchase", method = "withdraw",
    )

    private fun start(paymentId: String): ActivityController<RootActivity> = Robolectric.buildActivity(
        RootActivity::class.java,
        ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
    ).setup()

    /** Taps [operator]'s row of the channel choice and goes on; the phone input's view. */
    private fun choose(root: ActivityController<RootActivity>, operator: String): View {
        val channels = waitForScreen<ChannelsFragment>(root).requireView()
        val rows = channels.findViewById<ViewGroup>(R.id.channels)
        // The rows must list exactly these three channels in this order. The single call then
        // fails if the requested title is missing or appears twice.
        assertEquals(listOf("mts", "beeline", "megafon"), (0 until rows.childCount).map { (rows.getChildAt(it) as CpDataRowComponent).title.toString() })
        (0 until rows.childCount).map { rows.getChildAt(it) as CpDataRowComponent }.single { it.title.toString() == operator }.performClick()
        // Tapping a row only selects it. The main button confirms the choice and opens the phone
        // input.
        channels.findViewById<View>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        return waitForScreen<PhoneInputFragment>(root).requireView()
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        // Polls until R.id.content holds a resumed F, then drains the looper once more so work
        // posted on resume runs before the caller reads views.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Thirty-second deadline. A timeout fails with the last eight requests the server logged,
        // to show where the flow stopped.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
