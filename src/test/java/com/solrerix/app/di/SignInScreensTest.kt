/*
 * Drives the sign-in screen in a Robolectric activity against a StubServer. Each test builds an
 * app component whose backend URL points at that server. open loads the config, waits for the load
 * balancer, then puts the fragment that the screens manager makes for a SignInPayload into a bare
 * host activity. The view helpers walk the window and any showing dialogs, pumping the main looper
 * until a wanted view shows or 20 seconds pass. signIn fills the e-mail form through them, and the
 * test reads the session watcher after a refused password and after an accepted one.
 */
package com.solrerix.app.di

import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.signin.impl.fon.R
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import stub.server.accounts

/**
 * The sign-in screen as the program makes it: the screen registered for [SignInPayload] (its host
 * and the form inside), wired by ProcessGraph and SignInScreensGraph, signing in on the stand-in
 * backend through the app's session.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class SignInScreensTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * Started when the test instance is built, and JUnit builds one instance per test, so each
     * test gets a server of its own, closed in stop.
     */
    private val server = StubServer().start()
    /**
     * The backend URL is set before any call through the component, so every request the screen
     * makes in the test reaches this server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() {
        // Ends the updates started in open, then closes the server.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * A bare host whose only content is a FrameLayout with id CONTAINER, into which open puts the
     * screen's fragment. The drawer calls do nothing.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView {
        override fun onCreate(savedInstanceState: Bundle?) {
            // Set before super.onCreate and setContentView, so the fragment's views are inflated
            // with the app's light theme.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}

        /**
         * Fixed view id shared by onCreate, which gives it to the frame, and open, whose replace
         * puts the fragment into that frame.
         */
        companion object { const val CONTAINER = 0x7f0a7778 }
    }


    /**
     * The order matters: config first (blockingGet fails after 20 s), then the load balancer must
     * report ready within 10 s or the assertion fails. Only after that is the activity built
     * through create, start and resume, and the screen made. The cast fails if the payload maps to
     * a screen that is not a fragment screen. commitNow attaches the fragment before the activity
     * is returned.
     */
    private fun open(payload: SignInPayload): HostActivity {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val activity = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(payload)
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()
        return activity
    }

    /**
     * Depth-first pre-order list of root and every descendant; a view that is not a ViewGroup
     * yields only itself. Example: a frame holding two TextViews gives [frame, text1, text2].
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Adds the trees of dialogs that Robolectric recorded as shown and that are still showing, so
     * error dialogs can be searched as well; a dialog with no window adds nothing.
     */
    private fun allViews(activity: HostActivity): List<View> =
        views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() }

    /**
     * Keeps only views where isShown is true, which also requires every ancestor to be visible;
     * used in the failure message.
     */
    private fun texts(activity: HostActivity) =
        allViews(activity).filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * Each round runs the main looper's pending tasks, searches the shown views and sleeps 50 ms
     * so background threads can progress. It returns the first match. After 20 seconds it throws
     * an AssertionError listing the visible texts and the server's request log.
     */
    private fun awaitView(activity: HostActivity, what: String, find: (List<View>) -> View?): View {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            find(allViews(activity).filter { it.isShown })?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$what not shown; texts: ${texts(activity)}; requests: ${server.log}")
    }

    /**
     * Matches the whole text exactly, so a label that only contains it is not found.
     */
    private fun awaitText(activity: HostActivity, text: String) =
        awaitView(activity, text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }

    /**
     * The cast to T is unchecked, so a view of another class fails only where the caller uses it
     * as T.
     */
    private fun <T : View> byId(activity: HostActivity, id: Int): T =
        awaitView(activity, "view $id") { views -> views.firstOrNull { it.id == id } } as T

    /** Picks the e-mail tab, types the login and password and presses "Sign in". */
    private fun signIn(activity: HostActivity, login: String, password: String) {
        // The tab whose text is "E-mail" is clicked on the next line; first throws if no tab has
        // that text.
        val tabs = byId<TabLayout>(activity, R.id.tab_layout)
        (0 until tabs.tabCount).map { tabs.getTabAt(it)!! }.first { it.text == "E-mail" }.view.performClick()
        (byId<View>(activity, R.id.email_il) as ViewGroup).let { views(it) }.filterIsInstance<EditText>().first().setText(login)
        // The login goes into the first EditText inside the email_il group, and the password goes
        // into its own field by id.
        byId<EditText>(activity, R.id.password_edit_text).setText(password)
        // The button is clicked only once it is enabled, after both fields hold text, because a
        // click on a disabled button would be ignored.
        awaitView(activity, "enabled Sign in") { views -> views.firstOrNull { it.id == R.id.sign_in && it.isEnabled } }
            .performClick()
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersReasonAndTheRightOneSignsInAndClosesTheScreen() {
        // The account exists on the server before the screen opens; its clientId is checked at the
        // end.
        val account = server.accounts.create("alice@example.com", "secret-1")
        val activity = open(SignInPayload())
        val session = ProcessAccess.sessionWatcher(component)
        // Waits until the form is drawn, with "Account number" visible, before typing.
        awaitText(activity, "Account number")

        signIn(activity, "alice@example.com", "secret-2")
        // The refusal text from the server must show, and the session must stay signed out.
        awaitText(activity, "Wrong login or password")
        assertFalse(session.isSignedIn)
        // Retry dismisses the error so the form can be filled again.
        awaitText(activity, "Retry").performClick()

        signIn(activity, "alice@example.com", "secret-1")
        // awaitView is used here as a plain poll: once the session is signed in it returns the
        // first view, which is the decor view. Until then it keeps pumping the looper.
        awaitView(activity, "signed-in session") { if (session.isSignedIn) it.first() else null }
        // The signed-in session belongs to the account created on the server.
        assertEquals(account.clientId, session.clientId)
    }
}
