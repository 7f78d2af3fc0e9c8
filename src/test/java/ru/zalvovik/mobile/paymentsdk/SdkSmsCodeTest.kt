/*
 * Covers the SMS-code screen in two roles: confirming a payment's one-time password, and
 * confirming the e-mail address for an e-mail step. Each test seeds the payment's action and opens
 * RootActivity. It then reads the code the confirmation area sent or mailed and types it into the
 * component's cells. The tests follow the screens by polling the content container. Dialogs are
 * found through their DialogHost fragment, and a timeout reports the served requests together with
 * the fragments shown.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.AlertDialog
import android.app.Application
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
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
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.EmailConfirmationSuccessFragment
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentSdkApi

/**
 * A payment that waits for a one-time password: the splash has the code sent by SMS and opens the
 * SMS-code screen; a wrong code is refused with the backend's message and the cells are emptied, the
 * code the customer got completes the operation, and the payment's result shows. The code mailed for
 * the e-mail step confirms the address.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSmsCodeTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()
    /**
     * The confirmation area records the codes sent by SMS per phone, the codes mailed per address,
     * and the addresses confirmed per payment.
     */
    private val confirmation get() = server.area<PaymentConfirmationApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aWrongCodeIsRefusedAndTheSentCodeCompletesThePayment() {
        val payment = backend.openPayment("pay-otp-1", initializationKey = "key-1", amount = BigDecimal("300"))
        // An otp action with an operation id; its phone param is the payment's own phone, so the
        // code is sent there.
        payment.action = mapOf("actionType" to "otp", "operationId" to 77, "params" to mapOf("phone" to payment.customerPhone))
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-otp-1")),
        ).setup()
        val screen = waitForScreen<SmsCodeFragment>(root).requireView()
        // The most recent code sent to that phone, which is the one the splash asked for.
        val sent = confirmation.sms.getValue(payment.customerPhone).last()
        // The description must not be empty; its exact wording is not checked.
        assertTrue(screen.findViewById<TextView>(R.id.description).text.isNotEmpty())

        val cells = screen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Any code other than the sent one will do: if the sent code is 0000 the test types 1111,
        // otherwise it types 0000.
        type(cells, if (sent == "0000") "1111" else "0000")
        val dialog = waitForDialog(root)
        // The backend's message may carry more text after its opening words, so only the start is
        // compared.
        assertTrue(dialog.findViewById<TextView>(android.R.id.message).text.startsWith("Wrong code"))
        // The dialog is dismissed directly, without any of its buttons.
        dialog.dismiss()
        // A refused code empties every cell, so the next attempt starts at cell 0.
        waitFor { cells.all { it.text.isEmpty() } }
        // A backspace while the typed digit still grows in empties its cell for good.
        cells[0].requestFocus()
        cells[0].setText(sent.take(1))
        // The delete key is sent to the next cell, not to the one just filled, and a key-up event
        // alone is enough to clear cell 0.
        cells[1].dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL))
        ShadowLooper.idleMainLooper()
        assertEquals("", cells[0].text.toString())

        // With every cell empty again, the sent code is typed from the first cell.
        type(cells, sent)
        waitForScreen<StatusFragment>(root)
        // A correct code completes the operation, and the backend marks the payment's action as
        // success.
        assertEquals("success", payment.action["actionType"])
        root.pause().stop().destroy()
    }

    @Test
    fun theCodeMailedForTheEmailStepConfirmsTheAddressAndThePaymentGoesOnFromTheSplash() {
        val payment = backend.openPayment("pay-otp-2", initializationKey = "key-1", amount = BigDecimal("300"))
        // The e-mail step waits for a code mailed to the address given in the params.
        payment.action = mapOf("actionType" to "waitForEmailConfirmation", "params" to mapOf("state" to "emailCode", "email" to "vera@mail.example"))
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-otp-2")),
        ).setup()
        val screen = waitForScreen<SmsCodeFragment>(root).requireView()
        // single() fails unless exactly one code was mailed to that address.
        val code = confirmation.mail.getValue("vera@mail.example").single()

        type(screen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells(), code)
        // The confirmation is recorded under the payment's id together with the address it
        // confirmed.
        waitFor { confirmation.confirmedEmails["pay-otp-2"] == "vera@mail.example" }
        // The splash follows the payment's next step: the address is confirmed.
        waitForScreen<EmailConfirmationSuccessFragment>(root)
        root.pause().stop().destroy()
    }

    private fun CpSmsCodeComponent.cells(): List<EditText> {
        val found = mutableListOf<EditText>()
        fun walk(view: View) {
            if (view is EditText) found += view else if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(this)
        return found
    }

    /** The customer types [code] digit by digit: each goes into the cell that has the focus. */
    private fun type(cells: List<EditText>, code: String) {
        // Each cell is focused before its digit goes in, and the looper is idled after each digit,
        // so the component moves focus the way it would for a real customer.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Waits for a DialogHost whose dialog is showing; single() then fails if more than one
     * DialogHost exists.
     */
    private fun waitForDialog(root: ActivityController<RootActivity>): AlertDialog {
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        return root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog as AlertDialog
    }

    /**
     * Records a description of the current fragments for timeout messages, then waits for F to be
     * resumed in the content container.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        shown = { root.get().supportFragmentManager.fragments.toString() }
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /**
     * Empty until waitForScreen first runs.
     */
    private var shown: () -> String = { "" }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            // The timeout message names the last 8 requests served and the fragments shown at that
            // moment.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}; shown: ${shown()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
