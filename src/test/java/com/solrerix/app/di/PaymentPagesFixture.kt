/*
 * Builds the common setup for the payment screen tests. It starts a StubServer when constructed
 * and points the BettingAppComponent at the server's base URL. It also provides helpers that sign
 * a client in, launch a host activity with a bound navigator, and poll the main looper. Fields are
 * initialised in declaration order, so the server is running and has a base URL before the
 * component's backend settings read it. The tests shown call signIn first, then host, then open
 * screens through the host's activity graph router, and wait on the result with idleUntil and
 * views. close stops the server and is called from an @After.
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
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import stub.server.accounts

/**
 * The payment pages as their tests open them: the stand-in backend, the app's graph pointed at it, a
 * client signed in there with its profile loaded, and a host activity whose navigator the activity
 * graph binds, as the main host does. [close] ends the backend.
 */
class PaymentPagesFixture {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server = StubServer().start()
    /**
     * The backend URL is set as soon as the component is obtained, so requests the graph makes
     * afterwards go to the server; toHttpUrl throws if the base URL string does not parse.
     */
    val component: BettingAppComponent = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    /**
     * The activity hosting the screens, whose only content is a FrameLayout with id SCREEN that
     * the navigator built in host() uses as its container. The drawer calls do nothing, every URI
     * counts as web, and no web redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is applied before super.onCreate so the views created afterwards resolve
            // their attributes against it.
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

    /**
     * A primary-role navigation host built from the activity graph's navigable and a navigator,
     * with no transaction listener and a default frame spec.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /** Signs [login] in with a session the backend opened, hands it to the profile and loads the profile and loyalty versions. */
    fun signIn(login: String, password: String) {
        // The config is loaded first; blockingGet rethrows a failure or the 20 second timeout, so
        // the test stops here rather than later.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create(login, password)
        val session = component.applicationGraph.sessionControllerProvider.get()
        // The account's credentials are saved on the session controller before the server opens a
        // session for that account.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // Applies the opened session's clientId and fsid to the session controller; the test fails
        // unless the use case returns Success.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        val profile = component.applicationGraph.profileGraph
        // The profile's restrictions consumer gets the session info, and the profile is then
        // fetched and the loyalty versions requested, each waited for with blockingGet.
        profile.restrictionsConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        profile.profileUpdaterProvider.get().profile().blockingGet()
        component.applicationGraph.loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()
    }

    /** A started host activity with its navigator bound. */
    fun host(): HostActivity {
        // setup() takes the activity through create, start, resume and visible, so its content
        // view with the SCREEN container exists before the navigator is built.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // The navigator commits into the SCREEN container through the activity's support fragment
        // manager; bindNavigator runs before setNavigator on the same host.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        return host
    }

    /** Idles the main looper until [condition] holds (20 s at most; then fails showing [shown]). */
    fun idleUntil(shown: () -> Any?, condition: () -> Boolean) {
        // The deadline is 20000 ms of wall time. Each round runs 20 ms of main-looper time, then
        // sleeps 10 ms so work on other threads can progress. When the deadline passes, check
        // throws IllegalStateException with the text of shown().
        val until = System.currentTimeMillis() + 20_000
        while (!condition()) {
            check(System.currentTimeMillis() < until) { "timed out: ${shown()}" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Lists the tree depth-first, each view before its children. For a FrameLayout holding a
     * TextView and a LinearLayout with one Button, the result is [FrameLayout, TextView,
     * LinearLayout, Button]; a non-group view yields only itself.
     */
    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Stops the server started in the field initialiser.
     */
    fun close() = server.close()
}
