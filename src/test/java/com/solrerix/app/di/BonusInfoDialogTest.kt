/*
 * Tests BonusInfoDialogFragment against a StubServer, with a session set up by hand in signIn: the
 * config is loaded, credentials are saved, and a session the server opens is applied through
 * UpdateSessionUC. The test seeds a bonus in BonusesArea for that client and shows the dialog in a
 * plain FragmentActivity. It polls the dialog's text views with idleUntil, clicks activate, then
 * checks both the server's bonus state and the dialog's views.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.bonuses.api.ui.data.BonusInfoPayload
import com.meldalor.bonuses.impl.ui.view.BonusInfoDialogFragment
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.BonusesArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The bonus dialog as the app wires it (BonusesGraph, the app's session and loyalty controller), on
 * the stand-in backend: it shows the bonus the backend lists, and activating it puts it to wagering.
 */
@RunWith(AppTestRunner::class)
class BonusInfoDialogTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The component is pointed at this test's server before signIn makes any request.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * Assigned in signIn; the test reads its clientId to seed and inspect the server state.
     */
    private lateinit var account: stub.server.Accounts.Account

    @Before
    fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        account = server.accounts.create("ola@example.com", "pw-3")
        val session = component.applicationGraph.sessionControllerProvider.get()
        // The credentials go into the session controller's consumer before the session is applied.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // The session the server opened is applied through the session controller; anything but
        // Success fails the setup.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun stop() = server.close()

    /**
     * Unlike the polling in the other tests, this one does not fail when time runs out: after 60 s
     * it returns, and the assertions that follow report the failure. idleFor advances the main
     * looper's clock by 20 ms, so delayed tasks run too.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 60_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun theDialogShowsTheBonusFromTheBackendAndActivatingItQueuesItForWagering() {
        // Seeds bonus "b1" as active, worth 500, expiring three days after the current time.
        server.area<BonusesArea>().state(account.clientId).bonuses += BonusesArea.Bonus(
            "b1", "active", 500, System.currentTimeMillis() + TimeUnit.DAYS.toMillis(3), title = "500 for sport",
            description = "Wager it five times",
        )
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // The payload names "b1", the id just seeded.
        val dialog = BonusInfoDialogFragment.instantiate(BonusInfoPayload("b1"))

        dialog.show(host.supportFragmentManager, "bonus")
        // Both helpers give null until the dialog and its views exist, so polling them before that
        // is harmless.
        fun view(id: Int) = dialog.dialog?.findViewById<TextView>(id)
        fun text(id: Int) = view(id)?.text?.toString()
        // The seeded title appearing is taken as the sign that the backend's bonus has been loaded
        // into the dialog.
        idleUntil { text(R.id.bonus_info_title_tv) == "500 for sport" }

        assertEquals(app.getString(R.string.bonuses_dialog_status_active), text(R.id.bonus_info_status_tv))
        assertEquals("Wager it five times", text(R.id.bonus_info_massage_tv))
        assertEquals(app.getString(R.string.bonuses_dialog_action_activate), text(R.id.bonus_info_activate_b))

        view(R.id.bonus_info_activate_b)!!.performClick()
        val queued = app.getString(R.string.bonuses_dialog_status_in_order_for_winback)
        // Waits for the status text to change after the click.
        idleUntil { text(R.id.bonus_info_status_tv) == queued }

        // The backend put the bonus to wagering; the dialog says so and offers no second activation.
        assertEquals("in_order_for_winback", server.area<BonusesArea>().state(account.clientId).bonuses.single().status)
        assertEquals(queued, text(R.id.bonus_info_status_tv))
        assertEquals(View.GONE, view(R.id.bonus_info_activate_b)!!.visibility)
        // The alert widget becomes visible once the bonus is queued.
        assertEquals(View.VISIBLE, dialog.dialog!!.findViewById<View>(R.id.bonus_info_alert_widget).visibility)
    }
}
