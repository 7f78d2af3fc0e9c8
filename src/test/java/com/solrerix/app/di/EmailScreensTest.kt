/*
 * Drives the e-mail change flow end to end against a StubServer. It signs an account in and opens
 * the screen that the screens manager returns for an EmailPayload, inside SignInScreensTest's host
 * activity. It then enters a new address, a wrong code and finally the server's real code, and
 * checks the account's profile along the way. Views are found by polling the activity's window
 * together with any showing dialogs, since the flow's pages and messages can appear in either.
 * Setup runs inside open() rather than in a @Before, and stop() halts the load balancer's updating
 * before the server closes.
 */
package com.solrerix.app.di

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.email.api.ui.data.EmailPayload
import com.meldalor.email.impl.fon.R
import com.meldalor.navigation.api.screen.AppScreen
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
 * The e-mail change screen as the program makes it: the screen registered for [EmailPayload] (the
 * process host and its pages), wired by EmailScreensGraph, run on the stand-in backend for a
 * signed-in client.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class EmailScreensTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Created when the test instance is built, so the account exists before open() signs in with
     * the same e-mail and password.
     */
    private val account = server.accounts.create("alice@example.com", "secret-1")

    @After
    fun stop() {
        // Stops the updating that open() started on the load balancer before the server goes away.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }


    /**
     * Runs in this order: load the config, wait up to 10 seconds for a ready load balancer, sign
     * in, and only then build the activity and the screen. The screen must be a FragmentScreen, or
     * the cast fails.
     */
    private fun open(): SignInScreensTest.HostActivity {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "alice@example.com", "secret-1")
        val activity = Robolectric.buildActivity(SignInScreensTest.HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(EmailPayload())
        activity.supportFragmentManager.beginTransaction()
            .replace(SignInScreensTest.HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()
        return activity
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Covers the activity's whole view tree plus the tree of every dialog still showing.
     */
    private fun allViews(activity: SignInScreensTest.HostActivity): List<View> =
        views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() }

    /**
     * Texts of the shown TextViews, used in failure messages.
     */
    private fun texts(activity: SignInScreensTest.HostActivity) =
        allViews(activity).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Polls for up to 20 seconds, idling the main looper and sleeping 50 ms between tries, and
     * searches shown views only. On timeout it throws an AssertionError that lists the shown texts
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

    /**
     * Matches the whole text exactly.
     */
    private fun awaitText(activity: SignInScreensTest.HostActivity, text: String) =
        awaitView(activity, text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }

    /**
     * The cast to T is unchecked, so a view of the wrong type fails only where the caller uses it.
     */
    @Suppress("UNCHECKED_CAST")
    private fun <T : View> byId(activity: SignInScreensTest.HostActivity, id: Int): T =
        awaitView(activity, "view $id") { views -> views.firstOrNull { it.id == id } } as T

    @Test
    fun aNewEmailIsSentACodeAWrongCodeIsRefusedAndTheRightOneChangesTheEmail() {
        val activity = open()

        byId<EditText>(activity, R.id.email_et).setText("new@example.com")
        // The send button is waited for until it is enabled, not just until it exists, after the
        // address has been typed.
        awaitView(activity, "enabled Send the code") { views -> views.firstOrNull { it.id == R.id.send_code_btn && it.isEnabled } }
            .performClick()

        awaitText(activity, "Enter the code sent to new@example.com")
        // A whole code sends itself.
        byId<EditText>(activity, R.id.pin).setText("000000")
        // The wrong code leaves one attempt fewer than AccountProcessArea.CODE_ATTEMPTS, and the
        // profile still holds no e-mail.
        awaitText(activity, "Wrong code. Attempts left: ${AccountProcessArea.CODE_ATTEMPTS - 1}")
        assertNull(account.profile["email"])
        // Retry clears the code field, and the wait below confirms that before the right code is
        // typed.
        awaitText(activity, "Retry").performClick()
        awaitView(activity, "the code cleared") { views ->
            views.firstOrNull { it.id == R.id.pin && (it as EditText).text.isEmpty() }
        }

        // The code is read from the server's record for this client and the e-mail kind. The !!
        // fails if no code was issued.
        byId<EditText>(activity, R.id.pin).setText(server.area<AccountProcessArea>().codeOf(account.clientId, AccountProcessArea.EMAIL_KIND)!!)
        awaitText(activity, "Done")
        // Only the right code writes the new address into the account's profile.
        assertEquals("new@example.com", account.profile["email"])
    }
}
