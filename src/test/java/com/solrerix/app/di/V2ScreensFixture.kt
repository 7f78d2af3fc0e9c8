package com.solrerix.app.di

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.AppScreen
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import com.meldalor.navigation.api.screen.BaseScreenPayload
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.Assert.assertTrue
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import stub.server.accounts

/**
 * The newer screens as the app opens them, for their tests: the stand-in backend, the app's graph
 * pointed at it with its config and load balancer ready, and a host activity in which a payload's
 * screen from the app's screen table ([ActivityScreens]) is shown. [close] ends the activity, the
 * load balancer's updates and the backend.
 */
class V2ScreensFixture {
    val app: Application = ApplicationProvider.getApplicationContext()
    val server = StubServer().start()
    val component: BettingAppComponent = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private var controller: ActivityController<HostActivity>? = null

    init {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    class HostActivity : AppCompatActivity(), IDrawerHostView {
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }

        override fun openDrawer() {}
        override fun closeDrawer() {}
        override fun lockDrawer() {}
        override fun unlockDrawer() {}

        companion object { const val CONTAINER = 0x7f0a777a }
    }

    val activity: HostActivity
        get() = (controller ?: Robolectric.buildActivity(HostActivity::class.java).setup().also { controller = it }).get()

    /** Shows the screen the app's screen table has for [payload]. */
    fun open(payload: BaseScreenPayload): HostActivity {
        val screen = ActivityScreens.screensManager().getScreen(payload) as AppScreen.FragmentScreen<*, *>
        activity.supportFragmentManager.beginTransaction()
            .replace(HostActivity.CONTAINER, screen.createFragment())
            .commitNow()
        return activity
    }

    /** The host's router (the app's activity graph, the screen table's defaults) shown in the host's container. */
    fun router(): IRouter {
        val graph = ActivityGraph.of(activity)
        object : INavigationHost {
            override val navigable: INavigable = graph.navigableProvider().get()
            override val navigator: RoleBoundNavigator =
                SimpleCiceroneNavigator(activity, activity.supportFragmentManager, HostActivity.CONTAINER, {}, false)
            override val transactionListener: NavigatorTransactionListener? = null
            override val navigationRole: ScreenRole = ScreenRole.Primary()
            override val screenFrameSpec = ScreenFrameSpec()
        }.apply { bindNavigator(); setNavigator() }
        return graph.routerProvider().get()
    }

    /** Signs [login] in on the app's session with a session the backend opened. */
    fun signIn(login: String, password: String): stub.server.Accounts.Account {
        val account = server.accounts.create(login, password)
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        return account
    }

    fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /** The views of the activity and of its shown dialogs. */
    fun allViews(): List<View> =
        views(activity.window.decorView) +
            ShadowDialog.getShownDialogs().filter { it.isShowing }.flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() }

    fun texts(): List<String> = allViews().filter { it.isShown }.filterIsInstance<TextView>().map { it.text.toString() }

    /** Idles the main looper until [find] finds a shown view (20 s at most). */
    fun awaitView(what: String, find: (List<View>) -> View?): View {
        val deadline = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            find(allViews().filter { it.isShown })?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("$what not shown; texts: ${texts()}")
    }

    fun awaitText(text: String): View =
        awaitView(text) { views -> views.filterIsInstance<TextView>().firstOrNull { it.text.toString() == text } }

    fun close() {
        controller?.pause()?.stop()?.destroy()
        shadowOf(Looper.getMainLooper()).idle()
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }
}
