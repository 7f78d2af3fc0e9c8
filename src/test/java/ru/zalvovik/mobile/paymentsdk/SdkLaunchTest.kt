/*
 * Exercises how a host reaches the payment screen and what it gets back: through the launcher and
 * its contract, through a back-link URI, in bottom-sheet mode, after a refused e-mail code that
 * restarts the splash, and through touch broadcasts. Each test opens a payment on the shared test
 * server, builds RootActivity with Robolectric from the resulting intent, then waits on the
 * server's request log or the fragment manager. Here init only initialises the SDK and does not
 * call release. waitFor drains the main looper between checks and fails after a minute.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Activity
import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import androidx.activity.ComponentActivity
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.paymentsdk.internal.SplashFragment
import ru.zalvovik.mobile.paymentsdk.internal.SplashBottomSheetFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi

/**
 * The host's way in: the launcher from [ZalvovikPaymentSdk.createSdkLauncher] starts the payment
 * screen (RootActivity) through its contract; the root store opens the splash, which registers the
 * device and loads the payment on the stand-in backend; the screen's result comes back to the
 * host's callback.
 */
@RunWith(RobolectricTestRunner::class)
class SdkLaunchTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()

    @Before
    fun init() = SdkBackend.initSdk(app)

    @Test
    fun theHostLaunchesThePaymentAndGetsTheResultOfItsScreen() {
        backend.openPayment("pay-launch-1", initializationKey = "key-1", amount = BigDecimal("300"), viewStyle = "transit_purchase_withdrawal", method = "withdraw")
        // Requests logged before this size are ignored later, so earlier traffic cannot satisfy
        // the waits.
        val served = server.log.size
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val results = ArrayList<ZalvovikPaymentSdkContract.Result>()
        val launcher = ZalvovikPaymentSdk.createSdkLauncher(host.get()) { results += it }
        host.start().resume()

        launcher.launch(ZalvovikPaymentSdkContract.Payment("pay-launch-1"))
        // Robolectric does not start the activity. The shadow records the intent, which is checked
        // for its target and then used to build RootActivity by hand.
        val started = shadowOf(host.get()).nextStartedActivityForResult
        assertEquals(RootActivity::class.java.name, started.intent.component?.className)

        val root = Robolectric.buildActivity(RootActivity::class.java, started.intent).setup()
        val splash = waitForScreen<SplashFragment>(root)
        // The splash loads the payment to its end (its summary, then the announcements).
        waitFor {
            // dropWhile discards everything before the summary request, so the announcements
            // request counts only if it came after the summary.
            server.log.drop(served).dropWhile { it != "GET /pcapi/payment/pay-launch-1/summary" }.contains("GET /pcapi/info/announcements")
        }

        // The user leaves the splash: the payment is cancelled and the screen closes with it.
        splash.parentFragmentManager.setFragmentResult("cancel_scenario", bundleOf("result_code" to Activity.RESULT_OK))
        // The result is read only once the root is finishing, because that is when it has been
        // set.
        waitFor { root.get().isFinishing }
        val result = shadowOf(root.get())
        // The root's result code and intent are handed back to the host by hand. The host passes
        // them through the contract to the callback.
        shadowOf(host.get()).receiveResult(started.intent, result.resultCode, result.resultIntent)

        // Exactly one Cancelled must arrive. A missing or repeated callback fails the comparison.
        assertEquals(listOf<ZalvovikPaymentSdkContract.Result>(ZalvovikPaymentSdkContract.Result.Cancelled), results)
        root.pause().stop().destroy()
    }

    @Test
    fun aBankAppsBackLinkReopensThePaymentOfItsQuery() {
        backend.openPayment("pay-link-1", initializationKey = "key-1", amount = BigDecimal("120"))

        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("meldalorpay://process-payment?paymentId=pay-link-1")),
        ).setup()

        // The payment id comes from the URI's paymentId query parameter, since this intent carries
        // no contract extra.
        assertEquals("pay-link-1", root.get().paymentId)
        waitForScreen<SplashFragment>(root)
        // A request for the payment's action shows that the splash went on with the id taken from
        // the link.
        waitFor { "GET /pcapi/payment/pay-link-1/action" in server.log }
        root.pause().stop().destroy()
    }

    @Test
    fun inBottomSheetModeTheSplashIsASheetAndCancellingItCancelsThePayment() {
        backend.openPayment("pay-sheet-1", initializationKey = "key-1", amount = BigDecimal("80"), viewStyle = "transit_purchase_withdrawal", method = "withdraw")
        val intent = ZalvovikPaymentSdkContract().createIntent(
            app,
            ZalvovikPaymentSdkContract.Payment("pay-sheet-1", ZalvovikPaymentSdkContract.Payment.Config(isBottomSheetMode = true)),
        )

        val root = Robolectric.buildActivity(RootActivity::class.java, intent).setup()
        // In bottom-sheet mode the splash is a dialog fragment rather than the content fragment,
        // so it is found among all fragments.
        val sheet = waitForDialog<SplashBottomSheetFragment>(root)
        // Bottom-sheet mode shows a loading caption while the payment loads.
        assertEquals(app.getString(R.string.cp_splash_bottom_sheet_loading_text), sheet.requireView().findViewById<android.widget.TextView>(R.id.loaderText).text.toString())

        // Cancelling the sheet's dialog must finish the activity with RESULT_CANCELED.
        sheet.requireDialog().cancel()
        waitFor { root.get().isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(root.get()).resultCode)
        root.pause().stop().destroy()
    }

    @Test
    fun aRefusedEmailChangeStartsTheSplashOverWithANewRegistration() {
        val payment = backend.openPayment("pay-restart-1", initializationKey = "key-1", amount = BigDecimal("90"), viewStyle = "transit_purchase_withdrawal", method = "withdraw")
        // The payment waits for the code to a new e-mail address, but no change of address was granted.
        payment.action = mapOf("actionType" to "waitForEmailChanging", "params" to mapOf("state" to "emailCode", "email" to "new@example.com"))
        val served = server.log.size

        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-restart-1")),
        ).setup()
        // The first splash is kept so the later wait can require a different instance.
        val first = waitForScreen<SplashFragment>(root)
        waitFor { "POST /pcapi/payment/pay-restart-1/confirmation/sendEmailCode" in server.log }
        // Once the code has been sent, the action becomes form, so the restarted splash goes on to
        // a scenario and requests the summary instead of asking for the code again.
        payment.action = mapOf("actionType" to "form")

        // The refused code restarts the splash: a new splash screen registers the device again and
        // goes on to the payment's scenario.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is SplashFragment && it !== first } }
        waitFor { "GET /pcapi/payment/pay-restart-1/summary" in server.log }
        // At least two registrations are expected: one for the first splash and at least one for
        // the restarted splash.
        assertTrue(server.log.drop(served).count { it == "POST /pcapi/initializeClient/sdk" } >= 2)
        root.pause().stop().destroy()
    }

    @Test
    fun eachTouchOnThePaymentScreenIsAnnouncedToTheHost() {
        backend.openPayment("pay-touch-1", initializationKey = "key-1", amount = BigDecimal("50"))
        // Counts broadcasts of the host-facing user-interaction action received on the app's
        // LocalBroadcastManager.
        var announced = 0
        LocalBroadcastManager.getInstance(app).registerReceiver(
            object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    announced++
                }
            },
            IntentFilter(ZalvovikPaymentSdk.ON_USER_INTERACTION_ACTION),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-touch-1")),
        ).setup()

        val now = SystemClock.uptimeMillis()
        // A single ACTION_DOWN at (10, 10) goes straight to the activity. LocalBroadcastManager
        // delivers through the main looper, so the idle is needed before counting.
        root.get().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10f, 10f, 0))
        ShadowLooper.idleMainLooper()

        // Exactly one broadcast is expected per touch.
        assertEquals(1, announced)
        // The payment goes on loading behind the touch: the screen closes once it has.
        waitFor { "GET /pcapi/payment/pay-touch-1/summary" in server.log }
        root.pause().stop().destroy()
    }

    /**
     * This check is on type only. Unlike the other tests' helper, it does not wait for the
     * fragment to resume or idle afterwards.
     */
    private inline fun <reified F> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content) is F }
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    private inline fun <reified F : DialogFragment> waitForDialog(root: ActivityController<RootActivity>): F {
        // A non-null view means the dialog fragment has built its view, so callers can use
        // requireView.
        waitFor { root.get().supportFragmentManager.fragments.any { it is F && it.view != null } }
        return root.get().supportFragmentManager.fragments.first { it is F } as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 60 000 ms from now. Each pass runs the main looper's queue and sleeps 20
        // ms, and a timeout throws with the last eight requests.
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
