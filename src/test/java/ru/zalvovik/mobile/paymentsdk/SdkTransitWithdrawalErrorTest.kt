/*
 * Seeds a transit purchase withdrawal in both the SDK and core areas of the server, opens
 * RootActivity and waits for TransitPurchaseWithdrawalFragment. It then deletes the SDK-side
 * payment before pressing the main button. The refused start must show a DialogHost alert reading
 * "No payment" with no pocket start recorded, and the alert's positive button must finish the
 * activity with RESULT_CANCELED. waitForScreen and waitFor do all the waiting by polling while
 * running the main looper against a 30-second deadline.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.AlertDialog
import android.app.Application
import android.content.DialogInterface
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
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
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.TransitPurchaseWithdrawalFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * A transit purchase withdrawal refused at its start (`ScreenExceptionHandler`): the error shows in
 * its dialog, whose button leaves the SDK.
 */
@RunWith(RobolectricTestRunner::class)
class SdkTransitWithdrawalErrorTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun aRefusedWithdrawalShowsItsErrorAndLeavesTheSdk() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-tr-err-1", initializationKey = "key-1", amount = BigDecimal("700"),
            viewStyle = "transit_purchase_withdrawal", method = "withdraw",
        )
        // The core payment has no pockets, and the withdrawal screen still opens on this data.
        server.area<PaymentCoreApi>().openPayment("pay-tr-err-1", BigDecimal("700"), emptyList())
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-tr-err-1")),
        ).setup()
        val screen = waitForScreen<TransitPurchaseWithdrawalFragment>(root).requireView()

        // Deleted only after the screen is resumed, so loading succeeds and the start is what
        // fails.
        server.area<PaymentSdkApi>().payments.remove("pay-tr-err-1")
        screen.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // single() also fails the test if more than one DialogHost is attached.
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog as AlertDialog
        assertEquals("No payment", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // Zero starts show the refusal came before anything reached the pocket area.
        assertEquals(0, server.area<PaymentPocketArea>().starts.count { it.paymentId == "pay-tr-err-1" })

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Finishing is posted, so it is polled rather than asserted right after the click.
        waitFor { root.get().isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(root.get()).resultCode)
        root.pause().stop().destroy()
    }

    /**
     * Waits until the content fragment is an F and resumed, then idles once more so that what it
     * posts on resume runs before the caller touches its view. The reified F lets the is-check
     * work at runtime.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Fixed 30-second deadline; on timeout, check throws with the last eight served requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
