/*
 * Drives RootActivity under Robolectric through the SBP bank choice of a withdrawal and checks
 * what a refused start shows. Each test calls pickBankAndPay. It seeds SdkBackend.server with a
 * payment in both payment APIs and an SBP account for the phone. It opens the activity with a
 * config naming that phone and a message, picks a bank and presses the main button. It then
 * asserts that a dialog showed, that no pocket start reached the server and that the bank screen
 * is still in place. The tests read the dialog text through dialogText, and all waiting goes
 * through waitFor, which pumps the main looper.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.widget.TextView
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
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentOptionsArea
import stub.server.PaymentPocketArea
import stub.server.PaymentSbpArea
import stub.server.PaymentSdkApi

/**
 * The bank choice's button as the app runs it (`PaymentLoadingCoroutine` under
 * `PaymentCoroutineExceptionHandler`), on the old transfer to the host's phone: a start the backend
 * refuses for its sender message shows that violation's text; any other refusal shows its message.
 * Either way the loader goes and the bank choice stays.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpBankChoiceErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, not a stored value, so every read returns whatever SdkBackend.server holds at that
     * moment rather than a copy taken when the test instance was built.
     */
    private val server get() = SdkBackend.server

    /**
     * Runs before every test, so each test seeds payments into an SDK that SdkBackend.initSdk has
     * just set up.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aRefusedSenderMessageShowsTheViolation() {
        // A limit of 3 for this merchant makes the config's message refusable: "Prize" has 5
        // characters, and the expected dialog text quotes the same 3.
        server.area<PaymentOptionsArea>().limit("Short Message Shop", 3)
        val root = pickBankAndPay("pay-bc-err-1", "Short Message Shop", "79005550711")
        assertEquals("The message is longer than 3 characters", dialogText(root))
        // The bank screen is fetched again from R.id.content after the dialog, so the loader check
        // reads the view that is actually on screen.
        val banksScreen = root.get().supportFragmentManager.findFragmentById(R.id.content)!!.requireView()
        // The loader can hide after the dialog shows, so this polls instead of checking once.
        waitFor { banksScreen.findViewById<View>(R.id.processStatus).visibility != View.VISIBLE }
        root.pause().stop().destroy()
    }

    @Test
    fun anotherRefusalShowsItsMessage() {
        // With dropPayment, the payment disappears only after the bank is picked, so loading
        // succeeds and only the start meets the missing payment; the dialog then carries the
        // server's message.
        val root = pickBankAndPay("pay-bc-err-2", "Bookmaker", "79005550712", dropPayment = true)
        assertEquals("No payment", dialogText(root))
        root.pause().stop().destroy()
    }

    /**
     * Returns the controller with the error dialog open; the caller must take the activity down to
     * destroy itself.
     */
    private fun pickBankAndPay(paymentId: String, merchant: String, phone: String, dropPayment: Boolean = false): ActivityController<RootActivity> {
        server.area<PaymentSdkApi>().openPayment(
            paymentId, initializationKey = "key-1", amount = BigDecimal("900"), merchantName = merchant,
            viewStyle = "sbp_wallet_withdrawal_c2c_old", method = "withdraw", customerPhone = phone,
        )
        server.area<PaymentCoreApi>().openPayment(paymentId, BigDecimal("900"), emptyList())
        server.area<PaymentSbpArea>().openAccount("100000000004", phone, "Petr Ivanov")
        // The recipient phone matches the SBP account opened above, and recipientMessage is the
        // sender message that the first test's limit refuses.
        val config = ZalvovikPaymentSdkContract.Payment.Config(sbpC2cTransferRecipientPhoneNumber = phone, recipientMessage = "Prize")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId, config)),
        ).setup()
        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        // The list fills only after bank data arrives, so rows are polled until one exists; single
        // then fails if the wanted bank is missing or listed twice.
        waitFor { rows(banks).isNotEmpty() }
        rows(banks).single { it.title.toString() == "Harbour Bank" }.performClick()
        // Removing here, between the bank pick and the button press, keeps every earlier screen
        // working and makes only the payment start fail.
        if (dropPayment) server.area<PaymentSdkApi>().payments.remove(paymentId)
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // A DialogHost counts only once its dialog is showing, because the fragment can be added
        // before its dialog is up.
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // Zero starts recorded for this payment means the refusal stopped the flow before any
        // pocket withdrawal reached PaymentPocketArea.
        assertEquals(0, server.area<PaymentPocketArea>().starts.count { it.paymentId == paymentId })
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is SbpBanksFragment)
        return root
    }

    /**
     * Expects exactly one DialogHost and reads the platform message view of its dialog; single
     * throws if a second dialog has stacked up.
     */
    private fun dialogText(root: ActivityController<RootActivity>): String =
        root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog!!
            .findViewById<TextView>(android.R.id.message).text.toString()

    /**
     * A RecyclerView creates its children only on measure and layout, so after idling the looper
     * for pending adapter work it is laid out at a fixed 1080 by 1920. Every child must be a
     * CpDataRowComponent, or the cast throws.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /**
     * The reified type lets the check test `is F`. After the wait, the looper idles once more so
     * work posted on resume runs before the caller reads views.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Each pass idles the main looper and sleeps 20 ms so background work can post its
        // results. After 30 seconds, check fails with the last 8 served requests to show where the
        // flow stopped.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
