/*
 * Runs two transit purchase withdrawal scenarios through RootActivity, each seeding the payment in
 * the server's SDK and core areas with the same id and amount. One presses the confirmation's main
 * button and expects StatusFragment, exactly one pocket start, and the SDK payment's action type
 * moved to "success". The other taps the details link and expects PaymentDetailsFragment with a
 * four-row legal info list whose Operation row reads "Withdrawal" under a "Payment details"
 * toolbar. Both wait through waitForScreen and waitFor, which poll while running the main looper.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import androidx.appcompat.widget.Toolbar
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
import ru.zalvovik.mobile.paymentsdk.internal.PaymentDetailsFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.TransitPurchaseWithdrawalFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The transit purchase withdrawal as the host starts it: the splash opens its confirmation, whose
 * button starts the withdrawal by the payment's channel; its status follows.
 */
@RunWith(RobolectricTestRunner::class)
class SdkTransitWithdrawalTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theConfirmedWithdrawalStartsAndEndsWithItsStatus() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-tr-1", initializationKey = "key-1", amount = BigDecimal("700"),
            viewStyle = "transit_purchase_withdrawal", method = "withdraw",
        )
        // An empty pocket list is enough for this screen to open and start the withdrawal.
        server.area<PaymentCoreApi>().openPayment("pay-tr-1", BigDecimal("700"), emptyList())
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-tr-1")),
        ).setup()

        val screen = waitForScreen<TransitPurchaseWithdrawalFragment>(root).requireView()
        // The button sits inside the CpButtonComponent, so the click goes to its inner R.id.button
        // view.
        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        waitForScreen<StatusFragment>(root)
        // Exactly one, so a repeated start would fail here just as a missing one would.
        assertEquals(1, server.area<PaymentPocketArea>().starts.count { it.paymentId == "pay-tr-1" })
        // getValue throws if the payment is gone from the SDK area.
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-tr-1").action["actionType"])
        root.pause().stop().destroy()
    }

    @Test
    fun theDetailsLinkOpensTheWithdrawalsDetails() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-tr-2", initializationKey = "key-1", amount = BigDecimal("700"),
            viewStyle = "transit_purchase_withdrawal", method = "withdraw",
        )
        server.area<PaymentCoreApi>().openPayment("pay-tr-2", BigDecimal("700"), emptyList())
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-tr-2")),
        ).setup()

        waitForScreen<TransitPurchaseWithdrawalFragment>(root).requireView().findViewById<View>(R.id.paymentDetails).performClick()

        // WithdrawalCaseFragmentFactory opens the payment details screen in its withdrawal mode.
        val details = waitForScreen<PaymentDetailsFragment>(root).requireView()
        val list = details.findViewById<RecyclerView>(R.id.legalInfoList)
        // Counts laid-out children rather than adapter items, since the rows are read from the
        // views next.
        waitFor { list.childCount == 4 }
        // Every child is cast to CpDataRowComponent; single fails on zero rows labelled
        // "Operation" or on several.
        val operation = (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }.single { it.label == "Operation" }
        assertEquals("Withdrawal", operation.title.toString())
        assertEquals("Payment details", details.findViewById<Toolbar>(R.id.toolbar).title.toString())
        root.pause().stop().destroy()
    }

    /**
     * Returns the content fragment only once it is an F and resumed, after one more looper run so
     * its posted work is done.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // 30-second deadline; a timeout throws with the last eight served requests for diagnosis.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
