/*
 * Checks an article's image and link-button blocks on the full help-centre screen. The test adds
 * post 103 to the server's help-centre area with an img child and a linkButton child, loads the
 * config, and opens a HelpCenterPayload for the route account, contact-us-id103 through the
 * router. It then waits for the rendered text. It checks that the image caption sits inside an
 * RTImageWidget and that clicking the button starts a dial intent carrying the button's tel: url.
 * The host activity and container id come from HelpCenterArticleFeedbackScreenTest.
 */
package com.meldalor.feature.helpcenter

import android.app.Application
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.meldalor.feature.helpcenter.impl.widget.richtext.RTImageWidget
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
import stub.server.HelpCenterArea
import stub.server.StubServer

/** An article's image and link-button blocks as the help centre shows them: the image with its caption, a button that follows its link. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class HelpCenterRichTextBlocksTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * A primary-role host that pairs the activity graph's navigable with the navigator, so
     * bindNavigator and setNavigator can attach them.
     */
    private class PrimaryHost(override val navigable: INavigable, override val navigator: RoleBoundNavigator) : INavigationHost {
        override val navigationRole: ScreenRole = ScreenRole.Primary()
        override val transactionListener: NavigatorTransactionListener? = null
        override val screenFrameSpec = ScreenFrameSpec()
    }

    /**
     * Returns the first non-null result of find within 15 seconds, or null on timeout. Each pass
     * advances the main looper by 20 ms and sleeps 10 ms. Callers cast or assert on the result, so
     * a timeout shows up as a failure there.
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
     * Depth-first search for a TextView showing exactly this text. isShown skips views in hidden
     * or detached branches.
     */
    private fun View.shownText(text: String): TextView? = when {
        this is TextView && isShown && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).shownText(text) }
        else -> null
    }

    @Test
    fun anArticlesImageShowsItsCaptionAndItsLinkButtonOpensTheLink() {
        // The post body has two children: an img with a relative url and a caption, and a
        // linkButton whose url is a tel: uri and whose caption becomes the button text.
        server.area<HelpCenterArea>().posts += HelpCenterArea.Post("103", "1", "contact-us", "Contact us",
            """{"children":[{"component":"img","uuid":"pic","data":{"url":"/img/support.png","caption":"Our support desk"}},""" +
                """{"component":"linkButton","uuid":"call","data":{"url":"tel:+100200","caption":"Call support"}}]}""")
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val host = Robolectric.buildActivity(HelpCenterArticleFeedbackScreenTest.HostActivity::class.java).setup().get()
        val graph = ActivityGraph.of(host)
        PrimaryHost(graph.navigableProvider().get(), SimpleCiceroneNavigator(host, host.supportFragmentManager,
            HelpCenterArticleFeedbackScreenTest.HostActivity.SCREEN, {}, false)).apply { bindNavigator(); setNavigator() }
        // The route names the account category and then the post, so the screen should show the
        // post's blocks.
        graph.routerProvider().get().openScreen(HelpCenterPayload(listOf("account", "contact-us-id103")))
        // The search starts at the window's decor view, so text in any fragment placed in the
        // container is found.
        val root = host.window.decorView

        val caption = waitFor { root.shownText("Our support desk") }
        // Walks up from the caption to check that it is rendered inside an RTImageWidget.
        assertNotNull(generateSequence(caption as View?) { it.parent as? View }.firstOrNull { it is RTImageWidget })
        // The cast fails the test if the text never appears or is not shown by a Button.
        val button = waitFor { root.shownText("Call support") } as Button
        button.performClick()
        // nextStartedActivity takes the next intent recorded by the shadow application and is null
        // until one is started, so it is polled.
        val dial = waitFor { shadowOf(app).nextStartedActivity }
        // The click must produce ACTION_DIAL with the tel: url unchanged as its data.
        assertEquals(Intent.ACTION_DIAL, dial!!.action)
        assertEquals("tel:+100200", dial.dataString)
    }
}
