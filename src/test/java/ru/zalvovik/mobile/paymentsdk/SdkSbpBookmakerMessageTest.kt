/*
 * Takes the bookmaker SBP C2C withdrawal from its message step through the SMS code to the status
 * screen, then returns the pocket start the server recorded. withdraw seeds the payment with a
 * senderMessageOtp action, opens RootActivity, types the message and presses the main button. It
 * reads the last code sent to the customer's phone from PaymentConfirmationApi and types the code
 * digit by digit into the cells that cells collects. Each test then compares the start's pocket
 * code, recipient bank id and sender message with what was seeded and typed.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.fragment.app.Fragment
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
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.EditMessageBookmakerWithdrawalC2cFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The bookmaker's SBP C2C withdrawal at its sender-message step, as the backend asks for it: the
 * splash opens the message to the recipient's bank (the recipient and bank the action names); the
 * edited message goes with the code sent by SMS, which starts the withdrawal from the action's pocket.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpBookmakerMessageTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theEditedMessageGoesWithTheCodeToTheRecipientsBank() {
        // checkScreen runs on the message screen before typing, so this test can assert the
        // recipient row built from the action's params.
        val start = withdraw("pay-bk-1", "For my bets") { screen ->
            val bank = screen.findViewById<CpDataRowComponent>(R.id.bankInfo)
            assertEquals(listOf("Petr P.", "Harbour Bank"), listOf(bank.title.toString(), bank.subtitle))
        }
        // The pocket code and bank id come from the action's params; the sender message is exactly
        // what was typed.
        assertEquals(listOf("wallet-1", "100000000004", "For my bets"), listOf(start.pocketCode, start.recipientBankId, start.senderMessage))
    }

    /** The code handler (PaymentConfirmUseCase) sends a blank message as none. */
    @Test
    fun aBlankMessageGoesAsNone() {
        // Three spaces: the assertion expects senderMessage to be null, not the spaces.
        val start = withdraw("pay-bk-2", "   ")
        assertEquals(listOf("wallet-1", null), listOf(start.pocketCode, start.senderMessage))
    }

    /** Opens the message step of [paymentId], types [message], confirms with the code sent; the accepted start. */
    private fun withdraw(paymentId: String, message: String, checkScreen: (View) -> Unit = {}): PaymentPocketArea.Start {
        // The customer phone here is also the key under which the sent SMS is read later, so the
        // two must match.
        server.area<PaymentSdkApi>().openPayment(
            paymentId, initializationKey = "key-1", amount = BigDecimal("2000"),
            viewStyle = "sbp_bookmaker_withdrawal_c2c", method = "withdraw", customerPhone = "79005550505",
        ).action = mapOf(
            "actionType" to "senderMessageOtp", "title" to "", "message" to "",
            "params" to mapOf("recipientBankId" to "100000000004", "pocketName" to "Wallet 0505", "recipientPam" to "Petr P.", "pocketCode" to "wallet-1"),
        )
        server.area<PaymentCoreApi>().openPayment(
            paymentId, BigDecimal("2000"), listOf(PaymentCoreApi.Pocket("wallet-1", "Wallet 0505", "sbp", canUnbindPocket = false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()

        // Waiting for a resumed message screen means the splash has already read the action.
        val screen = waitForScreen<EditMessageBookmakerWithdrawalC2cFragment>(root).requireView()
        checkScreen(screen)
        // The message component wraps its own EditText, so the text goes to the inner edit_text.
        // The looper then runs so the screen takes in the text before the button is pressed.
        screen.findViewById<View>(R.id.message).findViewById<EditText>(R.id.edit_text).setText(message)
        ShadowLooper.idleMainLooper()
        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // last() takes the newest code sent to this phone; the `!!` fails the test if no SMS went
        // out.
        val code = server.area<PaymentConfirmationApi>().sms["79005550505"]!!.last()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Each digit goes into its own cell in order. The cell is focused first, and the looper
        // idles after each entry so the component handles it before the next one. A code longer
        // than the cell list would throw on cells[i].
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
        // Reaching StatusFragment shows the code was accepted. The activity is destroyed before
        // the server's record is read.
        waitForScreen<StatusFragment>(root)
        root.pause().stop().destroy()
        // single requires exactly one recorded start for this payment.
        return server.area<PaymentPocketArea>().starts.single { it.paymentId == paymentId }
    }

    /**
     * Collects the EditTexts under the component depth-first in child order, so index 0 is the
     * first cell in the view tree. A match is added without descending further.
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
     * After the wait, one extra looper pass lets work posted on resume run before the fragment is
     * returned.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Idles the looper and sleeps 20 ms per pass. After 30 seconds it fails with the last 8
        // served requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
