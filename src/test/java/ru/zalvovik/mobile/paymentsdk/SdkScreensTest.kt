/*
 * Drives the SDK's payment activity under Robolectric against the in-process test backend, one
 * payment per test. Each test seeds a payment and its next action on the backend and starts
 * RootActivity with the contract's intent. It then polls until the expected screen is resumed in
 * the content container, acts on it, and reads the result the activity finishes with. The backend
 * and the SDK's dependencies are process-wide, so init runs before every test. waitFor and
 * waitForScreen pump the main looper in a polling loop, because the screens and stores post their
 * work there.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.widget.TextView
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
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SdkDependencies
import ru.zalvovik.mobile.paymentsdk.internal.SplashFragment
import ru.zalvovik.mobile.paymentsdk.internal.StatusFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentLifecycleArea
import stub.server.PaymentSdkApi

/**
 * The SDK's screens as the host reaches them: the launcher from [ZalvovikPaymentSdk.createSdkLauncher]
 * starts the payment screen, the splash loads the payment on the stand-in backend and its label opens
 * the scenario's screen, whose buttons end the payment with a result for the host.
 */
@RunWith(RobolectricTestRunner::class)
class SdkScreensTest {

    /**
     * Robolectric's application, used both for building intents and for reading the SDK's string
     * resources in assertions.
     */
    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * A getter, not a stored value, so each use reads whatever server SdkBackend holds at that
     * moment.
     */
    private val server get() = SdkBackend.server
    /**
     * The payment area of the backend, looked up by type on every access; it is where tests open
     * payments and set their actions.
     */
    private val backend get() = server.area<PaymentSdkApi>()

    /** Each test starts as a new session does: the previous one released (no device identity kept). */
    @Before
    fun init() {
        // initSdk comes before release, so the SDK stays set up while the session the previous
        // test left is dropped.
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aCompletedPaymentShowsItsStatusAndItsButtonReturnsSuccessToTheHost() {
        // The payment is finished on the backend before any screen opens, so the splash finds a
        // final state and goes straight to the status screen.
        backend.openPayment("pay-scr-1", initializationKey = "key-1", amount = BigDecimal("300"))
        backend.finish("pay-scr-1", success = true, message = "Money is on its way")
        // The host is only created here; start() and resume() wait until the launcher exists,
        // because AndroidX requires activity-result registrations before the host is STARTED.
        val host = Robolectric.buildActivity(ComponentActivity::class.java).create()
        val results = ArrayList<ZalvovikPaymentSdkContract.Result>()
        val launcher = ZalvovikPaymentSdk.createSdkLauncher(host.get()) { results += it }
        host.start().resume()

        // Under Robolectric, launch() only records the intent on the host's shadow, so the test
        // takes it and builds RootActivity from it.
        launcher.launch(ZalvovikPaymentSdkContract.Payment("pay-scr-1"))
        val started = shadowOf(host.get()).nextStartedActivityForResult
        val root = Robolectric.buildActivity(RootActivity::class.java, started.intent).setup()

        val status = waitForScreen<StatusFragment>(root).requireView()
        // The title is drawn asynchronously after the screen resumes, so it is polled rather than
        // read once.
        waitFor { status.findViewById<TextView>(R.id.title).text.toString() == "Payment completed" }
        assertEquals("Money is on its way", status.findViewById<TextView>(R.id.message1).text.toString())
        val ok = status.findViewById<CpButtonComponent>(R.id.mainButton)
        assertEquals(app.getString(R.string.cp_ok), ok.title)

        // CpButtonComponent wraps the clickable view with id button, and the click has to go to
        // that inner view.
        ok.findViewById<android.view.View>(R.id.button).performClick()
        // The payment screen ends only after its result is set, so isFinishing marks the point at
        // which resultCode and resultIntent can be read.
        waitFor { root.get().isFinishing }
        val result = shadowOf(root.get())
        // Robolectric does not pass results between separately built activities, so the payment
        // screen's result is handed to the host by hand; the launcher's callback then appends the
        // parsed Result.
        shadowOf(host.get()).receiveResult(started.intent, result.resultCode, result.resultIntent)
        // Exactly one Success reaching the host shows that the callback ran once and parsed the
        // result.
        assertEquals(listOf<ZalvovikPaymentSdkContract.Result>(ZalvovikPaymentSdkContract.Result.Success), results)
    }

    @Test
    fun aFailedPaymentsStatusLeavesWithItsMessageOnBackAndTheNextPaymentOpensWithItsOwnId() {
        backend.openPayment("pay-scr-2", initializationKey = "key-1", amount = BigDecimal("300"))
        backend.finish("pay-scr-2", success = false, message = "Card declined")
        // The intent is built straight from the contract, with no host and no launcher, since only
        // the payment screen's own result is checked.
        val first = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-scr-2")),
        ).setup()
        val status = waitForScreen<StatusFragment>(first).requireView()
        waitFor { status.findViewById<TextView>(R.id.title).text.toString() == "Payment declined" }

        // Back on a declined status ends the session; the expected Failed carries the backend's
        // message, not the screen's title.
        first.get().onBackPressedDispatcher.onBackPressed()
        waitFor { first.get().isFinishing }
        val result = shadowOf(first.get())
        assertEquals(
            ZalvovikPaymentSdkContract.Result.Failed("Card declined"),
            ZalvovikPaymentSdkContract.Result.fromActivityResult(result.resultCode, result.resultIntent),
        )
        // The first activity is fully destroyed before the second payment opens, so nothing from
        // its session remains in the process.
        first.pause().stop().destroy()

        // The session ended with the result: a second payment in the same process is its own.
        backend.openPayment("pay-scr-3", initializationKey = "key-1", amount = BigDecimal("50"))
        backend.finish("pay-scr-3", success = true)
        val second = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-scr-3")),
        ).setup()
        waitForScreen<StatusFragment>(second)
        // The shared navigator now holds the new payment's id, which shows the session was rebuilt
        // rather than reused.
        assertEquals("pay-scr-3", SdkDependencies.dependencies.navigator.paymentId)
        // The second session's requests go to its own payment's path on the backend.
        waitFor { "GET /pcapi/payment/pay-scr-3/action" in server.log }
    }

    @Test
    fun retryingARepeatableFailureRestartsThePaymentAndTheSplashFollowsIt() {
        val payment = backend.openPayment("pay-scr-4", initializationKey = "key-1", amount = BigDecimal("300"))
        // A repeatable failure is what makes the status screen offer Retry instead of another way
        // out.
        payment.action = mapOf(
            "actionType" to "fail", "title" to "Payment declined", "message" to "Try again",
            "failType" to "unknown", "isRepeatableForPaymentId" to true,
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-scr-4")),
        ).setup()
        val status = waitForScreen<StatusFragment>(root).requireView()
        val retry = status.findViewById<CpButtonComponent>(R.id.mainButton)
        assertEquals(app.getString(R.string.cp_retry), retry.title)
        // The number of requests served so far, so later checks count only requests made after the
        // click.
        val served = server.log.size

        retry.findViewById<android.view.View>(R.id.button).performClick()
        // The backend restarts the payment; the splash opens again and reads where it stands.
        waitForScreen<SplashFragment>(root)
        // Dropping the first served entries makes sure this summary request came after the retry
        // and not from the first load.
        waitFor { "GET /pcapi/payment/pay-scr-4/summary" in server.log.drop(served) }
        // The backend counts one restart for this payment and resets its action to the form.
        assertEquals(1, server.area<PaymentLifecycleArea>().restarts["pay-scr-4"])
        assertEquals("form", payment.action["actionType"])
        // The restarted payment's splash goes on loading: close its screen so it ends with this test.
        root.pause().stop().destroy()
    }

    @Test
    fun aPaymentThatNeedsFullIdentificationOffersItsLinkAndLeavesWithTheFailure() {
        val payment = backend.openPayment("pay-scr-5", initializationKey = "key-1", amount = BigDecimal("300"))
        // A failure that needs full identification, with the identification link the screen offers
        // in its params.
        payment.action = mapOf(
            "actionType" to "fail", "title" to "Payment declined", "message" to "Identification needed",
            "failType" to "fullIdentificationRequired", "params" to mapOf("identificationUrl" to "https://id.example/verify"),
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-scr-5")),
        ).setup()
        val status = waitForScreen<StatusFragment>(root).requireView()
        // The buttons follow the status store's state, which may land a moment after the screen starts.
        waitFor { status.findViewById<CpButtonComponent>(R.id.mainButton).title == app.getString(R.string.cp_choose_other_way) }
        val identification = status.findViewById<CpButtonComponent>(R.id.secondaryButton)
        assertEquals(app.getString(R.string.cp_pass_full_identification), identification.title)

        identification.findViewById<android.view.View>(R.id.button).performClick()
        // The link opens in another app, then the SDK closes with the failure.
        waitFor { root.get().isFinishing }
        // nextStartedActivity removes the recorded intent from the shadow; its data is the link
        // from the action's params.
        assertEquals("https://id.example/verify", shadowOf(root.get()).nextStartedActivity.dataString)
        val result = shadowOf(root.get())
        assertEquals(
            ZalvovikPaymentSdkContract.Result.Failed("Identification needed"),
            ZalvovikPaymentSdkContract.Result.fromActivityResult(result.resultCode, result.resultIntent),
        )
    }

    /**
     * Polls until the content container holds a resumed fragment of type F, then idles the looper
     * once so that state posted at resume is drawn.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        // The screen's state is drawn from the main looper once the screen has started.
        ShadowLooper.idleMainLooper()
        // The cast repeats the type check above and throws only if the screen changed between the
        // two reads.
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // A 60-second deadline. When it passes, check throws IllegalStateException whose message
        // lists the last 8 requests served.
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            // Each round first drains the main looper, then sleeps 20 ms so that work on other
            // threads, such as backend calls, can progress before the next check.
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
