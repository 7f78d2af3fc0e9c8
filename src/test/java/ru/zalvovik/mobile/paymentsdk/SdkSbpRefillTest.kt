package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.content.pm.ActivityInfo
import android.net.Uri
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpDataRowComponent
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SbpRefillFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentCoreApi
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * An SBP refill without saved pockets as the host starts it: the splash opens the refill screen with
 * the SBP banks; paying from the checked bank starts the payment from that bank, its payment link
 * opens in the bank's app, and the bank app's back link returns to the running screen, which shows the
 * payment's status and closes with its success.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSbpRefillTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theCheckedBankPaysThroughItsAppAndTheStatusFollows() {
        server.area<PaymentSdkApi>().openPayment(
            "pay-sbpr-1", initializationKey = "key-1", amount = BigDecimal("700"), viewStyle = "sbp", method = "refill",
        )
        server.area<PaymentCoreApi>().openPayment("pay-sbpr-1", BigDecimal("700"), emptyList())
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-sbpr-1")),
        ).setup()

        val screen = waitForScreen<SbpRefillFragment>(root).requireView()
        val banks = screen.findViewById<RecyclerView>(R.id.banks)
        waitFor { rows(banks).size == 3 }
        assertEquals(listOf("Northern Bank", "Harbour Bank", "Meadow Bank"), rows(banks).map { it.title.toString() })
        val pay = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        // No bank is checked yet: paying waits for one.
        assertEquals(false, pay.isEnabled)
        rows(banks)[1].performClick()
        waitFor { pay.isEnabled }
        pay.findViewById<View>(R.id.button).performClick()

        // The bank's app gets the payment's link.
        waitFor { shadowOf(root.get()).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        val link = shadowOf(root.get()).nextStartedActivity.data.toString()
        assertEquals("https://qr.nspk.example/pay-sbpr-1?bank=100000000004", link)
        assertEquals("100000000004", server.area<PaymentPocketArea>().bankAppStarts.single { it.paymentId == "pay-sbpr-1" }.senderBankId)

        // The user is in the bank's app while it pays; its back link comes to the running payment screen
        // (the manifest's launch mode; Robolectric does not route a start to onNewIntent, so it is
        // delivered here as the system would), which shows the status and closes with the success.
        root.pause().stop()
        server.area<PaymentSdkApi>().finish("pay-sbpr-1", success = true)
        val back = Intent(Intent.ACTION_VIEW, Uri.parse("meldalorpay://process-payment?paymentId=pay-sbpr-1")).setPackage(app.packageName)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, app.packageManager.resolveActivity(back, 0)!!.activityInfo.launchMode)
        root.newIntent(back).restart().resume()
        waitForScreen<StatusFragment>(root).requireView().findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        waitFor { root.get().isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(root.get()).resultCode)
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
