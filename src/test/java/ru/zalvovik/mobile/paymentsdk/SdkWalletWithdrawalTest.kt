/*
 * Runs a wallet purchase withdrawal through RootActivity with two wallet pockets on the core
 * payment and a customer phone on the SDK payment. The test waits for LegalInfoFragment titled
 * "Payment" to list its rows, then presses Confirm. It reads the single code the server's
 * confirmation area sent to that phone and types it digit by digit into the CpSmsCodeComponent
 * cells. It then expects StatusFragment with one start from the first pocket "wl-1" and the action
 * type "success". cells() finds the input fields by walking the view tree, and waitForScreen and
 * waitFor poll while running the main looper.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.internal.LegalInfoFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The wallet purchase withdrawal as the host starts it: the splash opens its confirmation for the
 * wallet's first pocket (`WithdrawalFragmentFactory`), whose "Confirm" has the code sent for that
 * pocket; the code withdraws from it and the payment's status shows.
 */
@RunWith(RobolectricTestRunner::class)
class SdkWalletWithdrawalTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theConfirmedCodeWithdrawsFromTheWalletsPocket() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-wpw-1", initializationKey = "key-1", amount = BigDecimal("800"),
            viewStyle = "wallet_purchase_withdrawal", method = "withdraw", customerPhone = "79005550177",
        )
        // Two pockets let the test tell which one is used; "wl-1" is listed first.
        server.area<PaymentCoreApi>().openPayment(
            "pay-wpw-1", BigDecimal("800"),
            listOf(
                PaymentCoreApi.Pocket("wl-1", "Wallet *7001", "wallet", canUnbindPocket = false),
                PaymentCoreApi.Pocket("wl-2", "Wallet *7002", "wallet", canUnbindPocket = false),
            ),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-wpw-1")),
        ).setup()

        val confirmation = waitForScreen<LegalInfoFragment>(root).requireView()
        assertEquals("Payment", confirmation.findViewById<CpTopAppBarComponent>(R.id.topAppBar).toolbar.title.toString())
        val rows = confirmation.findViewById<RecyclerView>(R.id.legalInfoList)
        // Waits for rows so that Confirm is not pressed before the confirmation has its data.
        waitFor { (rows.adapter?.itemCount ?: 0) > 0 }
        confirmation.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // Keyed by the phone given above; !! and single() fail if no code, or more than one, was
        // sent.
        val code = server.area<PaymentConfirmationApi>().sms["79005550177"]!!.single()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Each digit goes into the cell at its index, so the code must be no longer than the cells
        // found. The looper runs after every digit so the component handles it before the next one
        // arrives.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }

        waitForScreen<StatusFragment>(root)
        // "wl-1" is the first of the two pockets, the one the confirmation was opened for.
        assertEquals("wl-1", server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-wpw-1" }.pocketCode)
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-wpw-1").action["actionType"])
        root.pause().stop().destroy()
    }

    /**
     * Depth-first walk in child order, so the cells come back in the order they sit in the layout.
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
     * Returns the content fragment once it is an F and resumed, after one more looper run.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // 30-second deadline; a timeout throws with the last eight served requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
