/*
 * Checks the side menu's view model and its fragment against a StubServer: the header and rows
 * signed out and signed in, the account toggle, the rules row built from content links, and a full
 * drawer screen whose row opens a screen through a primary navigator. Each test instance gets a
 * fresh component pointed at its server, and setUp loads the config before the drawer graph is
 * made. viewModel() makes the drawer graph, starts a bare activity, binds the controllers
 * coordinator to that activity's lifecycle and creates DrawerViewModel from the component's
 * factory. The tests observe the LiveData forever so it stays active while they poll its values
 * through idleUntil.
 */
package com.solrerix.app.di

import android.app.Application
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.drawer.impl.R
import com.meldalor.drawer.impl.ui.holder.DrawerEmailWidget
import com.meldalor.drawer.impl.ui.holder.DrawerSimpleItemWidget
import com.meldalor.drawer.impl.ui.view.DrawerFragment
import com.meldalor.feature.mybets.impl.ui.view.MyBetsFragment
import com.meldalor.navigation.api.INavigable
import com.meldalor.navigation.api.INavigationHost
import com.meldalor.navigation.api.NavigatorTransactionListener
import com.meldalor.navigation.api.RoleBoundNavigator
import com.meldalor.navigation.api.screen.properties.ScreenFrameSpec
import com.meldalor.navigation.api.screen.properties.ScreenRole
import com.meldalor.navigation.commons.cicerone.SimpleCiceroneNavigator
import org.robolectric.annotation.Config
import android.os.Bundle
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.api.DrawerMenuItem
import com.meldalor.drawer.impl.ui.data.DrawerHeaderState
import com.meldalor.drawer.impl.ui.data.DrawerMenuState
import com.meldalor.drawer.impl.ui.holder.DrawerAccountInfoItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerEmailItemType
import com.meldalor.drawer.impl.ui.holder.DrawerEmailItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerNavigationButtonItemVO
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.solrerix.ui.core.common.vo.IStringVO
import stub.server.ContentArea
import com.meldalor.drawer.impl.ui.holder.DrawerSimpleItemVO
import com.meldalor.drawer.impl.ui.holder.DrawerUserLogoutVO
import com.meldalor.drawer.impl.ui.viewmodel.DrawerViewModel
import com.meldalor.feature.mybets.impl.ui.screen.MyBetsScreen
import com.meldalor.drawer.api.DrawerMenuItemPolicy
import com.meldalor.drawer.impl.ui.data.BalanceState
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import stub.server.accounts

/**
 * The side menu as DrawerGraph makes its view model, on the stand-in backend: the header and rows
 * for a signed-out and a signed-in client, the header's account button switching to the client's
 * rows, and a row opening a screen of the build. The controllers coordinator is bound to the
 * screen's lifecycle, as the main host binds it.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class DrawerMenuTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The server's URL is in place before setUp's config load, so every graph made later talks to
     * this test's server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @Before
    fun setUp() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * Returns as soon as the condition holds, or after 10 seconds without failing. Each round
     * moves the main looper's clock 20 ms and lets background threads run for 10 ms.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Order matters here. The drawer graph exists before the view model is asked for, and the
     * coordinator is bound before any state is observed, so the controllers behind the view model
     * are already running.
     */
    private fun viewModel(): DrawerViewModel {
        component.drawerGraph()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The main host binds the controllers to its lifecycle (session, profile, versions).
        component.coordinatorGraph.controllersCoordinatorProvider.get().bindCoordinatorToLifecycle(activity.lifecycle, false)
        // The component's factory, combined through over() with the activity's default factory and
        // creation extras, creates DrawerViewModel. A second lookup in the same activity would
        // return the instance already kept in its store.
        return ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[DrawerViewModel::class.java]
    }

    /**
     * Set only by signIn. Tests that never sign in must not read it, because reading a lateinit
     * before it is assigned throws.
     */
    private lateinit var account: stub.server.Accounts.Account

    /**
     * Creates the account on the server, saves its credentials in the session, has the server open
     * a session, and pushes that session's client id and fsid through UpdateSessionUC. The
     * signed-in tests call it before viewModel(), so the menu starts out signed in.
     */
    private fun signIn() {
        account = server.accounts.create("ola@example.com", "pw-3")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    /**
     * Ids of the plain rows only; e-mail, account info and logout items are not among them.
     */
    private fun DrawerMenuState.rowIds() = items.filterIsInstance<DrawerSimpleItemVO>().map { it.id }

    /**
     * The cast throws if any navigation button is of another type.
     */
    private fun DrawerMenuState.buttonIds() = navigationButtons.buttons.map { (it as DrawerNavigationButtonItemVO).id }

    @Test
    fun `signed out, the menu has the sections and no account rows`() {
        val viewModel = viewModel()
        // Observing keeps the LiveData active, so its values get set while the test polls them.
        viewModel.drawerMenuState.observeForever {}
        viewModel.headerState.observeForever {}
        idleUntil { viewModel.drawerMenuState.value != null && viewModel.headerState.value != null }

        val menu = viewModel.drawerMenuState.value!!
        assertEquals(DrawerHeaderState.Unauthorized, viewModel.headerState.value)
        assertEquals(DrawerMenuState.MenuType.PRIMARY, menu.type)
        // Only the first three section buttons are checked, and in this order.
        assertEquals(listOf("Top", "Live", "Upcoming"), menu.buttonIds().take(3))
        assertTrue(menu.navigationButtons.isVisible)
        assertTrue("Settings" in menu.rowIds())
        assertFalse("MyBets" in menu.rowIds())
        assertFalse(DrawerUserLogoutVO in menu.items)
    }

    @Test
    fun `signed in, the header shows the balance and my bets opens its screen`() {
        signIn()
        val viewModel = viewModel()
        viewModel.drawerMenuState.observeForever {}
        viewModel.headerState.observeForever {}
        // The balance and the MyBets row can arrive in either order, so the wait needs both.
        idleUntil {
            (viewModel.headerState.value as? DrawerHeaderState.Authorized.Primary)?.balance is BalanceState.Data &&
                viewModel.drawerMenuState.value?.rowIds()?.contains("MyBets") == true
        }

        val header = viewModel.headerState.value as DrawerHeaderState.Authorized.Primary
        assertTrue(header.balance is BalanceState.Data)
        val menu = viewModel.drawerMenuState.value!!
        assertTrue(DrawerUserLogoutVO in menu.items)
        val myBets = menu.items.filterIsInstance<DrawerSimpleItemVO>().single { it.id == "MyBets" }
        // The row's payload resolves through the activity screens manager to the MyBets screen,
        // the screen a click on the row would open.
        assertTrue(ActivityScreens.screensManager().getScreen(myBets.payload()) is MyBetsScreen)

        // The host's menu policy marks the row picked.
        viewModel.onNewPolicy(DrawerMenuItemPolicy.PickNew(DrawerMenuItem.Feature.MyBets))
        // single throws if MyBets is missing or appears twice, which fails the wait with an
        // exception instead of a timeout.
        idleUntil { viewModel.drawerMenuState.value?.items?.filterIsInstance<DrawerSimpleItemVO>()?.single { it.id == "MyBets" }?.isSelected == true }
        assertTrue(viewModel.drawerMenuState.value!!.items.filterIsInstance<DrawerSimpleItemVO>().single { it.id == "MyBets" }.isSelected)
    }

    @Test
    fun `the profile toggle turns the menu into the account menu with the client's rows`() {
        signIn()
        val viewModel = viewModel()
        viewModel.drawerMenuState.observeForever {}
        viewModel.headerState.observeForever {}
        // The toggle is pressed only after the primary signed-in header is there, so it starts
        // from the primary menu.
        idleUntil { viewModel.headerState.value is DrawerHeaderState.Authorized.Primary }

        // The header and the menu change together, so the wait below checks both the menu type and
        // the header type.
        viewModel.toggleSettings()
        idleUntil {
            viewModel.drawerMenuState.value?.type == DrawerMenuState.MenuType.ACCOUNT &&
                viewModel.headerState.value is DrawerHeaderState.Authorized.Account
        }

        val menu = viewModel.drawerMenuState.value!!
        assertEquals(DrawerMenuState.MenuType.ACCOUNT, menu.type)
        // The section buttons and the main rows are gone; the client's contacts and number are shown.
        assertFalse(menu.navigationButtons.isVisible)
        assertTrue(menu.rowIds().isEmpty())
        // single requires exactly one e-mail item in the account menu.
        val email = menu.items.filterIsInstance<DrawerEmailItemVO>().single()
        assertEquals(DrawerEmailItemType.NORMAL, email.type)
        assertEquals(IStringVO.Plain("ola@example.com"), email.subTitle)
        // The client id row shows the server's client id as plain text and is clickable.
        val clientId = menu.items.filterIsInstance<DrawerAccountInfoItemVO>().single { it.id == "ClientId" }
        assertEquals(IStringVO.Plain(account.clientId.toString()), clientId.info)
        assertTrue(clientId.isClickable)
        val header = viewModel.headerState.value as DrawerHeaderState.Authorized.Account
        // The account header's client name equals the account's e-mail.
        assertEquals(IStringVO.Plain("ola@example.com"), header.clientName)

        // Toggled back, the main menu returns.
        viewModel.toggleSettings()
        idleUntil { viewModel.drawerMenuState.value?.type == DrawerMenuState.MenuType.PRIMARY }
        assertTrue("MyBets" in viewModel.drawerMenuState.value!!.rowIds())
    }

    @Test
    fun `the about section's rules link becomes the rules row`() {
        // Both about links are put into the server's content before the view model exists, so its
        // first content load includes them. The single lookup below shows that they produce
        // exactly one Rules row, whose caption comes from the link keyed rules.
        server.area<ContentArea>().put("Content.AboutLink", "rules",
            mapOf("caption" to "Betting rules", "url" to "https://site.example/rules/", "sortOrder" to 1))
        server.area<ContentArea>().put("Content.AboutLink", "licence",
            mapOf("caption" to "Licence", "url" to "https://site.example/licence/", "sortOrder" to 2))
        val viewModel = viewModel()
        viewModel.drawerMenuState.observeForever {}
        // The wait returns silently on timeout; the single lookup after it then fails if the row
        // never came.
        idleUntil { viewModel.drawerMenuState.value?.rowIds()?.contains("Rules") == true }

        val rules = viewModel.drawerMenuState.value!!.items.filterIsInstance<DrawerSimpleItemVO>().single { it.id == "Rules" }
        assertEquals(IStringVO.Plain("Betting rules"), rules.text)
        // Without native rules the row opens the link's web page, picking the rules item in the menu.
        val payload = rules.payload() as WebPayload
        assertEquals("https://site.example/rules/", payload.url)
        // The payload carries a PickNew policy for Rules, so opening the page also selects the
        // rules row in the menu.
        assertEquals(DrawerMenuItem.Feature.Rules, (payload.drawerMenuItemPolicy as DrawerMenuItemPolicy.PickNew).item)
    }

    /** The main host as far as the side menu needs it: a screen frame, the drawer's frame, the drawer's state. */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        /**
         * Counts closeDrawer calls. The full-screen test expects exactly one after a row click.
         */
        var drawerClosings = 0

        /**
         * The theme is set before super.onCreate so the drawer's themed views inflate with it. The
         * content holds the screen frame first and the drawer frame on top of it, each with a
         * fixed id from the companion.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            setTheme(AppTheme.FonLight.styleResId)
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply {
                addView(FrameLayout(context).apply { id = SCREEN })
                addView(FrameLayout(context).apply { id = DRAWER })
            })
        }

        /**
         * Opening, locking and unlocking the drawer do nothing; only closing is recorded.
         */
        override fun openDrawer() {}
        override fun closeDrawer() { drawerClosings++ }
        override fun lockDrawer() {}
        override fun unlockDrawer() {}
        /**
         * Every URI counts as web, and no redirect is handled here.
         */
        override fun checkUriIsWeb(uri: Uri) = true
        override fun handleWebRedirect(uri: Uri) = false

        companion object {
            /**
             * These are the ids of the screen frame and the drawer frame. The navigator and the
             * fragment transactions target the frames through them.
             */
            const val SCREEN = 0x7f0a7791
            const val DRAWER = 0x7f0a7792
        }
    }

    /** The host's primary navigation, bound the way the main host binds its navigator. */
    private class PrimaryHost(
        override val navigable: INavigable,
        override val navigator: RoleBoundNavigator,
    ) : INavigationHost {
        /**
         * Primary role, no transaction listener and a default frame spec are all the side menu's
         * navigation needs from the host.
         */
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Depth-first list of a view and all its descendants, with the root first.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * The 1600dp-tall screen lets the recycler lay out more rows as views the lookups can find.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun `the side menu screen shows the signed-in header and rows, its account button the client's rows, and a row opens its screen as the new root`() {
        signIn()
        // The side menu's graph, as the main host's injection makes it.
        component.drawerGraph()
        // The controller is kept so that the activity can be paused, stopped and destroyed at the
        // end.
        val host = Robolectric.buildActivity(HostActivity::class.java).setup()
        val activity = host.get()
        component.coordinatorGraph.controllersCoordinatorProvider.get().bindCoordinatorToLifecycle(activity.lifecycle, false)
        val fragments = activity.supportFragmentManager
        // The navigator puts screens into the SCREEN frame. bindNavigator and setNavigator both
        // run before any row click, so the click has a navigator to open MyBets with.
        PrimaryHost(ActivityGraph.of(activity).navigableProvider().get(),
            SimpleCiceroneNavigator(activity, fragments, HostActivity.SCREEN, {}, false)).apply { bindNavigator(); setNavigator() }
        // commitNow attaches the drawer synchronously, so its views exist for the lookups below.
        fragments.beginTransaction().replace(HostActivity.DRAWER, DrawerFragment()).commitNow()

        // Finds the rows again on each call, as the recycler may rebind them.
        fun rows() = views(activity.findViewById(R.id.recycler_view)).filterIsInstance<DrawerSimpleItemWidget>()
        // Either of the two balance widgets counts as the balance being shown; which one the
        // drawer shows is not checked.
        val balances = listOf(R.id.default_balance_widget, R.id.zero_balance_widget).map { activity.findViewById<View>(it) }
        idleUntil { balances.any { it.isShown } && rows().any { it.viewObject?.id == "MyBets" } }

        // Signed in: the account header with the balance, no sign-in buttons, the client's rows.
        assertTrue(activity.findViewById<View>(R.id.auth_header_top).isShown)
        assertTrue(balances.any { it.isShown })
        assertFalse(activity.findViewById<View>(R.id.unauthorized_header_bottom).isShown)
        assertTrue(listOf("MyBets", "Settings").all { id -> rows().any { it.viewObject?.id == id } })

        // The header's account button turns the menu into the client's rows (e-mail first), and back.
        activity.findViewById<View>(R.id.account_iv).performClick()
        idleUntil { views(activity.findViewById(R.id.recycler_view)).any { it is DrawerEmailWidget } }
        // The account menu has no plain rows, and one of its texts is the account's e-mail.
        assertTrue(rows().isEmpty())
        assertTrue(views(activity.findViewById(R.id.recycler_view)).filterIsInstance<TextView>().any { it.text.toString() == "ola@example.com" })
        // A second click on the same button switches back to the primary rows.
        activity.findViewById<View>(R.id.account_iv).performClick()
        idleUntil { rows().any { it.viewObject?.id == "MyBets" } }
        assertTrue(views(activity.findViewById(R.id.recycler_view)).none { it is DrawerEmailWidget })

        // A row closes the drawer and opens its screen in the screen frame.
        rows().single { it.viewObject?.id == "MyBets" }.performClick()
        // Waits until the navigator has put a fragment into the screen frame.
        idleUntil { fragments.findFragmentById(HostActivity.SCREEN) != null }
        // The click closes the drawer exactly once before the screen opens.
        assertEquals(1, activity.drawerClosings)
        assertTrue(fragments.findFragmentById(HostActivity.SCREEN) is MyBetsFragment)
        // Its lists still build in the background: the host goes, so that they lay out nothing in the next test.
        host.pause().stop().destroy()
    }
}
