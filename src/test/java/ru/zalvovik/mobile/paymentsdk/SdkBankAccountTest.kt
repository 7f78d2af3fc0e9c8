/*
 * Runs the bank-account withdrawal end to end in RootActivity against the shared test backend.
 * Each test registers its payment in the SDK and core areas of the server, adding the account to
 * the bank-account area where the backend must know it. It launches the activity and walks
 * BankAccountFragment, BankAccountInfoFragment and SmsCodeFragment until StatusFragment appears,
 * then checks the server's state and log. The SMS code is read from the server's sent messages for
 * the customer phone and typed one digit per cell. The removal test instead follows a row's action
 * icon through the confirmation dialog to an unbindPocket request. The helpers find inner
 * EditTexts by walking view trees and force a RecyclerView layout so its rows can be counted.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.AlertDialog
import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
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
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountFragment
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountInfoFragment
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentBankAccountArea
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The withdrawal to a bank account as the host starts it: the splash's `OpenBankAccount` opens the
 * saved accounts (the first checked) with the new account's item; the new account's form takes the
 * BIK (looked up) and a number that matches the BIK's control key, and its button has the
 * account checked by the backend; its confirmation shows the account's holder and has the code sent;
 * the code withdraws to the account (kept as a saved one) and the payment's status shows.
 */
@RunWith(RobolectricTestRunner::class)
class SdkBankAccountTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    /**
     * There is no extra release here, since initSdk already ends by releasing the session.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aNewAccountIsCheckedConfirmedAndWithdrawnToByTheSmsCode() {
        // customerPhone is the number the confirmation area records sent codes under, and the code
        // is looked up by it later.
        server.area<PaymentSdkApi>().openPayment(
            "pay-sba-1", initializationKey = "key-1", amount = BigDecimal("3000"), viewStyle = "bank_account", method = "withdraw",
            customerPhone = "79005550111",
        )
        // The one saved pocket has no recipient details, so the account checked by the backend is
        // the new one entered below.
        server.area<PaymentCoreApi>().openPayment(
            "pay-sba-1", BigDecimal("3000"), listOf(PaymentCoreApi.Pocket("account-4312", "•••• 4312", "bank_account", canUnbindPocket = true)),
        )
        // The account the backend accepts, with the holder name the confirmation must show.
        server.area<PaymentBankAccountArea>().openAccount(ACCOUNT, "Anna Petrova")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sba-1")),
        ).setup()

        val screen = waitForScreen<BankAccountFragment>(root).requireView()
        val accounts = screen.findViewById<RecyclerView>(R.id.accounts)
        // Two rows: the saved account and the "New account" item the screen adds after it.
        waitFor { rows(accounts).size == 2 }
        assertEquals(listOf("•••• 4312", "New account"), rows(accounts).map { it.title.toString() })
        // The saved account is checked: no form, the button on.
        val form = screen.findViewById<View>(R.id.newBankAccountContainer)
        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        assertFalse(form.isVisible)
        assertTrue(button.isEnabled)

        // Choosing the new account shows the form and turns the button off until both fields are
        // valid.
        rows(accounts)[1].performClick()
        waitFor { form.isVisible }
        assertFalse(button.isEnabled)
        // Typing the BIK triggers its lookup. The account number is typed only after that request
        // has been served, so the number is checked against a known BIK.
        type(screen.findViewById(R.id.bik), BIC)
        waitFor { server.log.any { it.endsWith("info/bic/$BIC") } }
        type(screen.findViewById(R.id.account), ACCOUNT)
        // The button comes back on only once both fields pass.
        waitFor { button.isEnabled }

        button.findViewById<View>(R.id.button).performClick()

        // The backend's account: its holder on the confirmation, whose button has the code sent.
        val info = waitForScreen<BankAccountInfoFragment>(root).requireView()
        val details = info.findViewById<ViewGroup>(R.id.details)
        // The holder name from openAccount must be the subtitle of one of the detail rows. Every
        // child is cast to CpDataRowComponent, so a child of another type would throw.
        assertTrue((0 until details.childCount).any { (details.getChildAt(it) as CpDataRowComponent).subtitle == "Anna Petrova" })
        info.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // The code authorises the withdrawal to the new account, which is kept; the payment ends.
        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // last() takes the newest code sent to this phone, and !! fails at once if none was sent.
        val code = server.area<PaymentConfirmationApi>().sms["79005550111"]!!.last()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Digits go one per cell in order, each cell focused first and the looper drained after
        // each, as typing would do. For example, a code "1234" fills cells 0 to 3. A code longer
        // than the cell list would throw.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
        waitForScreen<StatusFragment>(root)
        // The backend's payment action is now "success", which is what StatusFragment reflects.
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-sba-1").action["actionType"])
        // ACCOUNT.takeLast(4) is "4312", so the expected list is the saved "account-4312" followed
        // by a second "account-4312" for the newly kept account.
        assertEquals(listOf("account-4312", "account-" + ACCOUNT.takeLast(4)), server.area<PaymentCoreApi>().payments.getValue("pay-sba-1").pockets.map { it.pocketCode })
        root.pause().stop().destroy()
    }

    @Test
    fun aConfirmedRemovalUnbindsTheSavedAccountAndDropsItsRow() {
        // No customerPhone is given: removing a row needs no SMS.
        server.area<PaymentSdkApi>().openPayment(
            "pay-sba-3", initializationKey = "key-1", amount = BigDecimal("3000"), viewStyle = "bank_account", method = "withdraw",
        )
        server.area<PaymentCoreApi>().openPayment(
            "pay-sba-3", BigDecimal("3000"), listOf(PaymentCoreApi.Pocket("account-4312", "•••• 4312", "bank_account", canUnbindPocket = true)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sba-3")),
        ).setup()
        val accounts = waitForScreen<BankAccountFragment>(root).requireView().findViewById<RecyclerView>(R.id.accounts)
        waitFor { rows(accounts).size == 2 }

        // The first row is the saved account, whose pocket allows unbinding, so its action icon
        // offers removal.
        rows(accounts)[0].findViewById<View>(R.id.icon_action).performClick()
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // The first DialogHost's dialog is cast to android.app.AlertDialog, and its message must
        // equal the removal confirmation string.
        val dialog = (root.get().supportFragmentManager.fragments.first { it is DialogHost } as DialogHost).dialog as AlertDialog
        assertEquals(app.getString(R.string.cp_remove_account_confirmation_text), dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // Confirming is what sends the unbind request. The wait below looks for it in the server
        // log.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()

        waitFor { "POST /pcapi/payment/pay-sba-3/unbindPocket" in server.log }
        waitFor { rows(accounts).size == 1 }
        assertEquals(listOf("New account"), rows(accounts).map { it.title.toString() })
        // The server side loses the pocket too, not just the list.
        assertTrue(server.area<PaymentCoreApi>().payments.getValue("pay-sba-3").pockets.isEmpty())
        root.pause().stop().destroy()
    }

    /**
     * Sets the inner EditText's text in one step, then drains the main looper so text watchers and
     * posted work such as the BIK lookup run.
     */
    private fun type(input: CpInputComponent, text: String) {
        input.editText().setText(text)
        ShadowLooper.idleMainLooper()
    }

    @Test
    fun aSavedAccountIsConfirmedAndItsWithdrawalCarriesTheSmsCode() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-sba-2", initializationKey = "key-1", amount = BigDecimal("1200"), viewStyle = "bank_account", method = "withdraw",
            customerPhone = "79005550112",
        )
        // This time the pocket carries recipient account and BIC, so the saved account can be
        // confirmed without the form.
        server.area<PaymentCoreApi>().openPayment(
            "pay-sba-2", BigDecimal("1200"),
            listOf(PaymentCoreApi.Pocket("account-4312", "•••• 4312", "bank_account", canUnbindPocket = true, recipientAccount = ACCOUNT, recipientBic = BIC)),
        )
        server.area<PaymentBankAccountArea>().openAccount(ACCOUNT, "Anna Petrova")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sba-2")),
        ).setup()

        // The saved account comes checked: the button goes straight to its confirmation.
        val screen = waitForScreen<BankAccountFragment>(root).requireView()
        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        // With the saved account checked, the button enables once the list has loaded, and no form
        // is filled.
        waitFor { button.isEnabled }
        button.findViewById<View>(R.id.button).performClick()
        val info = waitForScreen<BankAccountInfoFragment>(root).requireView()
        info.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // A saved account's start carries the code itself (no separate check); the payment ends.
        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        val code = server.area<PaymentConfirmationApi>().sms["79005550112"]!!.last()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
        waitForScreen<StatusFragment>(root)
        // The withdrawal goes through the saved-account start endpoint, which carries the SMS
        // code.
        assertTrue(server.log.any { it.endsWith("pay-sba-2/start/savedBankAccount") })
        // The new-account check endpoint must never be hit for a saved account.
        assertTrue(server.log.none { it.endsWith("pay-sba-2/bankAccount/checkMessage") })
        root.pause().stop().destroy()
    }

    /**
     * Collects every EditText depth-first in child order, which is the order the digits are typed
     * into.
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
     * Returns the first EditText found depth-first inside the input; !! throws if the input has
     * none.
     */
    private fun CpInputComponent.editText(): EditText {
        fun walk(view: View): EditText? = when (view) {
            is EditText -> view
            is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { walk(view.getChildAt(it)) }
            else -> null
        }
        return walk(this)!!
    }

    /**
     * Drains the looper so the adapter's latest items are applied, then measures and lays out the
     * list at 1080 px wide and up to 1920 px high so it creates its children. Rows beyond that
     * height would not be counted.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /**
     * Waits for a resumed fragment of type F in R.id.content, then drains the main looper once so
     * its view has handled pending work.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 30 seconds and reports the last eight served requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }

    private companion object {
        const val BIC = "044525225"
        const val ACCOUNT = "40817810899910004312"
    }
}
