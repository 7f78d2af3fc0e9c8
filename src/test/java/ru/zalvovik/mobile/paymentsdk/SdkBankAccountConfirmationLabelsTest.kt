/*
 * Checks two paths from the bank-account withdrawal's confirmation against the shared test
 * backend. openConfirmation registers the payment in three server areas: the SDK payment with its
 * customer phone, the core pocket bound to ACCOUNT and BIC, and the account in the bank-account
 * area. It then launches RootActivity, taps the account choice's button once it enables, and
 * returns when BankAccountInfoFragment is resumed. The first test removes the payment's device
 * from the server before asking for the code, then waits for the error dialog and for the screen
 * to recover. The second test taps the payment-details row and waits for PaymentDetailsFragment.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountFragment
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountInfoFragment
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.PaymentDetailsFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentBankAccountArea
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The bank-account withdrawal's confirmation whose code cannot be sent (the backend no longer knows
 * the device): its labels, through BankAccountInfoLabelHandler, show the error dialog
 * and give back the screen's back; its details link opens the payment details (the legal-info hook's label).
 */
@RunWith(RobolectricTestRunner::class)
class SdkBankAccountConfirmationLabelsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aRefusedCodeRequestShowsTheErrorDialogOnTheConfirmation() {
        // Each test has its own payment id and phone, so SMS records and devices left by other
        // tests on the shared server do not mix with its own.
        val root = openConfirmation("pay-sbae-1", "79005550113")
        val info = root.get().supportFragmentManager.findFragmentById(R.id.content) as BankAccountInfoFragment

        // Removes every device entry mapped to this payment, so the server no longer knows the
        // device and refuses to send the code.
        server.area<PaymentSdkApi>().devices.entries.removeIf { it.value == "pay-sbae-1" }
        info.requireView().findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // The dialog lives in a DialogHost fragment. The wait requires it to be showing, not
        // merely added.
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // After the failure the screen must leave its in-progress state: back allowed again and
        // the main button enabled.
        waitFor { info.backEnabled && info.requireView().findViewById<CpButtonComponent>(R.id.mainButton).isEnabled }
        // The failure must not navigate away from the confirmation.
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is BankAccountInfoFragment)
        root.pause().stop().destroy()
    }

    @Test
    fun theDetailsLinkOpensTheWithdrawalsDetails() {
        val root = openConfirmation("pay-sbae-2", "79005550114")

        // Read straight from R.id.content, since openConfirmation has already waited for the
        // confirmation.
        root.get().supportFragmentManager.findFragmentById(R.id.content)!!.requireView().findViewById<View>(R.id.paymentDetails).performClick()

        waitForScreen<PaymentDetailsFragment>(root)
        root.pause().stop().destroy()
    }

    private fun openConfirmation(paymentId: String, phone: String): ActivityController<RootActivity> {
        server.area<PaymentSdkApi>().openPayment(
            paymentId, initializationKey = "key-1", amount = BigDecimal("1200"), viewStyle = "bank_account", method = "withdraw",
            customerPhone = phone,
        )
        // The pocket carries recipientAccount and recipientBic, which tie the saved account to the
        // account registered in the bank-account area.
        server.area<PaymentCoreApi>().openPayment(
            paymentId, BigDecimal("1200"),
            listOf(PaymentCoreApi.Pocket("account-4312", "•••• 4312", "bank_account", canUnbindPocket = true, recipientAccount = ACCOUNT, recipientBic = BIC)),
        )
        // Registers ACCOUNT and its holder name, which the confirmation displays.
        server.area<PaymentBankAccountArea>().openAccount(ACCOUNT, "Anna Petrova")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()
        val button = waitForScreen<BankAccountFragment>(root).requireView().findViewById<CpButtonComponent>(R.id.mainButton)
        // The button enables only after the account choice has loaded with the saved account
        // checked.
        waitFor { button.isEnabled }
        button.findViewById<View>(R.id.button).performClick()
        waitForScreen<BankAccountInfoFragment>(root)
        return root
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
