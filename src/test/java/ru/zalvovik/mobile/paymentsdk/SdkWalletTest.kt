/*
 * Runs four wallet-payment scenarios through RootActivity, each seeding the payment in the
 * server's SDK area with view style "wallet" and one wallet pocket in the core area. The happy
 * path expects the pocket's title on WalletFragment, a single start carrying that pocket's code,
 * and the action type "success". The refused path clears the core pockets after the screen loads
 * and expects an error dialog, no start, and the wallet screen kept. The other two check the
 * not-enough-money notice for a balance below the amount, and that the top bar's back leaves the
 * wallet without a start.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.widget.ImageButton
import androidx.fragment.app.Fragment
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
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.designsystem.component.CpNotificationInlineComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.WalletFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The payment from the wallet as the host starts it: the splash's `OpenWallet` (view style `wallet`) opens the
 * wallet screen for the payment's pocket; its button starts the payment from that pocket (`start/wallet`) and
 * the payment's status shows; a refused start shows its error. The screen runs on the store
 * (`WalletStoreExecutor`): a refill larger than the wallet's balance shows its notice (`InitActionExecutor`), the top
 * bar's back leaves the screen (`WalletBackExecutor`).
 */
@RunWith(RobolectricTestRunner::class)
class SdkWalletTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theWalletsPocketPaysThePayment() {
        server.area<PaymentSdkApi>().openPayment("pay-wallet-1", initializationKey = "key-1", amount = BigDecimal("450"), viewStyle = "wallet")
        // The pocket's code "wallet-7" is what the start must later carry, and its name is what
        // the screen shows.
        server.area<PaymentCoreApi>().openPayment(
            "pay-wallet-1", BigDecimal("450"), listOf(PaymentCoreApi.Pocket("wallet-7", "Wallet *0007", "wallet", false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-wallet-1")),
        ).setup()

        // The splash opens the wallet screen directly because the view style is "wallet".
        val screen = waitForScreen<WalletFragment>(root).requireView()
        assertEquals("Wallet *0007", screen.findViewById<CpDataRowComponent>(R.id.pocket).title.toString())
        screen.findViewById<View>(R.id.mainButton).findViewById<View>(R.id.button).performClick()

        // The status screen appears only after the start, so the server's records are checked once
        // it is resumed.
        waitForScreen<StatusFragment>(root)
        // single() fails if no start, or more than one, was made for this payment.
        assertEquals("wallet-7", server.area<PaymentPocketArea>().starts.single { it.paymentId == "pay-wallet-1" }.pocketCode)
        assertEquals("success", server.area<PaymentSdkApi>().payments.getValue("pay-wallet-1").action["actionType"])
        root.pause().stop().destroy()
    }

    /** A start the backend refuses (the pocket is no longer the payment's) shows its error; the wallet screen stays. */
    @Test
    fun aRefusedStartShowsItsErrorDialog() {
        server.area<PaymentSdkApi>().openPayment("pay-wallet-2", initializationKey = "key-1", amount = BigDecimal("450"), viewStyle = "wallet")
        // Keeps the core payment's mutable pocket list so the test can empty it later.
        val pockets = server.area<PaymentCoreApi>().openPayment(
            "pay-wallet-2", BigDecimal("450"), listOf(PaymentCoreApi.Pocket("wallet-8", "Wallet *0008", "wallet", false)),
        ).pockets
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-wallet-2")),
        ).setup()

        val screen = waitForScreen<WalletFragment>(root).requireView()
        // Emptied after the screen has shown the pocket, so only the start finds it gone and is
        // refused.
        pockets.clear()
        screen.findViewById<View>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        // A showing DialogHost dialog is the sign of the error; its text is not checked here.
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // None of the recorded starts belong to this payment, so the refusal came before the
        // pocket area.
        assertTrue(server.area<PaymentPocketArea>().starts.none { it.paymentId == "pay-wallet-2" })
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is WalletFragment)
        root.pause().stop().destroy()
    }

    @Test
    fun aRefillLargerThanTheWalletsBalanceShowsItsNotice() {
        // A balance of 300 is below the amount of 450, which is the case the notice covers.
        server.area<PaymentSdkApi>().openPayment("pay-wallet-3", initializationKey = "key-1", amount = BigDecimal("450"), viewStyle = "wallet")
            .walletBalance = BigDecimal("300")
        server.area<PaymentCoreApi>().openPayment(
            "pay-wallet-3", BigDecimal("450"), listOf(PaymentCoreApi.Pocket("wallet-9", "Wallet *0009", "wallet", false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-wallet-3")),
        ).setup()

        val screen = waitForScreen<WalletFragment>(root).requireView()
        val notice = screen.findViewById<CpNotificationInlineComponent>(R.id.descriptionNotification)
        // isShown also needs every parent visible, and the notice may appear after loading, so it
        // is polled.
        waitFor { notice.isShown }
        assertEquals(app.getString(R.string.cp_zalvovik_wallet_description_refill_not_enough_money), notice.description.toString())
        root.pause().stop().destroy()
    }

    @Test
    fun theTopBarsBackLeavesTheWallet() {
        server.area<PaymentSdkApi>().openPayment("pay-wallet-4", initializationKey = "key-1", amount = BigDecimal("450"), viewStyle = "wallet")
        server.area<PaymentCoreApi>().openPayment(
            "pay-wallet-4", BigDecimal("450"), listOf(PaymentCoreApi.Pocket("wallet-10", "Wallet *0010", "wallet", false)),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-wallet-4")),
        ).setup()

        // The back arrow is reached as the first ImageButton among the toolbar's direct children.
        val toolbar = waitForScreen<WalletFragment>(root).requireView().findViewById<CpTopAppBarComponent>(R.id.topAppBar).toolbar
        (0 until toolbar.childCount).map { toolbar.getChildAt(it) }.first { it is ImageButton }.performClick()
        // Either outcome counts: the activity finishing, or another screen replacing the wallet.
        waitFor { root.get().isFinishing || root.get().supportFragmentManager.findFragmentById(R.id.content) !is WalletFragment }
        assertTrue(server.area<PaymentPocketArea>().starts.none { it.paymentId == "pay-wallet-4" })
        root.pause().stop().destroy()
    }

    /**
     * Returns the content fragment once it is an F and resumed, after one more looper run for its
     * posted work.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // 30-second deadline; a timeout throws with the last eight served requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
