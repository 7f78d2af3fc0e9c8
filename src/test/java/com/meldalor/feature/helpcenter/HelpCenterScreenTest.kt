/*
 * Runs the help-centre screens end to end. open loads the config, builds the shared host activity,
 * attaches a primary navigation host with a SimpleCiceroneNavigator on its container, and asks the
 * router to open a payload. One test opens the plain HelpCenterPayload, checks the category tabs
 * and rows served by the StubServer, then clicks an article row and reads the article. The other
 * test opens the search payload, types a query into the first TextInputEditText it finds, and
 * opens a result. Views are found by their visible text through waitFor, which pumps the main
 * looper so server results reach the UI.
 */
package com.meldalor.feature.helpcenter

import android.app.Application
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.google.android.material.tabs.TabLayout
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.feature.helpcenter.impl.data.HelpCenterSearchPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.google.android.material.textfield.TextInputEditText
import androidx.appcompat.app.AppCompatActivity
import com.meldalor.feature.helpcenter.impl.view.HelpCenterFragment
import com.meldalor.helpcenter.api.ui.data.HelpCenterPayload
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
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.StubServer

/** The help centre opened by the router with the side menu's payload (its category tabs and rows, then an article), and its search. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class HelpCenterScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * A primary-role host that pairs the graph's navigable with the navigator built in open.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Returns the first non-null result of find within 15 seconds, or null on timeout. Each pass
     * advances the main looper by 20 ms and sleeps 10 ms. The callers' !! and assertNotNull turn a
     * null into a failure.
     */
    private fun <T> waitFor(find: () -> T?): T? {
        val until = System.currentTimeMillis() + 15_000
        var found = find()
        while (found == null && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
            found = find()
        }
        return found
    }

    /**
     * Depth-first search for a TextView that shows exactly this text. Views in hidden or detached
     * branches fail isShown.
     */
    private fun View.shownText(text: String): TextView? = when {
        this is TextView && isShown && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(text) }
        else -> null
    }

    /**
     * The order is: config load first, then the activity and the navigator, then openScreen.
     * openScreen comes last so the navigator is already bound and set when the router's command
     * arrives.
     */
    private fun open(payload: BaseScreenPayload): AppCompatActivity {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val host = Robolectric.buildActivity(HelpCenterArticleFeedbackScreenTest.HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager,
            HelpCenterArticleFeedbackScreenTest.HostActivity.SCREEN, {}, false)).apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(payload)
        return host
    }

    /**
     * Clicks the nearest view with a click listener, starting at this view and moving up through
     * its parents. first throws if none has a listener.
     */
    private fun View.clickRow() = generateSequence(this) { it.parent as? View }.first { it.hasOnClickListeners() }.performClick()

    @Test
    fun theCategoriesShowAsTabsAndAnArticleRowOpensTheArticle() {
        val host = open(HelpCenterPayload())
        val root = host.window.decorView

        // The tab check runs only once a row is visible, which is the point at which the test
        // expects the tabs to be filled.
        val row = waitFor { root.shownText("How to sign up") }
        val tabs = host.findViewById<TabLayout>(R.id.tab_layout)
        // Reads each tab's text in order. The list must match the two top-level categories
        // exactly.
        assertEquals(listOf("Account", "Payments"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        assertNotNull(root.shownText("Forgot password"))

        // Clicking the row should open the article. The test waits for a line of its body text.
        row!!.clickRow()
        assertNotNull(waitFor { root.shownText("Tap Sign up and enter your phone number.") })
        // The article opens as another HelpCenterFragment. last() takes the newest one, and its
        // payload must carry the route from the category to the post.
        val article = host.supportFragmentManager.fragments.filterIsInstance<HelpCenterFragment>().last()
        assertEquals(listOf("account", "how-to-sign-up-id101"), article.payload.rootCategoryAliases)
    }

    @Test
    fun aTypedQueryFindsPostsAndAFoundPostOpens() {
        val host = open(HelpCenterSearchPayload())
        val root = host.window.decorView
        // The search field may sit in any fragment's view. Each fragment's root view is searched,
        // falling back to the decor view while a fragment has no view yet, and the first
        // TextInputEditText found is used.
        val field = waitFor { host.supportFragmentManager.fragments.firstNotNullOfOrNull { (it.view?.rootView ?: root).findInput() } }
        // Setting the text is the only input the test gives. The matching result row is then
        // waited for.
        field!!.setText("password")

        val found = waitFor { root.shownText("Forgot password") }
        assertNotNull(found)
        // Opening the result should show the post's body text.
        found!!.clickRow()
        assertNotNull(waitFor { root.shownText("Use the password recovery on the sign-in screen.") })
    }

    /**
     * Depth-first search for the first TextInputEditText in the tree, whether shown or not.
     */
    private fun View.findInput(): TextInputEditText? = when (this) {
        is TextInputEditText -> this
        is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).findInput() }
        else -> null
    }
}
