/*
 * Drives the edit-e-mail screen under Robolectric. Each test opens a payment on the shared test
 * server with a waiting-for-e-mail-change action, launches RootActivity from the SDK contract's
 * intent, waits for the resumed EditEmailFragment, then types into its field and taps its button.
 * waitFor polls a condition while draining the main looper, so work that the screens post is seen.
 * waitForScreen builds on it and also sets shown, the fragment list printed when a wait times out.
 * The @Before step initialises the SDK against the server and calls release on the internal SDK
 * before every test.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import java.math.BigDecimal
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import ru.zalvovik.mobile.designsystem.component.CpButtonComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.EditEmailFragment
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentConfirmationApi
import stub.server.PaymentSdkApi

/**
 * A payment whose customer changes the e-mail address: the splash opens the edit screen with the
 * current address; an invalid address shows its error and holds the button; a valid one is sent for
 * its code, which the backend refuses without the change's grant token: the splash starts over
 * (`AuthExceptionHandler`). Another refusal shows its message and the button is back.
 */
@RunWith(RobolectricTestRunner::class)
class SdkEditEmailTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    /**
     * These are getters, not stored values, so each read goes through SdkBackend.server again
     * instead of keeping the first instance seen.
     */
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()
    private val confirmation get() = server.area<PaymentConfirmationApi>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun anInvalidAddressHoldsTheButtonAndAnUnauthorisedChangeStartsTheSplashOver() {
        val payment = backend.openPayment("pay-edit-1", initializationKey = "key-1", amount = BigDecimal("300"))
        // The splash picks its screen from this action map. State initial with an address leads to
        // the edit screen pre-filled with that address, which the first assertion checks.
        payment.action = mapOf("actionType" to "waitForEmailChanging", "params" to mapOf("state" to "initial", "email" to "old@mail.example"))
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-edit-1")),
        ).setup()
        // requireView does not throw here, because waitForScreen returns only a resumed fragment,
        // and a resumed fragment has its view.
        val screen = waitForScreen<EditEmailFragment>(root).requireView()
        val input = screen.findViewById<CpInputComponent>(R.id.emailInput)
        val field = input.findViewById<EditText>(R.id.edit_text)
        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        assertEquals("old@mail.example", field.text.toString())

        // An address with no dot after the @ must leave the button disabled. Idling the looper
        // after each setText lets the input's validation post its result before the check.
        field.setText("new@mail")
        ShadowLooper.idleMainLooper()
        assertFalse(button.isEnabled)
        field.setText("new@mail.example")
        ShadowLooper.idleMainLooper()
        assertTrue(button.isEnabled)

        // The backend refuses the change without its grant token (invalidEmailConfirmationToken):
        // the splash starts over (the device registered anew) and opens the edit screen again.
        val edit = root.get().supportFragmentManager.findFragmentById(R.id.content)
        // The current fragment and the registration count are taken before the tap. The wait can
        // then tell a new edit screen from the old one, and the assertion can prove that a new
        // registration followed.
        val registrations = server.log.count { it == "POST /pcapi/initializeClient/sdk" }
        button.findViewById<View>(R.id.button).performClick()
        // The screen must be a different, resumed instance, because the old fragment would also
        // pass a plain type check.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is EditEmailFragment && it !== edit && it.isResumed } }
        assertTrue(server.log.count { it == "POST /pcapi/initializeClient/sdk" } > registrations)
        // This refusal restarts the flow instead of showing a dialog, so no DialogHost may be
        // present.
        assertTrue(root.get().supportFragmentManager.fragments.none { it is DialogHost })
        // isNullOrEmpty covers both an address with no mail entry and an empty one, meaning no
        // code was mailed to the new address.
        assertTrue(confirmation.mail["new@mail.example"].isNullOrEmpty())
        root.pause().stop().destroy()
    }

    @Test
    fun anotherRefusalShowsItsMessageAndEndsTheProgress() {
        val payment = backend.openPayment("pay-edit-2", initializationKey = "key-1", amount = BigDecimal("300"))
        payment.action = mapOf("actionType" to "waitForEmailChanging", "params" to mapOf("state" to "initial", "email" to "old@mail.example"))
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-edit-2")),
        ).setup()
        val screen = waitForScreen<EditEmailFragment>(root).requireView()
        screen.findViewById<CpInputComponent>(R.id.emailInput).findViewById<EditText>(R.id.edit_text).setText("new@mail.example")
        ShadowLooper.idleMainLooper()
        val button = screen.findViewById<CpButtonComponent>(R.id.mainButton)
        // The backend forgets the device: its refusal is not about the e-mail token.
        backend.devices.clear()
        // The devices are cleared only after the screen is up, so only the tap's request meets the
        // refusal.
        button.findViewById<View>(R.id.button).performClick()
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // single() fails the test if there is no DialogHost or more than one.
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog!!
        assertEquals("Unknown device", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        // The button must have left its progress state once the error was handled, so the user can
        // try again.
        assertFalse(button.isInProgress)
        root.pause().stop().destroy()
    }

    /**
     * The reified F makes the `is F` check work at run time. Requiring isResumed, and then idling
     * once more, lets the first render's posted work run before the caller reads views.
     */
    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        shown = { root.get().supportFragmentManager.fragments.toString() }
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /**
     * This feeds the timeout message and stays empty until waitForScreen replaces it.
     */
    private var shown: () -> String = { "" }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        // The deadline is 60 000 ms from now. Each pass runs the main looper's queue and then
        // sleeps 20 ms, which gives work off the main thread time to post its results.
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            // check throws IllegalStateException with the last eight logged requests and the
            // fragments on screen.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}; shown: ${shown()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
