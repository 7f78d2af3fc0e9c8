package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import com.airbnb.epoxy.EpoxyRecyclerView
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
import com.meldalor.payments.api.ui.data.WithdrawalPayload
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment
import com.meldalor.payments.impl.fon.R
import com.meldalor.payments.impl.fon.ui.widget.CardSelectorWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer
import stub.server.TicketsArea
import stub.server.accounts

/**
 * The saved-card picker of a payment form (CardSelectorWidget, bound by the form controllers for a field
 * whose values are cards), on the withdrawal page of a client signed in at the stand-in backend: folded,
 * it shows one row, the card flagged selected; "Show all" lists every card with its divider, and a
 * chosen card becomes the field's option.
 */
@RunWith(AppTestRunner::class)
class CardSelectorWidgetTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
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

    /** Hosts the page as the payments screen does, as a child fragment. */
    class PageHost : Fragment() {
        override fun onCreateView(inflater: android.view.LayoutInflater, container: ViewGroup?, state: Bundle?): View =
            FrameLayout(requireContext()).apply { id = PAGE }

        companion object { const val PAGE = 0x7f0a7798 }
    }

    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    private fun idleUntil(shown: () -> Any?, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out: ${shown()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun card(mask: String, bank: String, selected: Boolean) =
        mapOf("text" to mask, "value" to mask, "selected" to selected, "attrs" to mapOf("mask" to mask, "bank_name" to bank))

    private fun signIn() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc",
                "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to listOf(
                    mapOf("name" to "card", "type" to "select", "caption" to "Card",
                        "values" to listOf(card("411111xxxxxx1111", "North Bank", false), card("555555xxxxxx4444", "South Bank", true)))))),
        )
        val account = server.accounts.create("card-selector@example.com", "pw-6")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        val profile = component.applicationGraph.profileGraph
        profile.restrictionsConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        profile.profileUpdaterProvider.get().profile().blockingGet()
        component.applicationGraph.loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the picker shows the selected card, lists all cards unfolded, and takes a tapped one`() {
        signIn()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        val pageHost = PageHost()
        host.supportFragmentManager.beginTransaction().add(HostActivity.SCREEN, pageHost).commitNow()
        pageHost.childFragmentManager.beginTransaction()
            .add(PageHost.PAGE, WithdrawalFragment.instantiate(WithdrawalPayload(defaultPaymentSystemIdent = "visa_mc")))
            .commit()
        fun picker() = views(host.window.decorView).filterIsInstance<CardSelectorWidget>().firstOrNull()
        fun rows() = picker()?.findViewById<EpoxyRecyclerView>(R.id.card_selector_rcv)?.adapter?.itemCount
        idleUntil({ picker() to rows() }) { rows() == 1 }
        assertEquals("555555xxxxxx4444", picker()!!.selectedOption.value)

        // Unfolded: each card with its divider.
        picker()!!.findViewById<TextView>(R.id.widget_state_tv).performClick()
        idleUntil({ rows() }) { rows() == 4 }
        assertEquals("Hide", picker()!!.findViewById<TextView>(R.id.widget_state_tv).text.toString())

        picker()!!.chooseItem("411111xxxxxx1111")
        assertEquals("411111xxxxxx1111", picker()!!.selectedOption.value)
        host.finish()
    }
}
