/*
 * Runs a payment through its SMS code and a 3-DS redirect, launched the way a host app does it. A
 * plain ComponentActivity creates the SDK launcher, the intent it starts is replayed into a
 * Robolectric RootActivity, and that activity's result is fed back to the host so the launcher's
 * callback fills results. The test steers the stub server by reassigning payment.action: first an
 * otp action so the SMS screen shows, then, once the typed code has turned it into success, a
 * redirectGet so the actions screen loads the URL in its web view. Finishing the payment on the
 * server brings the status screen, whose button ends the flow with Success.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import androidx.activity.ComponentActivity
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
import ru.zalvovik.mobile.designsystem.component.CpSmsCodeComponent
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsFragment
import ru.zalvovik.mobile.paymentsdk.internal.SmsCodeFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentSdkApi

/**
 * A payment whose next action, once its SMS code is in, is a 3-DS redirect: the SMS-code screen
 * hands the payment to the actions screen, which opens the bank's page in its web view; when the
 * payment ends, its status replaces the screen and the host gets the result.
 */
@RunWith(RobolectricTestRunner::class)
class SdkPaymentActionsTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    /**
     * These getters re-read SdkBackend.server on each use, so they follow whatever server init set
     * up.
     */
    private val backend get() = server.area<PaymentSdkApi>()
    private val confirmation get() = server.area<PaymentConfirmationApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aThreeDsRedirectShowsTheActionsScreenAndThePaymentEndsWithItsResult() {
        val payment = backend.openPayment("pay-3ds-1", initializationKey = "key-1", amount = BigDecimal("300"))
        // The otp action carries the payment's customer phone. It leads the flow to
        // SmsCodeFragment, and the code sent shows up in that phone's SMS log.
        payment.action = mapOf("actionType" to "otp", "operationId" to 78, "params" to mapOf("phone" to payment.customerPhone))
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val results = ArrayList<ZalvovikPaymentSdkContract.Result>()
        // The launcher is made after create and before start and resume; its callback appends each
        // result to results.
        val launcher = ZalvovikPaymentSdk.createSdkLauncher(host.get()) { results += it }
        host.start().resume()
        launcher.launch(ZalvovikPaymentSdkContract.Payment("pay-3ds-1"))
        // Robolectric records the intent the host started. RootActivity is built from that intent
        // so it gets the same extras the launcher put in.
        val started = shadowOf(host.get()).nextStartedActivityForResult
        val root = Robolectric.buildActivity(RootActivity::class.java, started.intent).setup()

        val sms = waitForScreen<SmsCodeFragment>(root).requireView()
        val cells = sms.findViewById<CpSmsCodeComponent>(R.id.smsCode).cells()
        val code = confirmation.sms.getValue(payment.customerPhone).last()
        // All digits but the last are typed with a looper drain after each. The last digit is set
        // below without draining, so the screen cannot react to the completed operation before the
        // action is replaced.
        type(cells.dropLast(1), code.dropLast(1))
        cells.last().requestFocus()
        cells.last().setText(code.last().toString())
        // The code completes the operation (the main looper held, so no screen follows yet); the
        // bank now asks for its 3-DS page.
        val until = System.currentTimeMillis() + 30_000
        // This loop only sleeps and never drains the main looper; it waits for the server to mark
        // the operation as success.
        while (payment.action["actionType"] != "success") {
            check(System.currentTimeMillis() < until) { "the code did not complete the operation" }
            Thread.sleep(2)
        }
        // The redirect URL is on the same stub server. With params MD = md-1, the web view is
        // expected to load it as a GET with the query "?MD=md-1".
        val acs = server.baseUrl + "acs/3ds"
        payment.action = mapOf("actionType" to "redirectGet", "url" to acs, "params" to mapOf("MD" to listOf("md-1")))

        val screen = waitForScreen<PaymentActionsFragment>(root).requireView()
        val webView = screen.findViewById<WebView>(R.id.webView)
        waitFor { shadowOf(webView).lastLoadedUrl == "$acs?MD=md-1" }

        backend.finish("pay-3ds-1", success = true)
        val status = waitForScreen<StatusFragment>(root).requireView()
        status.findViewById<CpButtonComponent>(R.id.mainButton).findViewById<View>(R.id.button).performClick()
        waitFor { root.get().isFinishing }
        val result = shadowOf(root.get())
        // The root's result code and intent are handed to the host by hand, which is what makes
        // the launcher's callback run.
        shadowOf(host.get()).receiveResult(started.intent, result.resultCode, result.resultIntent)
        assertEquals(listOf<ZalvovikPaymentSdkContract.Result>(ZalvovikPaymentSdkContract.Result.Success), results)
        root.pause().stop().destroy()
    }

    private fun CpSmsCodeComponent.cells(): List<EditText> {
        val found = mutableListOf<EditText>()
        fun walk(view: View) {
            if (view is EditText) found += view else if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(this)
        return found
    }

    private fun type(cells: List<EditText>, code: String) {
        code.forEachIndexed { i, digit ->
            cells[i].requestFocus()
            cells[i].setText(digit.toString())
            ShadowLooper.idleMainLooper()
        }
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        // Remembers how to list the current fragments, so a timed-out wait reports what was on
        // screen.
        shown = { root.get().supportFragmentManager.fragments.toString() }
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    private var shown: () -> String = { "" }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // Sixty seconds, twice the window of the other tests. A timeout fails with both the
        // server's last eight requests and the fragment list from shown.
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}; shown: ${shown()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
