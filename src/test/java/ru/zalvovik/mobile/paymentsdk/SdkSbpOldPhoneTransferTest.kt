/*
 * Walks the old SBP phone transfer through RootActivity under Robolectric, from bank choice to a
 * completed payment. The backend's SDK, core and SBP areas are seeded with a payment, its amount
 * and an account for the recipient phone. The intent carries a config with that phone and a
 * message. The test picks a bank, checks the confirmation's rows and the recorded start, then
 * types the SMS code sent to the phone into the code cells. rows makes list children exist, cells
 * finds the code inputs, and waitForScreen with waitFor pump the main looper between steps.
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
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpTransferFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSbpArea
import stub.server.PaymentSdkApi

/**
 * The old SBP transfer to the host's recipient phone (`sbp_wallet_withdrawal_c2c_old`) as the host
 * starts it: the splash opens the bank choice for that phone (`SbpTransferSelectBankCase`); the checked
 * bank starts the transfer of the payment's amount with the host's message, and the payment's
 * `sbpInit` opens the transfer's confirmation (`handleAction`), whose code completes it.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpOldPhoneTransferTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theCheckedBankTakesThePaymentsAmountWithoutAnAmountStep() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-old-1", initializationKey = "key-1", amount = BigDecimal("900"),
            viewStyle = "sbp_wallet_withdrawal_c2c_old", method = "withdraw", customerPhone = "79005550191",
        )
        server.area<PaymentCoreApi>().openPayment("pay-old-1", BigDecimal("900"), emptyList())
        // The account id given here is the one the start is later expected to carry as
        // recipientBankId.
        server.area<PaymentSbpArea>().openAccount("100000000004", "79005550191", "Petr Ivanov")
        // recipientMessage is expected back on the start as senderMessage.
        val config = ZalvovikPaymentSdkContract.Payment.Config(sbpC2cTransferRecipientPhoneNumber = "79005550191", recipientMessage = "Prize")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-old-1", config)),
        ).setup()

        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        // Bank rows arrive after loading, so the list is polled until it has any.
        waitFor { rows(banks).isNotEmpty() }
        // single fails if no row, or more than one row, has that title.
        rows(banks).single { it.title.toString() == "Harbour Bank" }.performClick()
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val transferScreen = waitForScreen<SbpTransferFragment>(root).requireView()
        val details = transferScreen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(details).isNotEmpty() }
        val values = rows(details).map { it.subtitle }
        assertTrue(values.toString(), values.containsAll(listOf("Petr Ivanov", "Harbour Bank")))
        // The start is already recorded when the confirmation screen shows, before its button is
        // pressed; single requires exactly one start for this id.
        val start = server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-old-1" }
        assertEquals(listOf("100000000004", "Prize"), listOf(start.recipientBankId, start.senderMessage))
        // compareTo ignores scale: 900 and 900.00 both give 0, where BigDecimal.equals would tell
        // them apart.
        assertEquals(0, BigDecimal("900").compareTo(start.amount))

        transferScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // The sms map is keyed by phone, and single requires exactly one code sent to this one.
        val code = server.area<PaymentConfirmationApi>().sms["79005550191"]!!.single()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Each cell is focused before its digit is set, and the looper is drained after, so the
        // component handles one digit at a time. A code longer than the list of cells would throw
        // IndexOutOfBoundsException.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
        waitForScreen<StatusFragment>(root)
        // The payment's action on the SDK area must have become success once the code is in.
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-old-1").action["actionType"])
        root.pause().stop().destroy()
    }

    /**
     * Walks the component's tree depth first and collects every EditText in child order, so
     * cells[i] follows the view order. The children of an EditText are not searched.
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
     * A fixed 1080 by 1920 measure and layout makes the list attach its rows now. Only rows that
     * fit are returned, each cast to CpDataRowComponent.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /**
     * Polls for a resumed F in the content container, then idles once more so work posted on
     * resume runs first.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Waits up to 30 seconds of wall time and reports the last eight server log entries on
        // timeout.
        val until = System.currentTimeMillis() + 30_000
        // A condition that already holds returns without idling; otherwise each pass runs the due
        // looper tasks and sleeps 20 ms.
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
