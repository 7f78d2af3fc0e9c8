/*
 * Runs the SBP phone transfer through RootActivity under Robolectric, from bank choice through an
 * amount step to the transfer confirmation. The backend is seeded with a payment of amount 0, a
 * core maximum of 5000, and an account for the recipient phone that the intent's config names. On
 * the amount screen the test reads the limits error, types an amount, adds a quick sum and
 * continues. The recorded start must carry the checked bank and the summed amount. type, chips and
 * rows feed input and force layouts, and waitFor drives the main looper while backend answers
 * arrive.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpChipComponent
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.internal.AmountInputFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpTransferFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSbpArea
import stub.server.PaymentSdkApi

/**
 * The SBP transfer to the host's recipient phone as the host starts it: the splash opens the bank
 * choice for that phone, the checked bank opens the amount, whose fee and limits come from the
 * backend as it is typed; a quick sum adds to it, and "Continue" starts the transfer of that amount
 * to the bank, whose confirmation follows with the holder the bank found.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpPhoneTransferTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theTypedAmountWithAQuickSumIsTransferredToTheCheckedBank() {
        // With amount 0, the test expects an amount screen to follow the bank choice, showing its
        // limits error before anything is typed.
        server.area<PaymentSdkApi>().openPayment(
            "pay-ph-1", initializationKey = "key-1", amount = BigDecimal("0"),
            viewStyle = "sbp_wallet_withdrawal_c2c", method = "withdraw", customerPhone = "79005550404",
        )
        // maxAmount 5000 is the upper bound expected in the error text "From 10 to 5000 RUB".
        server.area<PaymentCoreApi>().openPayment("pay-ph-1", BigDecimal("0"), emptyList(), maxAmount = BigDecimal("5000"))
        server.area<PaymentSbpArea>().openAccount("100000000004", "79005550404", "Ivan Petrov")
        val config = ZalvovikPaymentSdkContract.Payment.Config(sbpC2cTransferRecipientPhoneNumber = "79005550404")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-ph-1", config)),
        ).setup()

        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        waitFor { rows(banks).isNotEmpty() }
        rows(banks).single { it.title.toString() == "Harbour Bank" }.performClick()
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val amountScreen = waitForScreen<AmountInputFragment>(root).requireView()
        // No amount yet is refused with the payment's limits; a valid one shows its fee (1 %, at least 10).
        val error = amountScreen.findViewById<TextView>(R.id.amountError)
        waitFor { error.isVisible }
        assertEquals("From 10 to 5000 RUB", error.text.toString())
        type(amountScreen, "1000")
        val fee = amountScreen.findViewById<TextView>(R.id.commissionText)
        // 1 % of the typed 1000 is 10, so the fee line must begin with "Fee 10".
        waitFor { fee.isVisible && fee.text.startsWith("Fee 10") }
        val sums = amountScreen.findViewById<RecyclerView>(R.id.quickSums)
        // The chip must be present and enabled before it is clicked; the wait covers either
        // arriving late.
        waitFor { chips(sums).any { it.title == "+200 ₽" && it.isEnabled } }
        chips(sums).single { it.title == "+200 ₽" }.performClick()
        // The typed 1000 plus the +200 chip gives 1200 in the field.
        waitFor { amountScreen.findViewById<View>(R.id.amount).findViewById<EditText>(R.id.edit_text).text.toString() == "1200" }
        val button = amountScreen.findViewById<CpButtonComponent>(R.id.mainButton)
        // The click is made only once the button reports enabled after the amount change.
        waitFor { button.isEnabled }
        button.findViewById<View>(R.id.button).performClick()

        val transferScreen = waitForScreen<SbpTransferFragment>(root).requireView()
        val details = transferScreen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(details).isNotEmpty() }
        val values = rows(details).map { it.subtitle }
        assertEquals(true, values.containsAll(listOf("Ivan Petrov", "Harbour Bank")))
        val start = server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-ph-1" }
        assertEquals("100000000004", start.recipientBankId)
        // The start's amount must equal the field's 1200, compared with compareTo so that scale
        // does not matter.
        assertEquals(0, BigDecimal("1200").compareTo(start.amount))
        root.pause().stop().destroy()
    }

    /**
     * Sets the text directly on the amount view's inner field. It then advances the main looper's
     * clock by 800 ms, so tasks scheduled within that delay run before the method returns.
     */
    private fun type(screen: View, text: String) {
        screen.findViewById<View>(R.id.amount).findViewById<EditText>(R.id.edit_text).setText(text)
        // The typed amount's fee is asked for after the input's pause.
        ShadowLooper.idleMainLooper(800, TimeUnit.MILLISECONDS)
    }

    /**
     * Lays the list out, then casts every attached child to CpChipComponent; any other view type
     * throws ClassCastException.
     */
    private fun chips(list: RecyclerView): List<CpChipComponent> {
        layout(list)
        return (0 until list.childCount).map { list.getChildAt(it) as CpChipComponent }
    }

    /**
     * Lays the list out, then casts every attached child to CpDataRowComponent.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        layout(list)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /**
     * An exact 1080 by 1920 measure and layout makes the list bind and attach the items that fit,
     * after the pending looper work has run.
     */
    private fun layout(list: RecyclerView) {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
    }

    /**
     * Polls for a resumed F in the content container, then idles once more so work posted on
     * resume runs before views are read.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 30 seconds of wall time; check throws with the last eight served
        // requests when it passes.
        val until = System.currentTimeMillis() + 30_000
        // Returns at once if the condition holds; otherwise it runs the due looper tasks and
        // sleeps 20 ms per pass.
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
