/*
 * Drives the first password recovery screen for a signed-out customer under Robolectric, against a
 * StubServer holding one account. No sign-in happens before the screen for PasswordRecoveryPayload
 * is placed in the host activity. The helpers gather views from the window and from showing
 * dialogs, and poll with the main looper idled until a view matches or twenty seconds pass. The
 * test picks the e-mail tab, answers a captcha wrongly and then with the answer CaptchaArea
 * recorded, types the code PasswordRecoveryArea issued and a new password, and checks that the
 * stored password changed.
 */
package com.solrerix.app.di

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.passwordrecovery.api.ui.data.PasswordRecoveryPayload
import com.meldalor.passwordrecovery.impl.fon.R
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
import stub.server.CaptchaArea
import stub.server.PasswordRecoveryArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The first password recovery as the program makes it: the screen registered for
 * [PasswordRecoveryPayload] (the process host and its pages), wired by
 * PasswordRecoveryProcessScreensGraph, run on the stand-in backend for a signed-out customer.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PasswordRecoveryProcessScreensTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val account = server.accounts.create("alice@example.com", "secret-1")

    @After
    fun stop() {
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun open(): SignInScreensTest.HostActivity {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // Unlike the change flow, nothing signs in here: the screen opens as soon as the config
        // and load balancer are ready.
        assertEquals(true, ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val activity = Robolectric.buildActivity(SignInScreensTest.HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(PasswordRecoveryPayload())
        activity.supportFragmentManager.beginTransaction()
            .replace(SignInScreensTest.HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()
        return activity
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun shown(activity: SignInScreensTest.HostActivity): List<View> =
        (views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() })
            .filter { it.isShown }

    private fun awaitView(activity: SignInScreensTest.HostActivity, what: String, find: (List<View>) -> View?): View {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            // The first non-null match ends the wait. Any view the find lambda returns, even one
            // that is about to disappear, counts as shown.
            find(shown(activity))?.let { return it }
            Thread.sleep(50)
        }
        val texts = shown(activity).filterIsInstance<TextView>().map { it.text.toString() }
        throw AssertionError("$what not shown; texts: $texts; requests: ${server.log}")
    }

    private fun awaitText(activity: SignInScreensTest.HostActivity, text: String) =
        awaitView(activity, text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }

    private fun awaitEnabled(activity: SignInScreensTest.HostActivity, id: Int) =
        awaitView(activity, "enabled view $id") { views -> views.firstOrNull { it.id == id && it.isEnabled } }

    @Suppress("UNCHECKED_CAST")
    private fun <T : View> byId(activity: SignInScreensTest.HostActivity, id: Int): T =
        awaitView(activity, "view $id") { views -> views.firstOrNull { it.id == id } } as T

    /** The captcha's picture shown, the answer of the captcha it shows (the last one handed out). */
    private fun shownCaptcha(activity: SignInScreensTest.HostActivity, after: String?): String {
        // First waits for the captcha image to appear. It then sleeps until CaptchaArea's last id
        // differs from after: with null any issued id ends the wait, while with the previous id
        // only a newer one does. If the deadline passes with the id unchanged, that unchanged id
        // is returned, and if no id was ever issued, !! throws.
        byId<View>(activity, R.id.captcha_image)
        val captchas = server.area<CaptchaArea>()
        val deadline = System.currentTimeMillis() + 20_000
        while (captchas.lastId == after && System.currentTimeMillis() < deadline) Thread.sleep(50)
        return captchas.lastId!!
    }

    @Test
    fun anEmailACaptchaACodeAndANewPasswordRecoverThePassword() {
        val activity = open()

        // Selects the tab at index 1, the second one. The e-mail field is then looked up, and
        // waited for, among the shown views.
        byId<TabLayout>(activity, R.id.tab_layout).getTabAt(1)!!.select()
        byId<EditText>(activity, R.id.email_et).setText("alice@example.com")

        // A wrong answer is refused and a new picture comes.
        val first = shownCaptcha(activity, null)
        // The customer taps the answer's field and types.
        byId<EditText>(activity, R.id.captcha_et).apply { requestFocus() }.setText("wrong")
        // The send button is awaited in its enabled state, so the wrong answer is actually
        // submitted rather than clicked on a disabled button.
        awaitEnabled(activity, R.id.send_code_btn).performClick()
        awaitText(activity, "The characters do not match the picture")
        // Passing the first id waits for a newer picture, so the answer read next belongs to the
        // captcha now on screen and not the refused one.
        val second = shownCaptcha(activity, first)
        // answerOf reads the answer the server recorded for that id; !! fails if the server knows
        // no such id.
        byId<EditText>(activity, R.id.captcha_et).setText(server.area<CaptchaArea>().answerOf(second)!!)
        awaitEnabled(activity, R.id.send_code_btn).performClick()

        awaitText(activity, "The code was sent to the e-mail")
        // The code is looked up by the e-mail it was sent to, so it belongs to this recovery
        // process.
        byId<EditText>(activity, R.id.pin).setText(server.area<PasswordRecoveryArea>().codeOf("alice@example.com")!!)

        byId<EditText>(activity, R.id.password_edit_text).setText("secret-2")
        // The submit button is awaited enabled after the new password is typed, so the click
        // reaches a live button.
        awaitEnabled(activity, R.id.submit_btn).performClick()
        awaitText(activity, "The password is changed")
        // The stored password must match the new one, not just the success text on screen.
        assertEquals("secret-2", account.password)
    }
}
