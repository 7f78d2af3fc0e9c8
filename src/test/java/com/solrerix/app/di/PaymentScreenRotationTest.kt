/*
 * Checks that a withdrawal page restored after its host activity is recreated still routes a web
 * form step into the payments screen. The test loads the config and registers one withdrawal
 * system in the server's tickets catalog. It signs a client in, opens the payments screen for a
 * withdrawal through the activity graph's router, and waits for the withdrawal page's view before
 * calling recreate on the Robolectric controller. Once the new activity shows the page again, it
 * sends a FormPage event on the restored page's inner router. It then waits for a WebView in the
 * web page child to report the event's URL as last loaded. The host activity, primary host,
 * polling and view-walking helpers match those in PaymentPagesFixture, apart from the container
 * id.
 */
package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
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
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.payments.commons.ui.routing.PaymentRoutingEvent
import com.meldalor.payments.impl.fon.ui.view.PaymentFragment
import com.meldalor.payments.impl.fon.ui.view.child.PaymentWebPageFragment
import com.meldalor.payments.impl.fon.ui.view.child.WithdrawalFragment
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.time.Duration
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
import stub.server.TicketsArea
import stub.server.accounts

/**
 * The payments screen after a rotation: the screen's view model and its pages' view models outlive it,
 * and so do the router, accumulator and communicator PaymentModule gives them, so a page restored with
 * the screen still reaches it (its web form step opens in the screen).
 */
@RunWith(AppTestRunner::class)
class PaymentScreenRotationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Declared after the server so the server's base URL exists when the backend settings are
     * assigned.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Same host as the fixture's: a FrameLayout container with id SCREEN, a theme set before
     * super.onCreate, no-op drawer calls, and fixed web-redirect answers.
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

        companion object { const val SCREEN = 0x7f0a7798 }
    }

    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Polls until condition holds: each round runs 20 ms of main-looper time and sleeps 10 ms;
     * after 20 s it throws with shown() in the message.
     */
    private fun idleUntil(shown: () -> Any?, condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out: ${shown()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Depth-first list of a view and all its descendants, parent before children.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Flattens a fragment tree, with the given fragments first and then each one's descendants.
     * For [A, B] where A has child C and C has child D, the result is [A, B, C, D].
     */
    private fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }

    /**
     * Finds the first PaymentFragment anywhere in the tree and returns its first direct child of
     * type T. It returns null if there is no PaymentFragment or no such child yet.
     */
    private inline fun <reified T : Fragment> HostActivity.page(): T? = all(supportFragmentManager.fragments)
        .filterIsInstance<PaymentFragment>().firstOrNull()?.childFragmentManager?.fragments?.filterIsInstance<T>()?.firstOrNull()

    @Test
    @Config(application = BettingApplication::class)
    fun `after a rotation the restored page's web form step still opens in the screen`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // One withdrawal system is registered, with psIdent "visa_mc" matching the payload opened
        // below, and a form with a submit action and no fields.
        server.area<TicketsArea>().catalogs["withdraw"] = listOf(
            mapOf("id" to "card_out", "name" to "Bank card", "psIdent" to "visa_mc", "form" to mapOf("action" to "api/v3/ps/card_out/submit", "fields" to emptyList<Any>())),
        )
        val account = server.accounts.create("rotation@example.com", "pw-8")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // The session is applied only after the credentials are saved and the server has opened a
        // session; the assertion requires a Success result.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        // The controller is kept so the activity can be recreated later; setup() brings the first
        // instance to resumed and visible.
        val controller = Robolectric.buildActivity(HostActivity::class.java).setup()
        val first = controller.get()
        // The navigator is bound on the first activity only; nothing in this test binds one for
        // the recreated activity.
        PrimaryHost(ActivityGraph.of(first).navigableProvider().get(), SimpleCiceroneNavigator(first, first.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        ActivityGraph.of(first).routerProvider().get().openScreen(PaymentPayload.withdrawal("visa_mc"))
        // The withdrawal page must have a view before recreation, so that there is a page for the
        // fragment manager to save and restore.
        idleUntil({ all(first.supportFragmentManager.fragments) }) { first.page<WithdrawalFragment>()?.view != null }

        // recreate destroys the first instance and builds a new one from its saved state;
        // controller.get() then returns the new activity.
        controller.recreate()
        val host = controller.get()
        // The identity check keeps the old activity's page from satisfying the wait. The failure
        // text lists each fragment as class name, added flag and whether it has a view.
        idleUntil({ all(host.supportFragmentManager.fragments).map { it.javaClass.simpleName + ":" + it.isAdded + ":" + (it.view != null) } }) { host !== first && host.page<WithdrawalFragment>()?.view != null }

        val url = "https://pay.example.com/card_out/pay?rid=rid-9"
        // The restored page's inner router receives a FormPage event carrying the system id, the
        // request id, the URL and false.
        host.page<WithdrawalFragment>()!!.innerRouter
            .acceptRoutingEvent(PaymentRoutingEvent.WebPageRedirect.FormPage("card_out", "rid-9", url, false))
        // Done once a WebView inside the web page child has this URL as the last one Robolectric's
        // shadow recorded being loaded.
        idleUntil({ host.page<PaymentWebPageFragment>() }) {
            host.page<PaymentWebPageFragment>()?.view?.let(::views).orEmpty().filterIsInstance<WebView>()
                .any { shadowOf(it).lastLoadedUrl == url }
        }
        // Finishing the host ends the activity before the @After method closes the server.
        host.finish()
    }
}
