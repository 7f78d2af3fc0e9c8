/*
 * Runs the deprecated deposit limits screen inside SignInScreensTest's host activity against a
 * StubServer, and walks a daily limit through the phone code page. Each test starts with open().
 * It loads the config and waits until the load balancer is ready, signs the client in, and commits
 * the fragment made for the payload's screen into the host's container. The local awaitView is a
 * polling loop: it idles the main looper, searches the shown views of the window and of any
 * showing dialog, and sleeps 50 ms. After 20 seconds it fails and reports the visible texts and
 * the server's request log.
 */
package com.solrerix.app.di

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.commons.payload.DepositLimitsPayloadDeprecated
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.process.android.R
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
 * The old deposit limits screen as the program makes it: the screen registered for
 * [DepositLimitsPayloadDeprecated] (the process host and its pages), wired by
 * DepositLimitsScreensGraph, run on the stand-in backend for a signed-in client.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class DepositLimitsScreensDeprecatedTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Created as the class is built, so the sign-in in open() finds this account, and its clientId
     * is later used to read the issued code.
     */
    private val account = server.accounts.create("alice@example.com", "secret-1")

    @After
    fun stop() {
        // Stops the load balancer updates that open() started, before the server they talk to is
        // closed.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun open(): SignInScreensTest.HostActivity {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait with a timeout returns false instead of throwing when time runs out, so
        // the result is compared with true.
        assertEquals(true, ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "alice@example.com", "secret-1")
        val activity = Robolectric.buildActivity(SignInScreensTest.HostActivity::class.java).setup().get()
        val screen = ActivityScreens.screensManager().getScreen(DepositLimitsPayloadDeprecated())
        // commitNow attaches the fragment synchronously, so its views exist when open() returns.
        activity.supportFragmentManager.beginTransaction()
            .replace(SignInScreensTest.HostActivity.CONTAINER, (screen as AppScreen.FragmentScreen<*, *>).createFragment())
            .commitNow()
        return activity
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Collects the views of the window and of every dialog still showing, then keeps only those
     * for which isShown is true, which drops views inside hidden parents.
     */
    private fun shown(activity: SignInScreensTest.HostActivity): List<View> =
        (views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() })
            .filter { it.isShown }

    private fun awaitView(activity: SignInScreensTest.HostActivity, what: String, find: (List<View>) -> View?): View {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            find(shown(activity))?.let { return it }
            Thread.sleep(50)
        }
        // Only reached on timeout: the visible texts are gathered to explain the failure.
        val texts = shown(activity).filterIsInstance<TextView>().map { it.text.toString() }
        throw AssertionError("$what not shown; texts: $texts; requests: ${server.log}")
    }

    private fun awaitText(activity: SignInScreensTest.HostActivity, text: String) =
        awaitView(activity, text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString().contains(text) } }

    private fun awaitEnabled(activity: SignInScreensTest.HostActivity, id: Int) =
        awaitView(activity, "enabled view $id") { views -> views.firstOrNull { it.id == id && it.isEnabled } }

    @Test
    fun aDailyLimitWaitsForThePhoneCodeAWrongCodeAsksAgainAndTheCodeSavesIt() {
        val activity = open()

        // A limit switched on needs an amount before the limits can be sent.
        awaitView(activity, "daily switch") { views -> views.firstOrNull { it.id == R.id.limit_1_day_switch } }.performClick()
        // Once the daily switch is on and no amount is typed, submit must be disabled.
        assertEquals(false, awaitView(activity, "submit") { views -> views.firstOrNull { it.id == R.id.submit_btn } }.isEnabled)
        (awaitView(activity, "daily amount") { views -> views.firstOrNull { it.id == R.id.limit_1_day_et } } as EditText).setText("1500")
        awaitEnabled(activity, R.id.submit_btn).performClick()

        awaitText(activity, "Enter the code sent to your phone")
        // Reads the code the server issued for this client and the deposit limits kind; the !!
        // fails the test if no code was issued.
        val code = server.area<AccountProcessArea>().codeOf(account.clientId, AccountProcessArea.DEPOSIT_LIMITS_KIND)!!
        // A wrong code is shown as an error with the attempts left, and the page stays.
        val wrong = (if (code.startsWith("1")) "2" else "1").repeat(AccountProcessArea.CODE_LENGTH)
        (awaitView(activity, "code") { views -> views.firstOrNull { it.id == R.id.pin } } as EditText).setText(wrong)
        awaitEnabled(activity, R.id.submit_btn).performClick()
        // One wrong try uses one attempt, so the count shown is CODE_ATTEMPTS - 1.
        awaitText(activity, "Wrong code. Attempts left: ${AccountProcessArea.CODE_ATTEMPTS - 1}")
        awaitText(activity, "Retry").performClick()
        (awaitView(activity, "code") { views -> views.firstOrNull { it.id == R.id.pin } } as EditText).setText(code)
        awaitEnabled(activity, R.id.submit_btn).performClick()

        // This text appears only after the correct code has been accepted and the limits are
        // saved.
        awaitText(activity, "The new deposit limits hold from")
    }
}
