/*
 * Drives the password change screen for a signed-in client under Robolectric, against a StubServer
 * holding one account. open() points the component at the server, waits for the config and the
 * load balancer, signs in, and puts the screen for PasswordChangePayload into the host activity's
 * container. The view helpers gather the window's views and those of every showing dialog, then
 * poll until a wanted view appears or twenty seconds pass, running the main looper's queued work
 * on each pass. The single test enters the current password, then a wrong code and the issued
 * code, then a refused new password and an accepted one, checking the stored password after each
 * outcome.
 */
package com.solrerix.app.di

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.passwordchange.impl.fon.R
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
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
 * The password change screen as the program makes it: the screen registered for
 * [PasswordChangePayload] (the process host and its pages), wired by PasswordChangeScreensGraph, run
 * on the stand-in backend for a signed-in client.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PasswordChangeScreensTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The backend URL is set as soon as the component is fetched, before any config load or
     * screen, so every request made later goes to the server started on the line above.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val account = server.accounts.create("alice@example.com", "secret-1")

    @After
    fun stop() {
        // Stops the updating that open() started before closing the server, so no update runs on
        // after the test against a closed server.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun open(): SignInScreensTest.HostActivity {
        // Both waits finish before sign-in and before the screen is built. If the load balancer is
        // not ready within ten seconds, the assertion fails here rather than somewhere later on
        // the screen.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertEquals(true, ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "alice@example.com", "secret-1")
        val activity = Robolectric.buildActivity(SignInScreensTest.HostActivity::class.java).setup().get()
        // The cast fails with ClassCastException if the screen registered for the payload is not a
        // FragmentScreen. commitNow attaches the fragment synchronously, so its views exist when
        // open() returns.
        val screen = ActivityScreens.screensManager().getScreen(PasswordChangePayload())
        activity.supportFragmentManager.beginTransaction()
            .replace(SignInScreensTest.HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()
        return activity
    }

    /**
     * Pre-order walk: the root comes first, then each child's whole subtree in child order. A view
     * that is not a ViewGroup yields only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Dialogs have their own windows, which are not under the activity's decor view, so their
     * trees are added separately. The final filter keeps only views whose isShown is true, so a
     * hidden page's fields are not matched.
     */
    private fun shown(activity: SignInScreensTest.HostActivity): List<View> =
        (views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() })
            .filter { it.isShown }

    /**
     * Each pass runs the main looper's pending work before searching, so posted UI updates are in
     * place. On timeout, the error lists every shown text and the server's request log, which
     * shows the step at which the flow stopped.
     */
    private fun awaitView(activity: SignInScreensTest.HostActivity, what: String, find: (List<View>) -> View?): View {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            find(shown(activity))?.let { return it }
            Thread.sleep(50)
        }
        val texts = shown(activity).filterIsInstance<TextView>().map { it.text.toString() }
        throw AssertionError("$what not shown; texts: $texts; requests: ${server.log}")
    }

    private fun awaitText(activity: SignInScreensTest.HostActivity, text: String) =
        awaitView(activity, text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }

    /**
     * Matches only a view that is both present and enabled, so a click never lands on a button the
     * screen still holds disabled.
     */
    private fun awaitEnabled(activity: SignInScreensTest.HostActivity, id: Int) =
        awaitView(activity, "enabled view $id") { views -> views.firstOrNull { it.id == id && it.isEnabled } }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> byId(activity: SignInScreensTest.HostActivity, id: Int): T =
        awaitView(activity, "view $id") { views -> views.firstOrNull { it.id == id } } as T

    @Test
    fun theCurrentPasswordACodeAndANewPasswordChangeThePassword() {
        val activity = open()

        byId<EditText>(activity, R.id.old_password_et).setText("secret-1")
        // Only the current password is typed before submitting. The code prompt awaited next shows
        // that the server accepted it and sent a code.
        awaitEnabled(activity, R.id.submit_btn).performClick()

        awaitText(activity, "The code was sent to")
        // A whole code sends itself; a wrong one costs a try.
        byId<EditText>(activity, R.id.pin).setText("000000")
        // The attempts shown are one fewer than CODE_ATTEMPTS, which proves that a single wrong
        // code used exactly one try.
        awaitText(activity, "Wrong code. Attempts left: ${AccountProcessArea.CODE_ATTEMPTS - 1}")
        // The error is shown with a Close button, which must be pressed before the right code is
        // typed. That code is read from the server's area for this client and the PASSWORD
        // purpose, and !! fails if none was issued.
        awaitText(activity, "Close").performClick()
        byId<EditText>(activity, R.id.pin)
            .setText(server.area<AccountProcessArea>().codeOf(account.clientId, AccountProcessArea.PASSWORD)!!)

        // The server refuses the current password as the new one: the page stays with its message.
        byId<EditText>(activity, R.id.new_password_et).setText("secret-1")
        // Submitting the current password as the new one must bring the server's message, matched
        // by substring because the shown text may hold more around it.
        awaitEnabled(activity, R.id.submit_btn).performClick()
        awaitView(activity, "the server's message") { views ->
            views.filterIsInstance<TextView>().firstOrNull { it.text.contains("The password is the current one") }
        }
        awaitText(activity, "Close").performClick()
        // After the refusal, the account the server holds still has the old password.
        assertEquals("secret-1", account.password)

        byId<EditText>(activity, R.id.new_password_et).setText("secret-2")
        awaitEnabled(activity, R.id.submit_btn).performClick()
        awaitText(activity, "The password is changed")
        // The success text alone is not enough: the server's account must also now hold the new
        // password.
        assertEquals("secret-2", account.password)
    }
}
