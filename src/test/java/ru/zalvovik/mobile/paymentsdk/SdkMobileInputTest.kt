/*
 * Drives the mobile-account payment end to end under Robolectric. The stub server's PaymentSdkApi
 * area opens a payment with the mobile_input view style, and RootActivity is built from the SDK
 * contract's intent. The test then types a phone on the form and taps its button. waitForScreen
 * and waitFor poll the fragment in R.id.content while draining the main looper, so each step sees
 * the work the screens have posted. The start recorded in PaymentPocketArea is then checked for
 * its phone and channel.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.widget.EditText
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.MobilePaymentFragment
import ru.zalvovik.mobile.paymentsdk.internal.PaymentActionsFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentPocketArea
import stub.server.PaymentSdkApi

/**
 * The payment from the customer's mobile account as the host starts it: the splash opens the
 * mobile-wallet form, whose main button starts the payment by the typed phone.
 */
@RunWith(RobolectricTestRunner::class)
class SdkMobileInputTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server

    @Before
    fun init() {
        // The SDK is set up against the shared backend first, then the internal SDK singleton is
        // released so no state from an earlier test carries over.
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun theTypedPhoneAndTheMainButtonStartThePayment() {
        val payment = server.area<PaymentSdkApi>().openPayment(
            "pay-mi-1", initializationKey = "key-1", amount = BigDecimal("300"), viewStyle = "mobile_input",
        )
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-mi-1")),
        ).setup()

        // The button starts disabled. Setting the phone enables it only after the form's posted
        // work runs, hence waitFor rather than a direct check.
        val form = waitForScreen<MobilePaymentFragment>(root).requireView()
        val button = form.findViewById<CpButtonComponent>(R.id.nextButton)
        assertFalse(button.isEnabled)
        form.findViewById<View>(R.id.inputPhone).findViewById<EditText>(R.id.edit_text).setText("9123456789")
        waitFor { button.isEnabled }
        button.findViewById<View>(R.id.button).performClick()

        waitForScreen<PaymentActionsFragment>(root)
        val start = server.area<PaymentPocketArea>().bankAppStarts.single { it.paymentId == "pay-mi-1" }
        // The ten typed digits reach the server with a "+7" prefix, so "9123456789" arrives as
        // "+79123456789".
        assertEquals("+79123456789", start.customerPhone)
        assertEquals("wait", payment.action["actionType"])
        assertEquals("card", start.channel)
        root.pause().stop().destroy()
    }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        // A fragment counts as shown only when it is of type F and resumed, so a screen that is
        // still being added is not returned early.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is thirty seconds away. Each pass drains the main looper and sleeps 20 ms,
        // and a timeout fails with the server's last eight logged requests.
        val until = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
