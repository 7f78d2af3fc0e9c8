/*
 * Runs a Ym wallet withdrawal through RootActivity under Robolectric. The test server is seeded
 * with a withdraw payment and two pockets, the second pocket is tapped, and the main button has a
 * code sent. The code is read from the server's SMS record for the customer phone and typed digit
 * by digit. The test then checks that the status screen opens, that the pocket start named the
 * tapped pocket, and that the payment ended in success. The helpers lay the pocket list out by
 * hand, collect the code cells, and poll the main looper until the wanted screen is resumed.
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
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.YmPaymentFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The Ym wallet's withdrawal as the host starts it: the pocket chosen on the wallet screen has the
 * code sent, and the code (`SmsCodeCase.WebWalletsWithdraw`, `WebWalletWithdrawHandler`) withdraws to
 * that pocket; the payment's status shows.
 */
@RunWith(RobolectricTestRunner::class)
class SdkYmWalletWithdrawTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads whatever SdkBackend.server holds at that moment.
     */
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theCodeWithdrawsToTheChosenWalletPocket() {
        // The customer phone is the key under which the sent code is looked up after the button
        // press.
        server.area<PaymentSdkApi>().openPayment(
            "pay-ymw-1", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "ym", method = "withdraw",
            customerPhone = "79005550178",
        )
        // Two pockets, so the check at the end tells the tapped one ("ym-2") from the first.
        server.area<PaymentCoreApi>().openPayment(
            "pay-ymw-1", BigDecimal("700"),
            listOf(PaymentCoreApi.Pocket("ym-1", "Wallet 4100", "ym", false), PaymentCoreApi.Pocket("ym-2", "Wallet 4200", "ym", false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-ymw-1")),
        ).setup()

        val screen = waitForScreen<YmPaymentFragment>(root).requireView()
        val wallets = screen.findViewById<RecyclerView>(R.id.recycler_wallets)
        // The list fills after the screen resumes, so the test polls until both rows are bound.
        waitFor { rows(wallets).size == 2 }
        rows(wallets)[1].performClick()
        // Lets the choice posted by the tap run before the main button is pressed.
        ShadowLooper.idleMainLooper()
        screen.findViewById<View>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val smsScreen = waitForScreen<SmsCodeFragment>(root).requireView()
        // single() fails the test unless exactly one code went to that phone.
        val code = server.area<PaymentConfirmationApi>().sms["79005550178"]!!.single()
        val cells = smsScreen.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        // Each digit goes into its own cell in order, with the looper idled after each one so the
        // component's listeners run. For example, a four-digit code fills cells 0 to 3. A code
        // longer than the cell list throws.
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }

        waitForScreen<StatusFragment>(root)
        // single() also fails if the payment was started more than once or not at all.
        assertEquals("ym-2", server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-ymw-1" }.pocketCode)
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-ymw-1").action["actionType"])
        root.pause().stop().destroy()
    }

    /**
     * Idles the looper, then measures the list at exactly 1080 px wide and at most 1920 px tall
     * and lays it out, so the RecyclerView attaches its rows as children. Only attached rows are
     * returned, and the cast throws if any child is not a CpDataRowComponent.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /**
     * A depth-first walk that collects EditTexts in child order; the test takes that order as the
     * order of the digits.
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
     * Waits until the fragment in R.id.content is an F and resumed, then idles once more so work
     * posted on resume has run. The reified type is what makes the `is F` check possible.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The condition is tried first, so a true condition returns at once. Otherwise the loop
        // idles the looper and sleeps 20 ms between tries. After 30 seconds it fails and shows the
        // last 8 requests the server handled.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
