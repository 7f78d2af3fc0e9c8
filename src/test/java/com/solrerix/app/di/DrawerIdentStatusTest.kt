/*
 * Signs a client in on a StubServer, puts the drawer fragment into DrawerMenuTest's host activity,
 * switches to the account menu, and checks the verification status row and the dialog its click
 * opens. The component is pointed at this test's server while it is built, and setUp loads the
 * config before anything asks the component for graphs. The session is made in two steps: the
 * credentials are saved, then UpdateSessionUC runs with a session the server opened, so the drawer
 * starts signed in. idleUntil drives the paused Robolectric main looper while the drawer fills in
 * from background work.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.drawer.impl.R
import com.meldalor.drawer.impl.ui.holder.DrawerIdentStatusWidget
import com.meldalor.drawer.impl.ui.view.DrawerFragment
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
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
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stub.server.StubServer
import stub.server.accounts

/**
 * The side menu as the application makes its graph (BettingAppComponent.drawerGraph): the
 * client's verification status row comes from the session's verification status and the
 * statuses' descriptions of the stand-in backend's content, and the row's info opens the
 * status's description through the app's restriction navigation.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class DrawerIdentStatusTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * The backend URL is set while the component is built, before setUp loads the config, so the
     * requests that follow go to this test's server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @Before
    fun setUp() {
        // Blocks for up to 20 seconds. A timeout makes blockingGet throw, so the test fails here
        // instead of running on without a config.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
    }

    @After
    fun stop() = server.close()

    /**
     * Polls for up to 10 seconds. Each round moves the main looper's clock 20 ms and then sleeps
     * 10 ms so background threads can post their results. It returns silently on timeout, which
     * leaves the following assertions to fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /**
     * Flattens a view tree depth-first with the root first. A view that is not a ViewGroup yields
     * only itself.
     */
    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    /**
     * Reads the text of every TextView in the dialogs that are still showing, walking each dialog
     * window's decor view. Dismissed dialogs are skipped.
     */
    private fun dialogTexts() = ShadowDialog.getShownDialogs().filter { it.isShowing }
        .flatMap { dialog -> dialog.window?.let { views(it.decorView) }.orEmpty() }
        .filterIsInstance<TextView>().map { it.text.toString() }

    /**
     * The qualifier gives a 360dp by 1600dp screen, so the recycler lays out more of its rows as
     * views the tree walk can reach.
     */
    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    fun `the app's side menu shows the client's verification status from the content, and its info opens the description`() {
        val account = server.accounts.create("vera@example.com", "pw-9")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // The update must be a Success, or the drawer would keep its signed-out header and the
        // wait for the signed-in header below would time out.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        component.drawerGraph()
        val activity = Robolectric.buildActivity(DrawerMenuTest.HostActivity::class.java).setup().get()
        // Binds the controllers coordinator to the activity's lifecycle, the same way the main
        // host does, so the session and profile controllers run while the activity is started.
        component.coordinatorGraph.controllersCoordinatorProvider.get().bindCoordinatorToLifecycle(activity.lifecycle, false)
        val drawer = DrawerFragment()
        activity.supportFragmentManager.beginTransaction().replace(DrawerMenuTest.HostActivity.DRAWER, drawer).commitNow()
        // The signed-in header appears only once the session has reached the drawer. The menu is
        // toggled only after that.
        idleUntil { activity.findViewById<View>(R.id.auth_header_top)?.isShown == true }

        // The account menu holds the status row.
        drawer.viewModel.toggleSettings()
        // Finds the row again on each call, because the recycler may rebind or replace its views.
        // singleOrNull gives null both when the row is absent and when more than one is laid out.
        fun row() = views(activity.findViewById(R.id.recycler_view)).filterIsInstance<DrawerIdentStatusWidget>().singleOrNull()
        idleUntil { row() != null }
        // The texts are passed as the assertion message, so a failure shows what the row held.
        val texts = views(row()!!).filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(texts.toString(), "Not verified" in texts)
        assertTrue(texts.toString(), "Verify" in texts)

        // The row opens the status's description from the content.
        row()!!.performClick()
        // The wait ends silently on timeout, so the assertion below repeats the check and passes
        // the dialog texts as its message.
        idleUntil { "Verify your identity to bet and withdraw." in dialogTexts() }
        assertTrue(dialogTexts().toString(), "Verify your identity to bet and withdraw." in dialogTexts())
        // The dialog shows the status's title along with its description.
        assertTrue("Not verified" in dialogTexts())
    }
}
