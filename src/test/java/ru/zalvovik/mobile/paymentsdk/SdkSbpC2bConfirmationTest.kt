package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.fragment.app.DialogFragment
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
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.paymentsdk.internal.SbpC2bConfirmationFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * An SBP C2B purchase paid by a pull from the wallet as the host starts it: the splash opens its
 * confirmation with the payment's detail rows and announcement; confirming starts the payment and its
 * status follows; a start the backend refuses shows its error and the screen stays.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpC2bConfirmationTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theDetailsShowAndConfirmingStartsThePurchase() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-c2b-1", initializationKey = "key-1", amount = BigDecimal("350"),
            viewStyle = "sbp_wallet_purchase_c2b_pull_withdrawal", method = "withdraw", announcement = "Paid from your wallet",
        ).paymentDetails = listOf(
            mapOf("title" to "Shop", "description" to listOf(mapOf("type" to "text", "value" to "Coffee House"))),
            mapOf(
                "title" to "Order",
                "description" to listOf(mapOf("type" to "text", "value" to "No. 42"), mapOf("type" to "newline", "value" to ""), mapOf("type" to "text", "value" to "Two cups")),
            ),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-c2b-1")),
        ).setup()

        val screen = waitForScreen<SbpC2bConfirmationFragment>(root).requireView()
        val details = screen.findViewById<RecyclerView>(R.id.recyclerView)
        waitFor { rows(details).size == 2 }
        assertEquals(listOf("Shop" to "Coffee House", "Order" to "No. 42\nTwo cups"), rows(details).map { it.title.toString() to it.subtitle })
        assertEquals(View.VISIBLE, screen.findViewById<CpNotificationInlineComponent>(R.id.announcements).visibility)

        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        waitForScreen<StatusFragment>(root)
        assertEquals(1, server.area<PaymentPocketArea>().starts.count { it.paymentId == "pay-c2b-1" })
        root.pause().stop().destroy()
    }

    @Test
    fun aRefusedStartShowsItsErrorAndGivesTheButtonBack() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-c2b-2", initializationKey = "key-1", amount = BigDecimal("90"),
            viewStyle = "sbp_wallet_purchase_c2b_pull_withdrawal", method = "withdraw",
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-c2b-2")),
        ).setup()
        val button = waitForScreen<SbpC2bConfirmationFragment>(root).requireView().findViewById<CpButtonComponent>(R.id.mainButton)

        // The purchase has ended elsewhere meanwhile: the backend refuses the start.
        server.area<PaymentSdkApi>().finish("pay-c2b-2", success = false)
        button.findViewById<View>(R.id.button).performClick()

        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogFragment && it.isAdded } }
        waitFor { !button.isInProgress }
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is SbpC2bConfirmationFragment)
        assertEquals(0, server.area<PaymentPocketArea>().starts.count { it.paymentId == "pay-c2b-2" })
        root.pause().stop().destroy()
    }

    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
