/*
 * Tests the SBP pull-out summary screen under Robolectric. The backend gets a payment and a wallet
 * pocket, RootActivity is launched for it, and the test reads the payee rows and the amount before
 * pressing the main button. The first test checks the recorded start. The second removes the
 * pocket first, then checks that the refusal leaves the screen usable and that nothing was
 * started. Here waitForScreen checks only the fragment's type, and waitFor takes a timeout that is
 * raised to 90 seconds around the start.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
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
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpPaymentDetailsComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.MoneyAmount
import ru.zalvovik.mobile.paymentsdk.internal.PaymentSummaryFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import ru.zalvovik.mobile.paymentsdk.internal.formatAmount
import stub.server.AntiFraudArea
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The SBP pull-out from the wallet as the host starts it: the splash loads the payment, its wallet
 * pocket and its SBP details, and opens the pull-out screen, whose button starts the payment by the
 * wallet's pocket, with the anti-fraud service's token, on the stand-in backend.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpPullOutTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        // The internal SDK is released after the backend init, so both tests begin with it in its
        // released state.
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun thePullOutShowsThePayeeAndAmountAndItsButtonStartsThePaymentByTheWallet() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-po-1", initializationKey = "key-1", amount = BigDecimal("2500"),
            viewStyle = "sbp_wallet_withdrawal_c2c_pull", method = "withdraw", merchantName = "Lucky Club",
        )
        server.area<PaymentCoreApi>().openPayment(
            "pay-po-1", BigDecimal("2500"), listOf(PaymentCoreApi.Pocket("wallet-1", "Wallet", "sbp", canUnbindPocket = false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-po-1")),
        ).setup()

        val screen = waitForScreen<PaymentSummaryFragment>(root).requireView()
        assertEquals("Lucky Club", screen.findViewById<CpDataRowComponent>(R.id.payeeName).title.toString())
        assertEquals("Withdrawal", screen.findViewById<CpDataRowComponent>(R.id.payeePurpose).title.toString())
        // The message row is expected to read "Payment " followed by the payment id.
        assertEquals("Payment pay-po-1", screen.findViewById<CpDataRowComponent>(R.id.payeeMessage).title.toString())
        // The expected amount comes from the same MoneyAmount.formatAmount(true), so the check
        // follows that formatting rather than a fixed string.
        assertEquals(MoneyAmount(BigDecimal("2500")).formatAmount(true), screen.findViewById<CpPaymentDetailsComponent>(R.id.paymentDetails).amount)

        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        // The start asks the anti-fraud service for its token (over https) first.
        waitFor(90_000) { server.area<PaymentPocketArea>().starts.any { it.paymentId == "pay-po-1" } }
        val start = server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-po-1" }
        assertEquals("wallet-1", start.pocketCode)
        // The start must arrive on channel "card".
        assertEquals("card", start.channel)
        // The screen has the pocket remembered.
        assertTrue(start.rememberPocket)
        // The start carries a token the anti-fraud service issued.
        assertTrue(start.cybertonicaTid in server.area<AntiFraudArea>().sessions)
        root.pause().stop().destroy()
    }

    @Test
    fun aRefusedStartShowsItsErrorAndTheScreenIsUsableAgain() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-po-2", initializationKey = "key-1", amount = BigDecimal("800"),
            viewStyle = "sbp_wallet_withdrawal_c2c_pull", method = "withdraw",
        )
        // The returned core payment is kept so that its pockets can be cleared after the screen
        // has loaded.
        val core = server.area<PaymentCoreApi>().openPayment(
            "pay-po-2", BigDecimal("800"), listOf(PaymentCoreApi.Pocket("wallet-2", "Wallet", "sbp", canUnbindPocket = false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-po-2")),
        ).setup()
        val screen = waitForScreen<PaymentSummaryFragment>(root).requireView()
        // The wallet's pocket is gone by the time the customer confirms: the backend refuses the start.
        core.pockets.clear()

        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        button.findViewById<View>(R.id.button).performClick()
        // The dialog is awaited for up to 90 seconds, the same allowance as a start.
        waitFor(90_000) { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }

        // After the refusal, the button must be enabled again and the process status view hidden.
        assertTrue(button.isEnabled)
        assertFalse(screen.findViewById<View>(R.id.processStatus).isVisible)
        // No start may exist for this id, so the refusal came before any start was recorded.
        assertTrue(server.area<PaymentPocketArea>().starts.none { it.paymentId == "pay-po-2" })
        root.pause().stop().destroy()
    }

    /**
     * Waits only until the content container holds an F, with no resumed check and no extra idle;
     * F has no Fragment bound.
     */
    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content) is F }
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(timeoutMs: Long = 10_000, condition: () -> Boolean) {
        // When the deadline passes, check throws with the last eight server log entries.
        val until = System.currentTimeMillis() + timeoutMs
        // A condition that already holds returns without idling; each further pass runs the due
        // looper tasks and sleeps 20 ms.
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
