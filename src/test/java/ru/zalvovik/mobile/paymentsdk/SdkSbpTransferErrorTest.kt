/*
 * Takes a white-label SBP withdrawal through the recipient bank choice to the transfer
 * confirmation. It then removes the payment from the SDK stub area before confirming, so the code
 * send is refused. The setup registers one wallet pocket and an SBP account under the same phone,
 * then builds the root activity from the contract's intent. After the confirm press, the test
 * polls for the error dialog, then separately for the button's progress to end, and finally checks
 * that the confirmation screen is still in place. rows, waitForScreen and waitFor are the polling
 * helpers that lay out lists and idle the main looper.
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
import ru.zalvovik.mobile.paymentsdk.internal.SbpTransferFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentSbpArea
import stub.server.PaymentSdkApi

/**
 * The SBP transfer's confirmation when the code cannot be sent: the handler
 * (`TransferErrorLoggingHandler`) resets the button's progress and shows the refusal in its dialog;
 * the confirmation stays.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpTransferErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use reads the server SdkBackend holds at that moment.
     */
    private val server get() = SdkBackend.server

    /**
     * Initialises the SDK against the stub backend before the test registers its payment.
     */
    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aRefusedCodeSendShowsItsErrorAndEndsTheProgress() {
        // viewStyle sbp_white_label_withdrawal with method withdraw is what leads the splash to
        // the bank choice, not the pocket or refill screens.
        server.area<PaymentSdkApi>().openPayment(
            "pay-wl-err-1", initializationKey = "key-1", amount = BigDecimal("1200"),
            viewStyle = "sbp_white_label_withdrawal", method = "withdraw", customerPhone = "79005550313",
        )
        // A single pocket, whose title is the customer's phone.
        server.area<PaymentCoreApi>().openPayment(
            "pay-wl-err-1", BigDecimal("1200"), listOf(PaymentCoreApi.Pocket("wl-1", "79005550313", "sbp", canUnbindPocket = false)),
        )
        // The SBP account uses the same phone as the customer, at the bank id that the white-label
        // test shows Harbour Bank's transfer starting with.
        server.area<PaymentSbpArea>().openAccount("100000000004", "79005550313", "Olga Smirnova")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-wl-err-1")),
        ).setup()

        val banksScreen = waitForScreen<SbpBanksFragment>(root).requireView()
        val banks = banksScreen.findViewById<RecyclerView>(R.id.banks)
        waitFor { rows(banks).size == 3 }
        // The bank is picked by title rather than index, so the order of banks does not matter;
        // single fails if no row, or several rows, carry that title.
        rows(banks).single { it.title.toString() == "Harbour Bank" }.performClick()
        banksScreen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        // Reaching the confirmation means the transfer started while the payment still existed.
        val transferScreen = waitForScreen<SbpTransferFragment>(root).requireView()

        // The backend no longer knows the payment: the code send is refused.
        server.area<PaymentSdkApi>().payments.remove("pay-wl-err-1")
        // The component is kept so its progress state can be polled after the refusal.
        val button = transferScreen.findViewById<CpButtonComponent>(R.id.mainButton)
        // This press starts the button's progress and the code send that the server now refuses.
        button.findViewById<View>(R.id.button).performClick()
        // The dialog is shown only after the refused request returns, and dialog stays null until
        // it is created.
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog!!
        // The dialog's message is the server's refusal text.
        assertEquals("No payment", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The progress reset is polled on its own, since it need not land in the same looper turn
        // as the dialog.
        waitFor { !button.isInProgress }
        // The content container still holds the confirmation, so the refusal did not navigate.
        assertTrue(root.get().supportFragmentManager.findFragmentById(R.id.content) is SbpTransferFragment)
        // Takes the activity to destroyed before the test ends.
        root.pause().stop().destroy()
    }

    private fun rows(list: RecyclerView): List<CpDataRowComponent> {
        // Idles first, so pending list updates are applied before layout.
        ShadowLooper.idleMainLooper()
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // The cast fails if any laid-out child is not a data row.
        return (0 until list.childCount).map { list.getChildAt(it) as CpDataRowComponent }
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        // Requires a resumed fragment, so its view exists for requireView.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            // A timeout names the last eight served requests in the failure message.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            // The sleep leaves time for work off the main thread between idles, for up to 30 s in
            // total.
            Thread.sleep(20)
        }
    }
}
