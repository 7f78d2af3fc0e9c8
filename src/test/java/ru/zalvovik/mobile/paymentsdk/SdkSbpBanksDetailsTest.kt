/*
 * Opens an SBP withdrawal on RootActivity and checks that the bank screen's details control leads
 * to PaymentDetailsFragment, where the operation reads as a withdrawal. The server gets the
 * payment in both payment APIs with one SBP pocket. The test taps R.id.paymentDetails once
 * SbpBanksFragment is resumed, then waits for the details list to show four rows and finds the row
 * labelled Operation. waitForScreen and waitFor pump the main looper between checks, and rows
 * forces a layout before reading children.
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
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.internal.PaymentDetailsFragment
import ru.zalvovik.mobile.paymentsdk.internal.SbpBanksFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/** The SBP withdrawal's bank choice: its details panel opens the payment's details (`PaymentRetryAction`). */
@RunWith(RobolectricTestRunner::class)
class SdkSbpBanksDetailsTest {

    /**
     * The application context from Robolectric, used both to set up the SDK and to build the
     * activity intent.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theDetailsPanelOpensThePaymentsDetails() {
        // The viewStyle and method set here are what lead the splash to SbpBanksFragment, which
        // the test waits for next.
        server.area<PaymentSdkApi>().openPayment(
            "pay-sbpbd-1", initializationKey = "key-1", amount = BigDecimal("1500"), viewStyle = "sbp", method = "withdraw",
            customerPhone = "79005550111",
        )
        server.area<PaymentCoreApi>().openPayment(
            "pay-sbpbd-1", BigDecimal("1500"), listOf(PaymentCoreApi.Pocket("w-9", "Wallet *0909", "sbp", canUnbindPocket = false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sbpbd-1")),
        ).setup()

        // The tap comes only after waitForScreen has returned a resumed bank screen, so the click
        // listener is in place.
        waitForScreen<SbpBanksFragment>(root).requireView().findViewById<View>(R.id.paymentDetails).performClick()

        val list = waitForScreen<PaymentDetailsFragment>(root).requireView().findViewById<RecyclerView>(R.id.legalInfoList)
        // Polls until the details list shows four children. Then single requires exactly one row
        // labelled Operation.
        waitFor { list.childCount == 4 }
        // The label picks the row, and its title holds the value shown to the user.
        assertEquals("Withdrawal", rows(list).single { it.label == "Operation" }.title.toString())
        root.pause().stop().destroy()
    }

    /**
     * Runs pending looper work, then measures and lays out the list at 1080 by 1920 so its
     * children exist. Each child is cast to CpDataRowComponent.
     */
    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    /**
     * Waits for a resumed fragment of type F in R.id.content, then idles the looper once more so
     * work posted on resume has run.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Fails after 30 seconds with the last 8 served requests. Otherwise it idles the looper
        // and sleeps 20 ms on each pass.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
