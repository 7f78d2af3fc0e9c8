/*
 * Covers the SBP withdrawal with two pocket counts. With two pockets, the pocket choice
 * (R.id.pockets) comes first, and the chosen pocket then shows as the source row on the bank
 * choice. With one pocket, the bank choice opens directly with that pocket as the source. In both
 * tests the bank press has a code sent to the customer's phone, which the stub confirmation area
 * stores by phone. The first test also types that code and checks the start record for the chosen
 * pocket and bank. Each test uses its own payment id and phone, so the stub's starts and sms
 * records can be picked out per test. rows, waitForScreen and waitFor are the shared polling
 * helpers.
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
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpWithdrawFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The SBP withdrawal to the customer's own bank as the host starts it: with two pockets the splash
 * opens the pocket choice (the first checked); the chosen pocket goes on to the bank choice, where the
 * checked bank's button has the withdrawal's code sent by SMS and opens its code screen, where the code
 * withdraws from that pocket to that bank and the payment's status shows. A single pocket skips the
 * pocket choice.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpWithdrawTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so every use reads SdkBackend.server after init.
     */
    private val server get() = SdkBackend.server

    /**
     * Initialises the SDK before each test registers its payment.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theChosenPocketGoesToTheBankChoiceAndTheCheckedBankHasTheCodeSent() {
        // viewStyle sbp with method withdraw. The phone is the key later used to read the sent
        // code.
        server.area<PaymentSdkApi>().openPayment(
            "pay-sbpw-2", initializationKey = "key-1", amount = BigDecimal("1500"), viewStyle = "sbp", method = "withdraw",
            customerPhone = "79005550102",
        )
        // Two pockets, which is what puts the pocket choice before the bank choice.
        server.area<PaymentCoreApi>().openPayment(
            "pay-sbpw-2", BigDecimal("1500"),
            listOf(
                PaymentCoreApi.Pocket("w-1", "Wallet *0101", "sbp", canUnbindPocket = false),
                PaymentCoreApi.Pocket("w-2", "Wallet *0202", "sbp", canUnbindPocket = false),
            ),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sbpw-2")),
        ).setup()

        // The first screen is the pocket choice, not the bank choice.
        val pocketsScreen = waitForScreen<SbpWithdrawFragment>(root).requireView()
        val pockets = pocketsScreen.findViewById<RecyclerView>(R.id.pockets)
        // Exactly two rows, one per pocket, with no extra row as on the refill's pocket choice.
        waitFor { rows(pockets).size == 2 }
        assertEquals(listOf("Wallet *0101", "Wallet *0202"), rows(pockets).map { it.title.toString() })
        // Checks the second pocket, w-2.
        rows(pockets)[1].performClick()
        pocketsScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // The bank choice follows the pocket choice's button press.
        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        // Three banks, listed in the order the next assertion checks.
        waitFor { rows(banks).size == 3 }
        assertEquals(listOf("Northern Bank", "Harbour Bank", "Meadow Bank"), rows(banks).map { it.title.toString() })
        // The money comes from the pocket chosen before.
        assertEquals("Wallet *0202", banksScreen.findViewById<CpDataRowComponent>(R.id.source).title.toString())
        // Index 1 is Harbour Bank, whose start carries bank id 100000000004.
        rows(banks)[1].performClick()
        // This press has the code sent and opens the code screen.
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // Waits for the code screen before reading the sms map, so the send has happened.
        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // !! fails if nothing was sent to this phone, and single fails on more than one code.
        val code = server.area<PaymentConfirmationApi>().sms["79005550102"]!!.single()

        // The code authorises the withdrawal from the chosen pocket to the checked bank; the payment ends.
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Focuses each cell, sets its digit and idles, so the component handles one digit before
        // the next.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
        // The status screen appears once the full code is entered, with no further press.
        waitForScreen<StatusFragment>(root)
        // single with a predicate fails unless exactly one start exists for this payment.
        val start = server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-sbpw-2" }
        // Comparing pairs checks the pocket and the bank together and shows both on failure.
        assertEquals("w-2" to "100000000004", start.pocketCode to start.recipientBankId)
        root.pause().stop().destroy()
    }

    @Test
    fun aSinglePocketGoesStraightToTheBankChoice() {
        // A separate id and phone keep this test's records apart from the first test's.
        server.area<PaymentSdkApi>().openPayment(
            "pay-sbpw-3", initializationKey = "key-1", amount = BigDecimal("1500"), viewStyle = "sbp", method = "withdraw",
            customerPhone = "79005550103",
        )
        // A single pocket, which skips the pocket choice.
        server.area<PaymentCoreApi>().openPayment(
            "pay-sbpw-3", BigDecimal("1500"), listOf(PaymentCoreApi.Pocket("w-3", "Wallet *0303", "sbp", canUnbindPocket = false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sbpw-3")),
        ).setup()

        // The first screen is the bank choice itself.
        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        // The single pocket is the source without being chosen; the source row is read before the
        // bank list has settled.
        assertEquals("Wallet *0303", banksScreen.findViewById<CpDataRowComponent>(R.id.source).title.toString())
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        waitFor { rows(banks).size == 3 }
        // Index 0 is the first listed bank.
        rows(banks)[0].performClick()
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // Reaching the code screen is enough here; no code is entered.
        waitForScreen<SmsCodeFragment>(root)
        // Exactly one stored code means the bank press sent it once.
        assertEquals(1, server.area<PaymentConfirmationApi>().sms["79005550103"]!!.size)
        root.pause().stop().destroy()
    }

    /**
     * Collects EditTexts depth-first in child order, so list index i is the i-th code cell.
     */
    private fun CpSmsCodeComponent.cells(): List<EditText> {
        val found = mutableListOf<EditText>()
        fun walk(view: View) {
            // An EditText is collected and not searched further. Other ViewGroups are searched
            // child by child.
            if (view is EditText) found += view else if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(this)
        return found
    }

    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        // Idles first, so adapter updates land before layout.
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        // An exact 1080×1920 measure and layout make the RecyclerView create its children; rows
        // past that height are not returned.
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        // Requires both the type and the resumed state, so the returned fragment has its view.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        // Cast without a check, since the poll above has already matched F.
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // A timeout reports the last eight served requests, to show where the flow stalled.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            // The sleep lets off-main-thread work progress between looper idles.
            Thread.sleep(20)
        }
    }
}
