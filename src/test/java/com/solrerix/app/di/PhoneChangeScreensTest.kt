/*
 * Opens the screen registered for PhoneChangePayload in a SignInScreensTest host activity, against
 * a StubServer after signing in and loading the profile. It drives the pages by finding shown
 * views and typing into them. Because pages and dialogs appear asynchronously, every lookup goes
 * through awaitView, which idles the main looper and scans both the window and the open dialogs
 * until a match appears or 20 seconds pass. The server's AccountProcessArea issues the
 * confirmation codes, and the tests read them from there. The outcome is checked in the server's
 * profile map and in the app's reloaded profile.
 */
package com.solrerix.app.di

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.phonechange.api.ui.data.PhoneChangePayload
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.core.profile.api.domain.data.UserProfile
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.server.AccountProcessArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The phone change screen as the program makes it: the screen registered for [PhoneChangePayload]
 * (the process host and its pages), wired by PhoneChangeScreensGraph, run on the stand-in backend
 * for a signed-in client who has no phone yet.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PhoneChangeScreensTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * The account is created once the server starts; open() signs in with these credentials by
     * default.
     */
    private val account = server.accounts.create("alice@example.com", "secret-1")
    /**
     * The codes the server issues for each client are read from this area.
     */
    private val area = server.area<AccountProcessArea>()

    @After
    fun stop() {
        // The load balancer started in open() is stopped before the server closes.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }


    /**
     * The config is loaded and the load balancer made ready before the sign-in, as every request
     * depends on them.
     */
    private fun open(login: String = "alice@example.com", password: String = "secret-1"): SignInScreensTest.HostActivity {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, login, password)
        // The screen is opened from the signed-in client's menu, which shows the loaded profile.
        component.applicationGraph.profileGraph.profileUpdaterProvider.get().profile().timeout(20, TimeUnit.SECONDS).blockingGet()
        val activity = Robolectric.buildActivity(SignInScreensTest.HostActivity::class.java).setup().get()
        // The screen comes from the screens manager and is expected to be a fragment screen;
        // commitNow attaches its fragment before this returns.
        val screen = ActivityScreens.screensManager().getScreen(PhoneChangePayload())
        activity.supportFragmentManager.beginTransaction()
            .replace(SignInScreensTest.HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()
        return activity
    }

    /**
     * Flattens a view tree depth-first, with the root first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Views of dialogs that are still showing are added, so text shown in a dialog is found as
     * well.
     */
    private fun allViews(activity: SignInScreensTest.HostActivity): List<View> =
        views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() }

    private fun texts(activity: SignInScreensTest.HostActivity) =
        allViews(activity).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Each round fully idles the main looper, searches only the shown views, and returns the first
     * match. It sleeps 50 ms between rounds. After 20 seconds it fails, listing the shown texts
     * and the server's request log.
     */
    private fun awaitView(activity: SignInScreensTest.HostActivity, what: String, find: (List<View>) -> View?): View {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            find(allViews(activity).filter { it.isShown })?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$what not shown; texts: ${texts(activity)}; requests: ${server.log}")
    }

    private fun awaitText(activity: SignInScreensTest.HostActivity, text: String) =
        awaitView(activity, text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> byId(activity: SignInScreensTest.HostActivity, id: Int): T =
        awaitView(activity, "view $id") { views -> views.firstOrNull { it.id == id } } as T

    /** Types the new number after the dial code the page picked, and sends it. */
    private fun enterNewNumber(activity: SignInScreensTest.HostActivity, digits: String) {
        awaitView(activity, "the dial code") { views ->
            views.firstOrNull { it.id == R.id.phone_code_et && (it as EditText).text.toString() == "+7" }
        }
        // Once the dial code "+7" is shown, the digits go into the separate number field.
        byId<EditText>(activity, R.id.phone_et).setText(digits)
        // The send button is pressed only when it is enabled, that is, once the number is
        // accepted.
        awaitView(activity, "enabled Send the code") { views -> views.firstOrNull { it.id == R.id.send_code_btn && it.isEnabled } }
            .performClick()
    }

    /**
     * Excluding `other` by identity lets a second call find the payment system's code page while
     * the SMS one is still in the view tree.
     */
    private fun codePage(activity: SignInScreensTest.HostActivity, other: View? = null): EditText =
        awaitView(activity, "the code page") { views -> views.firstOrNull { it.id == R.id.pin && it !== other } } as EditText

    @Test
    fun aNewNumberTakesTheSmsCodeThenThePaymentSystemsCodeAndBecomesTheClientsPhone() {
        val activity = open()

        enterNewNumber(activity, "9990001122")
        awaitText(activity, "The code was sent to")
        val smsPin = codePage(activity)
        // A whole code sends itself; a wrong one is refused and cleared.
        smsPin.setText("000000")
        awaitText(activity, "Wrong code")
        awaitText(activity, "Retry").performClick()
        awaitView(activity, "the code cleared") { views -> views.firstOrNull { it === smsPin && smsPin.text.isEmpty() } }
        // The wrong code leaves the server profile without a phone.
        assertNull(account.profile["phone"])

        // The code the server issued for this kind is typed in; the !! fails if no code was
        // issued.
        smsPin.setText(area.codeOf(account.clientId, AccountProcessArea.PHONE_KIND)!!)
        // The payment system's code comes on a page of its own.
        val cpsPin = codePage(activity, smsPin)
        awaitText(activity, "+7 (999) 000-11-22")
        // The same kind's code is read again for the second step.
        cpsPin.setText(area.codeOf(account.clientId, AccountProcessArea.PHONE_KIND)!!)

        awaitText(activity, "The phone number has been confirmed")
        assertEquals("+79990001122", account.profile["phone"])
        // The profile the app reloaded (the side menu's phone row) holds the new number, confirmed.
        assertEquals(UserProfile.PhoneNumberInfo("+79990001122", true),
            component.applicationGraph.profileGraph.profileWatcherProvider.get().profile!!.phoneNumberInfo)
    }

    @Test
    fun theLastWrongCodeRejectsTheProcessWithTheWrongCodeTextAndStartsAgainFromTheNumber() {
        val activity = open()
        enterNewNumber(activity, "9990001122")
        val smsPin = codePage(activity)

        // Every wrong code but the last is answered with Retry, which clears the field; the final
        // wrong code triggers the rejection.
        repeat(AccountProcessArea.CODE_ATTEMPTS - 1) {
            smsPin.setText("000000")
            awaitText(activity, "Retry").performClick()
        }
        smsPin.setText("000000")

        // The rejection (too many codes) shows the app's own wrong-code text, not the server's, with
        // the support contacts.
        awaitView(activity, "the rejection") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.startsWith("Wrong code") && it.text.contains("contact support") }
        }
        // The server's "Too many" text is not shown anywhere.
        assertTrue(texts(activity).none { it.contains("Too many") })
        // Retry after the rejection brings back the form with the send button.
        awaitText(activity, "Retry").performClick()
        awaitView(activity, "the number form again") { views -> views.firstOrNull { it.id == R.id.send_code_btn } }
        assertNull(account.profile["phone"])
    }

    @Test
    fun aClientWithAConfirmedNumberSeesItAboveTheNewOneAndIsToldTheNumberChanged() {
        // This account signs in with a phone number as its login, and the screen shows that
        // number, formatted, as the current one.
        val bob = server.accounts.create("+79991112233", "secret-2")
        val activity = open("+79991112233", "secret-2")

        awaitView(activity, "the current number") { views ->
            views.firstOrNull { it.id == R.id.current_phone_et && (it as EditText).text.toString() == "+7 (999) 111-22-33" }
        }
        awaitView(activity, "the new number's label") { views ->
            views.firstOrNull { it.id == R.id.new_phone_label_tv && (it as TextView).text.toString() == "New phone" }
        }
        enterNewNumber(activity, "9990004455")
        val smsPin = codePage(activity)
        smsPin.setText(area.codeOf(bob.clientId, AccountProcessArea.PHONE_KIND)!!)
        codePage(activity, smsPin).setText(area.codeOf(bob.clientId, AccountProcessArea.PHONE_KIND)!!)

        awaitText(activity, "The phone number has been changed")
        // The server profile now holds the new number instead of the old one.
        assertEquals("+79990004455", bob.profile["phone"])
    }
}
