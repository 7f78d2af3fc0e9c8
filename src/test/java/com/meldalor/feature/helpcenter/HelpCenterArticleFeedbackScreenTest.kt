/*
 * Drives the article feedback screen end to end under Robolectric. A minimal host activity
 * supplies a container view, and a primary navigation host binds a SimpleCiceroneNavigator to that
 * container. The activity graph's router then opens the screen for a post id. openAndSend types a
 * review and clicks submit. Each test then pumps the main looper until the view model publishes a
 * send result, and compares that result with what the StubServer's help-centre area recorded.
 * HostActivity and its SCREEN id are reused by the other help-centre screen tests.
 */
package com.meldalor.feature.helpcenter

import android.app.Application
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.widget.EditText
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.api.web.IWebRedirectHandler
import com.meldalor.core.impl.fon.ui.theme.AppTheme
import com.meldalor.core.impl.fon.ui.widget.submittable.SubmittableNoInputAreaLayout
import com.meldalor.drawer.api.IDrawerHostView
import com.meldalor.feature.helpcenter.commons.ui.viewstates.HelpCenterArticleFeedbackSendingResultVO
import com.meldalor.feature.helpcenter.impl.R
import com.meldalor.feature.helpcenter.impl.data.HelpCenterArticleFeedbackPayload
import com.meldalor.feature.helpcenter.impl.view.HelpCenterArticleFeedbackFragment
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
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.HelpCenterArea
import stub.server.StubServer

/** The article review form opened by the router, as the help centre opens it for a "not useful" rating. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class HelpCenterArticleFeedbackScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Host for the screens under test. Its only content is a FrameLayout with the SCREEN id, which
     * the navigator uses as its container. The drawer methods do nothing, every uri counts as web,
     * and no web redirect is handled.
     */
    class HostActivity : AppCompatActivity(), IDrawerHostView, IWebRedirectHandler {
        override fun onCreate(savedInstanceState: Bundle?) {
            // The theme is set before super.onCreate, so it is already in place when views are
            // inflated.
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

        // Fixed view id given to the content FrameLayout. Each navigator built in these tests
        // receives it as the container.
        companion object { const val SCREEN = 0x7f0a7797 }
    }

    /**
     * A minimal INavigationHost in the primary role, with no transaction listener and a default
     * frame spec. It only pairs the graph's navigable with a navigator, so bindNavigator and
     * setNavigator can attach them.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Polls for up to 15 seconds. Each pass advances the paused main looper by 20 ms so posted UI
     * work runs, then sleeps 10 ms so background threads can progress. On timeout it returns
     * silently, and the assertion that follows reports the failure.
     */
    private fun waitFor(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 15_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    private fun openAndSend(postId: String, review: String): Pair<AppCompatActivity, HelpCenterArticleFeedbackFragment> {
        // The config is loaded, blocking for up to 20 seconds, before the activity is built and
        // the screen is opened.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val host = Robolectric.buildActivity(HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        // The navigator is bound and set on the host before openScreen, so the router's command
        // has a navigator to reach the SCREEN container.
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager, HostActivity.SCREEN, {}, false))
            .apply { bindNavigator(); setNavigator() }
        graph.routerProvider().get().openScreen(HelpCenterArticleFeedbackPayload(postId))
        // Waiting for the message field to appear shows that the fragment's view is inflated.
        // single() below then requires exactly one feedback fragment.
        waitFor { host.findViewById<EditText>(R.id.message_et) != null }
        val fragment = host.supportFragmentManager.fragments.filterIsInstance<HelpCenterArticleFeedbackFragment>().single()
        host.findViewById<EditText>(R.id.message_et).setText(review)
        // requireButton fetches the submit button, and the click starts the send. The result
        // arrives asynchronously, so the tests wait on feedbackSendResult.
        host.findViewById<SubmittableNoInputAreaLayout>(R.id.feedback_submit_layout).requireButton().performClick()
        return host to fragment
    }

    @Test
    fun aReviewIsSentAndTheHelpCentreIsToldOnReturn() {
        val (_, fragment) = openAndSend("102", "The recovery link never came")
        val area = server.area<HelpCenterArea>()
        // feedbackSendResult stays null until the send completes, whether it succeeds or fails.
        waitFor { fragment.viewModel.feedbackSendResult.value != null }
        assertEquals(HelpCenterArticleFeedbackSendingResultVO.Success, fragment.viewModel.feedbackSendResult.value)
        // The server area keeps each accepted review as a post id and text pair. Exactly one pair
        // is expected here.
        assertEquals(listOf("102" to "The recovery link never came"), area.reviews.toList())
        // composeBackstackMessage gives the bundle handed back on return. The !! fails if it is
        // null, and its review_sent flag must be true.
        assertTrue(fragment.composeBackstackMessage()!!.getBoolean("review_sent"))
    }

    @Test
    fun aRefusedReviewKeepsTheFormWithTheServersMessage() {
        // In this setup the server refuses a review for post 999, answering with the message
        // checked below.
        val (_, fragment) = openAndSend("999", "About a post that is gone")
        waitFor { fragment.viewModel.feedbackSendResult.value != null }
        val result = fragment.viewModel.feedbackSendResult.value as HelpCenterArticleFeedbackSendingResultVO.Error
        // The error message is resolved to text with the application context.
        assertEquals("No such post", result.message.get(app))
        // isAdded still being true means the form was not closed after the refusal.
        assertTrue(fragment.isAdded)
        assertTrue(server.area<HelpCenterArea>().reviews.isEmpty())
    }
}
