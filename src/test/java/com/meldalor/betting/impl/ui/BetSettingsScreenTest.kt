/*
 * Drives the bet settings sheet in a Robolectric app wired to a stub server, opened through the
 * activity graph's router the way the app's menu opens it. Each test first loads config and waits
 * for the load balancer to be ready, optionally signs in and hands the session to the profile, and
 * then opens the sheet. openSheet builds a fresh host activity and navigator each time, so closing
 * the sheet and opening it again checks what was stored, not what a view still holds. Every check
 * goes through idleUntil, which drains the main looper and polls until the view tree matches or 30
 * seconds pass. The server and the balancer's updating are stopped after each test.
 */
package com.meldalor.betting.impl.ui

import android.os.Bundle
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.DialogFragment
import androidx.test.core.app.ApplicationProvider
import com.meldalor.betting.api.ui.data.BetSettingsPayload
import com.meldalor.betting.impl.fon.R
import com.meldalor.betting.impl.ui.widget.GoldBetWidget
import com.meldalor.betting.impl.ui.widget.internal.betsettings.BetSettingsWidget
import com.meldalor.betting.impl.ui.widget.internal.betsettings.FavoriteBetAbsoluteInputContainer
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableMonetaryInputAreaLayout
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.uikit.widgets.categoryseekbar.CategorySeekBar
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.ActivityGraph
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.accounts

/**
 * The bet settings sheet as the top screen's menu opens it (`router.openScreen(BetSettingsPayload())`
 * on the activity's router, with `ActivityScreens`' table and default configs), injected and given
 * its view model by the app's graph, on the stand-in backend: dimmed for a signed-out client.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class BetSettingsScreenTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * JUnit makes a new instance for each test, so each test gets its own started server, which is
     * closed in stop().
     */
    private val server = StubServer().start()
    /**
     * The backend URL is pointed at the server as the component is taken, before start() loads any
     * config.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /** The host, a side-menu host as the app's navigator activity is (the sheet's restriction agent reaches it). */
    class HostActivity : AppCompatActivity(), IDrawerHostView {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate so that views inflated in this activity
            // resolve the theme's attributes.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The frame's id must match the container id given to the navigator in openSheet.
            setContentView(FrameLayout(this).apply { id = SCREEN })
        }

        /**
         * The drawer calls do nothing; the sheet only needs the host to be an IDrawerHostView.
         */
        override fun openDrawer() = Unit
        override fun closeDrawer() = Unit
        override fun lockDrawer() = Unit
        override fun unlockDrawer() = Unit

        companion object { const val SCREEN = 0x7f0a7794 }
    }

    /**
     * Pairs the graph's navigable with a navigator under the primary role, with no transaction
     * listener and a default frame spec.
     */
    private class PrimaryHost(
        override val navigable: INavigable,
        override val navigator: RoleBoundNavigator,
    ) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    @After
    fun stop() {
        // Updating is stopped before the server closes so that no refresh is sent to a closed
        // port.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Polls instead of waiting once, because network answers and dialog display land
     * asynchronously on the main looper.
     */
    private fun idleUntil(what: () -> String, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            if (done()) return
            // Fails once 30 seconds of wall time have passed, with what() in the message to show
            // the last state seen.
            assertTrue("timed out; ${what()}", System.currentTimeMillis() < end)
            // The short sleep lets work done off the main thread post its results before the next
            // drain.
            Thread.sleep(20)
        }
    }

    /**
     * Flattens a view tree depth-first with the parent before its children; a null root gives an
     * empty list.
     */
    private fun views(root: View?): List<View> = if (root == null) emptyList() else
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Replaced on each openSheet call. It answers the single dialog fragment, or null when there
     * is none or more than one.
     */
    private var sheet: () -> DialogFragment? = { null }

    /** Opens the sheet on the host's router; answers what the sheet shows. */
    private fun openSheet(): () -> List<View> {
        // A new activity, and with it a new fragment manager, on every call, so a reopened sheet
        // starts with no views from the previous one.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val fragments = host.supportFragmentManager
        sheet = { fragments.fragments.filterIsInstance<DialogFragment>().singleOrNull() }
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, fragments, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(BetSettingsPayload())
        // Looked up again on every call, because the dialog and its window appear only after the
        // looper runs. Until then it gives an empty list.
        return { views(fragments.fragments.filterIsInstance<DialogFragment>().singleOrNull()?.dialog?.window?.decorView) }
    }

    private fun start() {
        // Config has to load before the balancer starts. Each step has its own timeout, 20 and 30
        // seconds.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait with a timeout returns false when it runs out, which the assert turns into
        // a failure.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(30, TimeUnit.SECONDS))
    }

    @Test
    fun `signed out, the settings rows are dimmed under a sign-in note`() {
        start()
        val shown = openSheet()
        val switches = { shown().filterIsInstance<SwitchCompat>().map { it.isShown to it.isEnabled } }
        // Waits for the widget and for exactly four shown switches, all disabled.
        idleUntil({ "switches ${switches()}" }) { shown().any { it is BetSettingsWidget } && switches().filter { it.first } == List(4) { true to false } }
        val note = app.getString(R.string.bet_settings_not_authorized)
        assertTrue(shown().any { it is TextView && it.isShown && it.text.toString() == note })
    }

    @Test
    fun `signed in, the rows take input and the note is gone`() {
        start()
        // The account exists only on this test's server, so signing in needs it to be created
        // first.
        server.accounts.create("bettor@example.com", "secret-1")
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        val shown = openSheet()
        val switches = { shown().filterIsInstance<SwitchCompat>().map { it.isShown to it.isEnabled } }
        // All four shown switches must now be enabled.
        idleUntil({ "switches ${switches()}" }) { switches().filter { it.first } == List(4) { true to true } }
        val note = app.getString(R.string.bet_settings_not_authorized)
        // Polled, because the note may be removed a little after the switches are enabled.
        idleUntil({ "note shown" }) { shown().none { it is TextView && it.isShown && it.text.toString() == note } }
    }

    @Test
    fun `signed in, a favourite stake entered is kept when the sheet closes and shown when it opens again`() {
        start()
        server.accounts.create("bettor@example.com", "secret-1")
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        // The settings are stored for the profile's client, which the main host's coordinator hands over.
        ProcessAccess.handSessionToProfile(component)
        // A var, because the lambdas below read it when they are called, so after it is reassigned
        // they follow the reopened sheet.
        var shown = openSheet()
        val container = { shown().filterIsInstance<FavoriteBetAbsoluteInputContainer>().singleOrNull { it.isShown } }
        idleUntil({ "favourite stakes shown" }) { container() != null }
        // Adds one empty stake row, which the next wait sees as a single null value.
        container()!!.findViewById<View>(R.id.add_button).performClick()
        val stakes = { shown().filterIsInstance<SubmittableMonetaryInputAreaLayout>().map { it.value } }
        idleUntil({ "stakes ${stakes()}" }) { stakes() == listOf(null) }
        shown().filterIsInstance<SubmittableMonetaryInputAreaLayout>().single().requireEditText().setText("100")
        val saved = { shown().filterIsInstance<BetSettingsWidget>().single().getFavoriteBetSettings()?.absoluteSums?.map { it.toInt() } }
        // Waits for both the input field and the widget's own favourite settings to hold 100, so
        // the value is stored before the sheet closes.
        idleUntil({ "stakes ${stakes()}, saved ${saved()}" }) { stakes().map { it?.toInt() } == listOf(100) && saved() == listOf(100) }
        sheet()!!.dismiss()
        // Waits until the fragment is really gone before reopening, so sheet() cannot still find
        // the old dialog.
        idleUntil({ "sheet still open" }) { sheet() == null }

        shown = openSheet()
        // The reopened sheet must show the stored 100 in its stake row.
        idleUntil({ "stakes ${stakes()}" }) { stakes().map { it?.toInt() } == listOf(100) }
    }
    @Test
    fun `signed in, the quote changes picked on the seek bar are kept when the sheet closes`() {
        start()
        server.accounts.create("bettor@example.com", "secret-1")
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        ProcessAccess.handSessionToProfile(component)
        var shown = openSheet()
        // Only a laid-out, enabled bar is accepted, because the tap below is placed using the
        // label's layout positions.
        val seekBar = { shown().filterIsInstance<CategorySeekBar>().singleOrNull { it.isShown && it.isEnabled && it.width > 0 } }
        val selected = { views(seekBar()).filterIsInstance<TextView>().filter { it.isSelected }.map { it.text.toString() } }
        // The client's stored choice may be left by an earlier test in this process: another category is picked.
        idleUntil({ "selected ${selected()}" }) { selected().size == 1 }
        // Picks "none" if "all" is already selected, and "all" otherwise, so the tap always
        // changes the choice. For example, a stored "all" makes the target "none".
        val target = app.getString(
            if (selected().single() == app.getString(R.string.bet_settings_apply_changes_all)) R.string.bet_settings_apply_changes_none
            else R.string.bet_settings_apply_changes_all
        )
        val all = views(seekBar()).filterIsInstance<TextView>().single { it.text.toString() == target }
        // The tap lands at the label's horizontal centre and 1 pixel below the top.
        val x = all.left + all.width / 2f
        val time = SystemClock.uptimeMillis()
        // A down and an up at the same point, 50 ms apart, make up a tap.
        seekBar()!!.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, 1f, 0))
        seekBar()!!.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, 1f, 0))
        idleUntil({ "selected ${selected()}" }) { selected() == listOf(target) }
        sheet()!!.dismiss()
        idleUntil({ "sheet still open" }) { sheet() == null }

        shown = openSheet()
        // The reopened sheet must show the same category selected.
        idleUntil({ "selected ${selected()}" }) { selected() == listOf(target) }
    }
    @Test
    fun `signed in, the fast bet stake and clearing the coupon are kept when the sheet closes`() {
        start()
        server.accounts.create("bettor@example.com", "secret-1")
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        ProcessAccess.handSessionToProfile(component)
        var shown = openSheet()
        // Finds a shown, enabled switch by its label text, for a string resource ID.
        val switch = { text: Int -> shown().filterIsInstance<SwitchCompat>().singleOrNull { it.isShown && it.isEnabled && it.text.toString() == app.getString(text) } }
        // The stake field is matched by the moneyInput ID and must be shown.
        val stake = { shown().filterIsInstance<EditText>().singleOrNull { it.id == R.id.moneyInput && it.isShown } }
        idleUntil({ "switches ${shown().filterIsInstance<SwitchCompat>().map { it.text }}" }) {
            // Both switches must start off so that the clicks below turn them on.
            switch(R.string.bet_settings_fast_bet)?.isChecked == false && switch(R.string.bet_settings_clear_coupon)?.isChecked == false
        }
        switch(R.string.bet_settings_fast_bet)!!.performClick()
        switch(R.string.bet_settings_clear_coupon)!!.performClick()
        // The stake field appears only once fast bet is on.
        idleUntil({ "stake input not shown" }) { stake() != null }
        // Focus is given before the text is set, as a user typing would do.
        stake()!!.apply { requestFocus(); setText("100") }
        sheet()!!.dismiss()
        idleUntil({ "sheet still open" }) { sheet() == null }

        shown = openSheet()
        idleUntil({ "stake ${stake()?.text}, clear coupon ${switch(R.string.bet_settings_clear_coupon)?.isChecked}" }) {
            // The text is parsed as a number, so a formatted value such as "100.00" also counts as
            // 100.
            stake()?.text?.toString()?.toBigDecimalOrNull()?.toInt() == 100 && switch(R.string.bet_settings_clear_coupon)?.isChecked == true
        }
    }
    @Test
    fun `a client allowed the gold bet sees its switch, on until turned off`() {
        start()
        // The flag is set on the server's account, so it reaches the client at sign-in.
        server.accounts.create("bettor@example.com", "secret-1").allowGoldenBet = true
        ProcessAccess.signIn(component, "bettor@example.com", "secret-1")
        ProcessAccess.handSessionToProfile(component)
        var shown = openSheet()
        val goldBet = { shown().filterIsInstance<GoldBetWidget>().singleOrNull { it.isShown }?.let { views(it).filterIsInstance<SwitchCompat>().single() } }
        // With the flag set, the switch is expected to be on and enabled when the sheet first
        // opens.
        idleUntil({ "gold bet ${goldBet()?.isChecked}" }) { goldBet()?.isChecked == true && goldBet()?.isEnabled == true }
        // Turns it off; the reopened sheet must show it off.
        goldBet()!!.performClick()
        sheet()!!.dismiss()
        idleUntil({ "sheet still open" }) { sheet() == null }

        shown = openSheet()
        idleUntil({ "gold bet ${goldBet()?.isChecked}" }) { goldBet()?.isChecked == false }
    }
}
