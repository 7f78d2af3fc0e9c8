/*
 * Opens the deposit settings flow through the activity router, inside a host that implements the
 * drawer and web redirect interfaces. A primary navigation host binds a Cicerone navigator to the
 * host's SCREEN container. Each test first signs in: it saves credentials, opens a session on the
 * StubServer and applies it with UpdateSessionUC. It then calls open(), which waits until the
 * visible settings page has a view. page() finds the single visible fragment of a given type in
 * the container's child manager, which is how the tests follow page changes. idleUntil polls in 20
 * ms looper steps for up to 15 seconds.
 */
package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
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
import com.meldalor.paymentsettings.api.ui.data.DepositSettingsPayload
import com.meldalor.paymentsettings.impl.fon.ui.view.DepositSettingsContainerFragment
import com.meldalor.paymentsettings.impl.fon.ui.view.depositsettings.DepositSettingsFragment
import com.meldalor.paymentsettings.impl.fon.ui.view.newcardwallet.NewCardWalletFragment
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.appcompat.widget.AppCompatCheckedTextView
import com.google.android.material.tabs.TabLayout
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
import stub.server.accounts

/**
 * The deposit settings screen as the router opens it (DepositSettingsScreen: the flow's container with the
 * settings page, injected by its committed members injector; the new card page on the flow's router). Its view model offers the receipts page only (the cards' page is
 * never among its tabs): a signed-in client's receipt channel is shown chosen and a tap saves it in the
 * profile. (Opened signed out, its use case's first load fails: the profile request needs a client id.)
 */
@RunWith(AppTestRunner::class)
class DepositSettingsScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set as the component is created, before sign-in or navigation uses it.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * The navigator commits pages into the FrameLayout with the SCREEN id; drawer calls do
     * nothing, every URI counts as web, and no redirect is handled.
     */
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

        companion object { const val SCREEN = 0x7f0a7796 }
    }

    /**
     * A primary-role navigation host with no transaction listener and a default frame spec, made
     * only to connect the navigator to the navigable.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Checks the condition before each step and throws IllegalStateException with "timed out"
     * after 15 seconds; the short sleep gives background threads time to post results.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The channel is stored in the account's profile as receiptsPreferredChannel, and null is
     * allowed.
     */
    private fun signIn(channel: Int?): stub.server.Accounts.Account {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("settings-screen@example.com", "pw-8")
        account.profile["receiptsPreferredChannel"] = channel
        val session = component.applicationGraph.sessionControllerProvider.get()
        // Credentials are saved before the session is applied, then the server session's clientId
        // and fsid are passed to UpdateSessionUC, which must report Success.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        return account
    }

    private fun open(): HostActivity {
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // bindNavigator and setNavigator connect this navigator, so that the router's openScreen
        // below is carried out in the SCREEN container.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(DepositSettingsPayload())
        // Waits for the settings page inside the container to have its view.
        idleUntil { page<DepositSettingsFragment>(host)?.view != null }
        return host
    }

    private fun container(host: HostActivity) =
        host.supportFragmentManager.fragments.filterIsInstance<DepositSettingsContainerFragment>().singleOrNull()

    /**
     * Returns null when no fragment of type F is visible, or when more than one is.
     */
    private inline fun <reified F : Fragment> page(host: HostActivity): F? =
        container(host)?.childFragmentManager?.fragments?.filterIsInstance<F>()?.singleOrNull { it.isVisible }

    @Test
    @Config(application = BettingApplication::class)
    fun `the router opens the receipts page with the client's channel, and a tap on it saves it`() {
        // Channel 2 should produce a single row that reads "channel 2" and is checked.
        signIn(channel = 2)
        val host = open()
        fun rows() = views(host.window.decorView).filterIsInstance<AppCompatCheckedTextView>()
        idleUntil { rows().isNotEmpty() }
        val row = rows().single()
        assertEquals("Receipts are sent by channel 2", row.text.toString())
        assertTrue(row.isChecked)
        // One page only: the tab strip stays hidden.
        assertEquals(View.GONE, views(host.window.decorView).filterIsInstance<TabLayout>().single().visibility)

        // The tap should make the client send a profile update request, which shows up in the
        // server's request log.
        row.performClick()
        idleUntil { server.log.any { it.contains("/client/updateClientProfileMarketingSettings") } }
        host.finish()
    }

    @Test
    @Config(application = BettingApplication::class)
    fun `the settings' new card opens the new card page with the provider's page, and back returns to the settings`() {
        val account = signIn(channel = 1)
        val host = open()
        // Subscribed before the card page opens, so the signal sent on the way back is recorded.
        val cardAdded = component.paymentScreensGraph.addCardEventUCProvider.get().cardAddedSignal.test()

        page<DepositSettingsFragment>(host)!!.onNewCardWalletClickListener()
        idleUntil { page<NewCardWalletFragment>(host)?.view != null }
        val webView = views(page<NewCardWalletFragment>(host)!!.requireView()).filterIsInstance<WebView>().single()
        idleUntil { shadowOf(webView).lastLoadedUrl != null }
        // The provider page is the server's cards/new path with this client's id as the clientId
        // query parameter.
        assertEquals("${server.baseUrl}cards/new?clientId=${account.clientId}", shadowOf(webView).lastLoadedUrl)

        // Back must be handled by the container, which returns true, rather than fall through to
        // the activity.
        assertTrue(container(host)!!.handleBackPressed())
        // Waits until the settings page is visible again and no new card page is visible.
        idleUntil { page<DepositSettingsFragment>(host)?.view != null && page<NewCardWalletFragment>(host) == null }
        // Exactly one card-added signal is emitted on the way back from the new card page.
        cardAdded.assertValueCount(1)
        host.finish()
    }
}
