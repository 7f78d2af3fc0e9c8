/*
 * Opens the payment form's bank search through the app's router inside a bare host activity, and
 * drives it by its views against a StubServer that holds the banks and offices. The host supplies
 * only what the router needs: the drawer and web-redirect interfaces, a container view, and a
 * primary navigation host bound to a Cicerone navigator. open() signs a client in before the
 * screen is opened. It returns a lookup that searches the whole fragment tree, because the screen
 * is shown modally and not as a top-level fragment. The selection the screen leaves with is read
 * from its back-stack message.
 */
package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.payments.api.ui.data.BankSearchPayload
import com.meldalor.payments.commons.domain.dto.BankSelectionDTO
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.view.child.BankSearchFragment
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.time.Duration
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
import stub.server.StubServer
import stub.server.accounts

/**
 * The payment form's bank search as the router opens it (BankSearchScreen, modal): the typed text
 * brings the stand-in backend's matching banks as rows, a tapped bank its offices, a tapped office
 * enables the save button, and saving leaves the screen with the selection for the form.
 */
@RunWith(AppTestRunner::class)
class BankSearchScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set before any config or session call, so every call in this class goes
     * to this test's server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Drawer calls do nothing here, every URI counts as web, and no redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme has to be set before super.onCreate so that views inflated later resolve
            // the app's theme attributes.
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            // The container gets the SCREEN id, which is the id the navigator in open() places
            // fragments into.
            setContentView(FrameLayout(this).apply { id = SCREEN })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object { const val SCREEN = 0x7f0a7797 }
    }

    /**
     * A primary-role host with no transaction listener and a default frame spec. It pairs the
     * graph's navigable with the navigator given to it.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Advances the main looper 20 ms at a time and sleeps 10 ms of real time, so work on other
     * threads can finish between checks. After 15 seconds the check fails with "timed out".
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * The rows are cast to TextView, so a list showing any other view type fails here.
     */
    private fun rows(list: RecyclerView): List<TextView> =
        (0 until list.childCount).map { list.getChildAt(it) as TextView }

    /**
     * Set by open(). Each test finishes it at its end.
     */
    private lateinit var host: HostActivity

    /** Signs a client in and opens the screen through the router; gives the shown screen, if any. */
    private fun open(payload: BankSearchPayload): () -> BankSearchFragment? {
        // Waits up to 20 seconds for the config before the session is set up.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("bank-screen@example.com", "pw-9")
        val session = component.applicationGraph.sessionControllerProvider.get()
        // The credentials are saved first. The server then opens a session, and UpdateSessionUC
        // stores its client id and fsid; the test stops unless that gives Success.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // bindNavigator and then setNavigator connect this host to the Cicerone navigator, which
        // places fragments into HostActivity.SCREEN.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(payload)
        // A modal screen: shown inside the modal container.
        fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
        // all() walks every child fragment manager recursively, so the lookup finds the modal
        // screen under its container. Each call searches again, so the lookup gives null once the
        // screen has gone.
        val fragment = { all(host.supportFragmentManager.fragments).filterIsInstance<BankSearchFragment>().firstOrNull() }
        // Returns only once the fragment has a view, so callers can use requireView() straight
        // away.
        idleUntil { fragment()?.view != null }
        return fragment
    }

    /**
     * Takes the BankSelectionDTO stored under "selection" in the back-stack message and reduces it
     * to (bank id, office id). It gives null when there is no message or no selection.
     */
    private fun BankSearchFragment.selection() =
        composeBackstackMessage()?.getParcelable<BankSelectionDTO>("selection")?.let { it.bank.id to it.office.id }

    @Test
    @Config(application = BettingApplication::class)
    fun `a typed name brings banks, a bank its offices, and saving returns the chosen office`() {
        // The last two payload arguments are null, so there is no preset bank or office; the
        // back-press test fills them in.
        val fragment = open(BankSearchPayload("Bank", "Office", "bic", "address", "name", "address", null, null))
        val view = fragment()!!.requireView()
        val banks = view.findViewById<RecyclerView>(R.id.bank_name_rcv)
        val offices = view.findViewById<RecyclerView>(R.id.bank_facility_rcv)
        val save = view.findViewById<Button>(R.id.submit_btn)
        assertEquals("Save", save.text.toString())
        assertFalse(save.isEnabled)

        view.findViewById<EditText>(R.id.bank_name_et).setText("bank")
        // The text "bank" matches a single bank on the server, "North Bank".
        idleUntil { banks.visibility == View.VISIBLE && rows(banks).isNotEmpty() }
        assertEquals(listOf("North Bank"), rows(banks).map { it.text.toString() })
        rows(banks).single().performClick()
        // Tapping the bank loads its two offices into the second list.
        idleUntil { offices.visibility == View.VISIBLE && rows(offices).size == 2 }
        assertEquals(listOf("1 Main Street", "7 River Road"), rows(offices).map { it.text.toString() })

        // Row 1 is "7 River Road", office id 12, so the expected selection is (1, 12).
        rows(offices)[1].performClick()
        idleUntil { save.isEnabled }
        // The fragment is kept before saving because fragment() gives null once the screen has
        // left, and its message is read after that.
        val screen = fragment()!!
        save.performClick()
        idleUntil { fragment() == null }
        assertEquals(1 to 12, screen.selection())
        host.finish()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `a bank with one office is taken at once and the screen leaves with it`() {
        val fragment = open(BankSearchPayload("Bank", "Office", "bic", "address", "name", "address", null, null))
        val screen = fragment()!!
        val banks = screen.requireView().findViewById<RecyclerView>(R.id.bank_name_rcv)
        // The upper-case "SOUTH" still brings "Southern Savings".
        screen.requireView().findViewById<EditText>(R.id.bank_name_et).setText("SOUTH")
        idleUntil { rows(banks).map { it.text.toString() } == listOf("Southern Savings") }
        // This bank has one office, so a single tap ends the screen without an office choice or
        // save, and the selection is (2, 21).
        rows(banks).single().performClick()
        idleUntil { fragment() == null }
        assertEquals(2 to 21, screen.selection())
        host.finish()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the form's bank and office are kept by a plain back press`() {
        // The preset names "North Bank" and "1 Main Street" correspond to bank 1 and office 11.
        val fragment = open(BankSearchPayload("Bank", "Office", "bic", "address", "name", "address", "North Bank", "1 Main Street"))
        val screen = fragment()!!
        assertEquals(null, screen.selection())
        // The back press has to wait until the view model has resolved the preset names into
        // defaultSelection.
        idleUntil { screen.viewModel.defaultSelection != null }
        // handleBackPressed returns false, and the message afterwards holds the preset pair (1,
        // 11).
        assertFalse(screen.handleBackPressed())
        assertEquals(1 to 11, screen.selection())
        host.finish()
    }
}
