/*
 * Covers a payment whose action is register, from the sign-up form to the status screen, and
 * leaving the form by back. The tests fill the form's inputs, click its button, and follow the
 * screens by polling which fragment is resumed in the content container. The registration area
 * shows what the backend did, through the SMS codes it sent and the accounts it created. cells and
 * type drive the SMS-code component by finding its EditText cells and filling them one digit at a
 * time.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SignUpFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.RegistrationArea
import stub.server.PaymentSdkApi

/**
 * A payment whose customer must sign up first: the splash opens the sign-up form; the backend's
 * check of the form refuses a weak password (its rule under the field, no code sent); a right form
 * sends the code by SMS and opens the code screen, where the code signs the customer up and the
 * status screen follows.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSignUpTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()
    /**
     * The registration area keeps the SMS codes sent to each phone and the accounts created.
     */
    private val registration get() = server.area<RegistrationArea>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aWeakPasswordIsRefusedUnderItsFieldAndTheCodeSentBySmsSignsTheCustomerUp() {
        // The payment's customer phone is the number the code will be sent to and the account will
        // be created under.
        val payment = backend.openPayment("pay-signup-1", initializationKey = "key-1", amount = BigDecimal("300"), customerPhone = "79001112233")
        payment.action = mapOf("actionType" to "register")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-signup-1")),
        ).setup()
        val form = waitForScreen<SignUpFragment>(root).requireView()
        val email = form.findViewById<CpInputComponent>(R.id.emailInput)
        val password = form.findViewById<CpInputComponent>(R.id.passwordInput)
        val button = form.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button)

        email.findViewById<EditText>(R.id.edit_text).setText("anna@mail.example")
        // Too short, and without a digit, so the backend's check refuses it.
        password.findViewById<EditText>(R.id.edit_text).setText("short")
        button.performClick()
        val passwordError = password.findViewById<TextView>(R.id.error)
        // The error appears only after the backend's check answers, so its visibility is polled.
        waitFor { passwordError.visibility == View.VISIBLE }
        assertEquals("At least 8 characters with a letter and a digit", passwordError.text.toString())
        // isNullOrEmpty also covers a phone that has no entry at all, so the check holds whether
        // or not the backend ever touched it.
        assertTrue(registration.sms["79001112233"].isNullOrEmpty())

        // A long password with letters and digits, which the same check accepts.
        password.findViewById<EditText>(R.id.edit_text).setText("Secret2024x")
        button.performClick()
        val codeScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // getValue throws if no code went to this phone, and single() fails if more than one did.
        val code = registration.sms.getValue("79001112233").single()
        type(codeScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells(), code)

        // A successful code moves the payment on, and its status screen follows.
        waitForScreen<StatusFragment>(root)
        // The created account keeps the e-mail typed into the form.
        assertEquals("anna@mail.example", registration.accounts.getValue("79001112233").email)
        root.pause().stop().destroy()
    }

    @Test
    fun leavingTheFormIsAskedFirstAndYesLeavesThePaymentCancelled() {
        val payment = backend.openPayment("pay-signup-2", initializationKey = "key-1", amount = BigDecimal("300"))
        payment.action = mapOf("actionType" to "register")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-signup-2")),
        ).setup()
        waitForScreen<SignUpFragment>(root)

        // Back on the form does not leave at once; it asks for confirmation first.
        root.get().onBackPressedDispatcher.onBackPressed()
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog as AlertDialog
        assertEquals(app.getString(R.string.cp_interrupt_sign_up_info), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The positive button means yes, leave.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { root.get().isFinishing }
        // Leaving this way ends with RESULT_CANCELED and no result data for the host.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(root.get()).resultCode)
    }

    /**
     * Walks the component depth-first in child order, so the cells come out in layout order and
     * index i is the cell for digit i.
     */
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
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        shown = { root.get().supportFragmentManager.fragments.toString() }
        // The content container's resumed fragment decides the current screen; dialogs and other
        // fragments are ignored.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /**
     * Filled by waitForScreen and read only in the timeout message.
     */
    private var shown: () -> String = { "" }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            // On timeout, the last 8 served requests and the fragments on screen go into the
            // exception's message.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}; shown: ${shown()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
