/*
 * Checks the phone sign-in flow of a payment whose action is authorization, against an account
 * seeded on the registration area. The test opens RootActivity, waits for the sign-in screen and
 * reads its inputs, captcha and button once. It drives a wrong code, then a right code with the
 * captcha text the backend issued. It checks the server's sign-in sessions as well as the screens.
 * The waitForScreen helper records a description of the current fragments in shown, so a timeout
 * in waitFor reports both the served requests and what was on screen.
 */
package ru.zalvovik.mobile.paymentsdk

import android.app.AlertDialog
import android.app.Application
import android.view.View
import android.widget.EditText
import android.widget.TextView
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
import ru.zalvovik.mobile.designsystem.component.CpCaptchaComponent
import ru.zalvovik.mobile.designsystem.component.CpInputComponent
import ru.zalvovik.mobile.designsystem.component.CpTopAppBarComponent
import ru.zalvovik.mobile.paymentsdk.internal.DialogHost
import ru.zalvovik.mobile.paymentsdk.internal.InternalZalvovikPaymentSdk
import ru.zalvovik.mobile.paymentsdk.internal.SignInFragment
import ru.zalvovik.mobile.paymentsdk.internal.SplashFragment
import ru.zalvovik.mobile.paymentsdk.internal.ZalvovikPaymentSdkContract
import ru.zalvovik.mobile.paymentsdk.internal.feature.root.presentation.RootActivity
import stub.server.PaymentSdkApi
import stub.server.RegistrationArea
import stub.server.SignInArea

/**
 * A payment whose customer must sign in (an authorization action without a redirect): the splash
 * opens the phone sign-in with the payment's phone; a wrong code is refused in a dialog and the
 * captcha the backend then demands shows; the right code with the captcha's text signs the customer
 * in and the payment goes on from the splash.
 */
@RunWith(RobolectricTestRunner::class)
class SdkSignInTest {

    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server get() = SdkBackend.server
    private val backend get() = server.area<PaymentSdkApi>()
    /**
     * The registration area holds the seeded accounts and the captcha texts the backend has
     * issued.
     */
    private val registration get() = server.area<RegistrationArea>()

    @Before
    fun init() {
        SdkBackend.initSdk(app)
        InternalZalvovikPaymentSdk.release()
    }

    @Test
    fun aWrongCodeBringsTheCaptchaAndTheRightCodeWithItSignsTheCustomerIn() {
        // An account whose correct code is the third value; the test types a different code first.
        registration.accounts["79005556677"] = RegistrationArea.Account("79005556677", "olga@mail.example", "2468")
        val payment = backend.openPayment("pay-signin-1", initializationKey = "key-1", amount = BigDecimal("500"), customerPhone = "79005556677")
        // An authorization action with no redirect sends the splash to the phone sign-in.
        payment.action = mapOf("actionType" to "authorization")
        val root = Robolectric.buildActivity(
            RootActivity::class.java,
            ZalvovikPaymentSdkContract().createIntent(app, ZalvovikPaymentSdkContract.Payment("pay-signin-1")),
        ).setup()
        val screen = waitForScreen<SignInFragment>(root).requireView()
        val phone = screen.findViewById<CpInputComponent>(R.id.phoneInput)
        val code = screen.findViewById<CpInputComponent>(R.id.codeInput).findViewById<EditText>(R.id.edit_text)
        val captcha = screen.findViewById<CpCaptchaComponent>(R.id.captchaView)
        val signIn = screen.findViewById<CpButtonComponent>(R.id.signInButton).findViewById<View>(R.id.button)
        // The phone input may display formatting, so only its digits are compared with the
        // payment's phone.
        assertEquals("79005556677", phone.text.filter { it.isDigit() }.toString())
        assertEquals("Sign in", screen.findViewById<CpTopAppBarComponent>(R.id.toolbarView).toolbar.title.toString())
        // No captcha is asked for before a failed attempt.
        assertEquals(View.GONE, captcha.visibility)

        code.setText("1111")
        // Idling after setText lets the input's posted updates reach the screen's state before the
        // click reads it.
        ShadowLooper.idleMainLooper()
        signIn.performClick()
        // Dialogs are shown through a DialogHost fragment, so the test looks among the fragments
        // for one whose dialog is showing.
        waitFor { root.get().supportFragmentManager.fragments.any { it is DialogHost && it.dialog?.isShowing == true } }
        // single() fails if there is not exactly one DialogHost, which also catches a duplicate
        // dialog.
        val dialog = root.get().supportFragmentManager.fragments.filterIsInstance<DialogHost>().single().dialog as AlertDialog
        assertEquals("Wrong code", dialog.findViewById<TextView>(android.R.id.message).text.toString())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The captcha must be both visible and loaded before its text can be typed.
        waitFor { captcha.visibility == View.VISIBLE && captcha.captcha != null }
        // No session exists after the refused code.
        assertFalse(server.area<SignInArea>().sessions.containsKey("pay-signin-1"))

        code.setText("2468")
        // The latest captcha text the registration area issued, which is the one the screen is
        // showing.
        captcha.findEditText().setText(registration.captchas.last())
        ShadowLooper.idleMainLooper()
        signIn.performClick()

        // The session records the phone it signed in, under the payment's id.
        waitFor { server.area<SignInArea>().sessions["pay-signin-1"] == "79005556677" }
        // Any resumed screen other than sign-in or splash means the payment has moved on.
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it != null && it !is SignInFragment && it !is SplashFragment } }
        // After sign-in the backend moves the payment's action to the form.
        assertEquals("form", payment.action["actionType"])
        root.pause().stop().destroy()
    }

    /**
     * A depth-first search for the first EditText. Children that are neither EditText nor
     * ViewGroup throw ClassCastException, and runCatching skips them; firstNotNullOf throws if
     * none is found.
     */
    private fun View.findEditText(): EditText =
        if (this is EditText) this else (this as android.view.ViewGroup).let { group ->
            (0 until group.childCount).firstNotNullOf { runCatching { group.getChildAt(it).findEditText() }.getOrNull() }
        }

    private inline fun <reified F : Fragment> waitForScreen(root: ActivityController<RootActivity>): F {
        // Set before waiting, so a timeout inside waitFor describes the fragments present at that
        // moment.
        shown = { root.get().supportFragmentManager.fragments.toString() }
        waitFor { root.get().supportFragmentManager.findFragmentById(R.id.content).let { it is F && it.isResumed } }
        ShadowLooper.idleMainLooper()
        return root.get().supportFragmentManager.findFragmentById(R.id.content) as F
    }

    /**
     * Empty until the first waitForScreen call, so early timeouts show nothing on screen.
     */
    private var shown: () -> String = { "" }

    /** Waits, letting the main looper run what the screens and stores post to it. */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!condition()) {
            // The failure message joins the last 8 served requests with the shown description, to
            // tell a stalled backend from a stalled screen.
            check(System.currentTimeMillis() < until) { "timed out; served: ${server.log.takeLast(8)}; shown: ${shown()}" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(20)
        }
    }
}
