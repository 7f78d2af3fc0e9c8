/*
 * Checks two SBP refill view styles through one shared flow under Robolectric. Each test seeds a
 * payment with its view style and a single pocket, launches RootActivity for it, picks a bank and
 * confirms the legal info screen. It then waits for the status screen. The recorded start must
 * name the pocket, and the picked bank as sender. rows, waitForScreen and waitFor lay lists out
 * and drive the main looper between steps.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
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
import ru.zalvovik.mobile.paymentsdk.internal.LegalInfoFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * An SBP pull-in (sbp_wallet_refill) and a white-label SBP refill as the host starts them: the splash
 * opens the bank choice for the wallet's pocket; the picked bank's transfer is confirmed, which starts
 * the pocket payment from that bank, and the payment's status follows.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpPullInTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aPullInStartsFromThePickedBank() = refillFromPickedBank("pay-pin-1", "sbp_wallet_refill")

    @Test
    fun aWhiteLabelRefillStartsFromThePickedBank() = refillFromPickedBank("pay-wlr-1", "sbp_white_label_refill")

    private fun refillFromPickedBank(paymentId: String, viewStyle: String) {
        server.area<PaymentSdkApi>().openPayment(paymentId, initializationKey = "key-1", amount = BigDecimal("900"), viewStyle = viewStyle)
        // A single pocket whose code pk-1 the start must carry as pocketCode.
        server.area<PaymentCoreApi>().openPayment(
            paymentId, BigDecimal("900"), listOf(PaymentCoreApi.Pocket("pk-1", "79005550404", "sbp", canUnbindPocket = false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
        ).setup()

        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        // Exactly three bank rows are expected before the pick.
        waitFor { rows(banks).size == 3 }
        rows(banks).single { it.title.toString() == "Harbour Bank" }.performClick()
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        val confirmation = waitForScreen<LegalInfoFragment>(root).requireView()
        // The legal info is checked by the adapter's item count, not by laid-out rows, and a
        // missing adapter counts as 0, so the wait lasts until an adapter with items exists.
        waitFor { (confirmation.findViewById<RecyclerView>(R.id.legalInfoList).adapter?.itemCount ?: 0) > 0 }
        confirmation.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        waitForScreen<StatusFragment>(root)
        // single requires exactly one start recorded for this payment id.
        val start = server.area<PaymentPocketArea>().starts.single { it.paymentId == paymentId }
        // The picked bank must appear as the sender, with id 100000000004.
        assertEquals(listOf("pk-1", "100000000004"), listOf(start.pocketCode, start.senderBankId))
        root.pause().stop().destroy()
    }

    /**
     * Measures and lays out the list at exactly 1080 by 1920 so its rows are attached now, then
     * returns those that fit, cast to CpDataRowComponent.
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
        // The deadline is 30 seconds of wall time; on expiry, check throws with the last eight
        // server log entries.
        val until = System.currentTimeMillis() + 30_000
        // A condition that already holds returns without idling; each further pass runs the due
        // looper tasks and sleeps 20 ms.
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
