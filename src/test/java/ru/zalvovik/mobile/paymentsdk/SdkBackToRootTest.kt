/*
 * Checks how the top bar's navigation arrow behaves in RootActivity against the shared test
 * backend. Each test opens a withdrawal payment in both the SDK area and the core area of the
 * server, then launches RootActivity with the contract's intent. It waits for the expected
 * fragment in R.id.content and taps the arrow through clickArrow. The card test goes from the card
 * choice to the confirmation and must land back on the card choice with one back-stack entry. The
 * wallet test presses the arrow on the first screen and must finish with RESULT_CANCELED. Here
 * waitForScreen only requires a created view, not a resumed fragment, and waitFor gives up after
 * 30 seconds.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.Application
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.internal.CardWithdrawalConfirmationFragment
import ru.zalvovik.mobile.paymentsdk.internal.SelectCardFragment
import ru.zalvovik.mobile.paymentsdk.internal.YmPaymentFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSdkApi

/**
 * The router's `newRootScreen()` goes back to the first screen: the saved card's withdrawal
 * confirmation's top-bar arrow returns to the card choice; on the first screen (the Ym wallet's
 * arrow) it leaves as back does.
 */
@RunWith(RobolectricTestRunner::class)
class SdkBackToRootTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    /**
     * Unlike the other tests here, this one does not call release again; initSdk already ends by
     * releasing the session.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theCardWithdrawalConfirmationsArrowReturnsToTheCardChoice() {
        // The SDK area holds the payment with its view style and method. The core area below holds
        // its two card pockets, which become the two rows waited for.
        server.area<PaymentSdkApi>().openPayment("pay-root-1", initializationKey = "key-1", amount = BigDecimal("500"), viewStyle = "card", method = "withdraw")
        server.area<PaymentCoreApi>().openPayment(
            "pay-root-1", BigDecimal("500"),
            listOf(
                PaymentCoreApi.Pocket("visa-1111", "Visa *1111", "card", canUnbindPocket = true, brand = "visa"),
                PaymentCoreApi.Pocket("mir-2222", "Mir *2222", "card", canUnbindPocket = false, brand = "mir"),
            ),
        )
        val root = launch("pay-root-1")
        val cards = waitForScreen<SelectCardFragment>(root).requireView().findViewById<RecyclerView>(R.id.cards)
        // Waiting for both rows makes the click at index 1 hit the second card.
        waitFor { cards.childCount == 2 }
        // Index 1 is the Mir pocket, the one with canUnbindPocket false.
        cards.getChildAt(1).performClick()

        clickArrow(waitForScreen<CardWithdrawalConfirmationFragment>(root).requireView())
        waitForScreen<SelectCardFragment>(root)
        // The card choice is the first screen again: nothing is left above it.
        assertEquals(1, root.get().supportFragmentManager.backStackEntryCount)
        root.pause().stop().destroy()
    }

    @Test
    fun theYmWalletsArrowLeavesThePayment() {
        server.area<PaymentSdkApi>().openPayment("pay-root-2", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "ym", method = "withdraw")
        server.area<PaymentCoreApi>().openPayment("pay-root-2", BigDecimal("700"), listOf(PaymentCoreApi.Pocket("ym-1", "Wallet 4100", "ym", false)))
        val root = launch("pay-root-2")

        clickArrow(waitForScreen<YmPaymentFragment>(root).requireView())
        // The arrow on the first screen must finish the activity, not open another screen.
        waitFor { root.get().isFinishing }
        // The result is the same as a back press: cancelled.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(root.get()).resultCode)
        root.pause().stop().destroy()
    }

    private fun clickArrow(screen: View) {
        // The toolbar has no id for its arrow, so the first ImageButton child is taken, which is
        // where a Toolbar puts its navigation button. first throws if there is none.
        val toolbar = screen.findViewById<CpTopAppBarComponent>(R.id.topAppBar).toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
    }

    /**
     * setup() runs the activity through create, start and resume before the intent's payment is
     * loaded.
     */
    private fun launch(paymentId: String): ActivityController<RootActivity> = Robolectric.buildActivity(
        RootActivity::class.java,
        ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment(paymentId)),
    ).setup()

    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        // A created view is enough here: the fragment need not be resumed yet for its toolbar to
        // be clicked.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it!!.view != null } }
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
