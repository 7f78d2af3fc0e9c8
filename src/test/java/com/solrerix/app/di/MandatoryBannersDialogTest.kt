/*
 * Opens the mandatory bookmaker banners dialog on a FragmentActivity, taking its screen from the
 * screen manager for a default payload, with the backend pointed at a local StubServer and config
 * loaded. After show(), the main looper is polled until the banner container has children. Each
 * child's title and action button are then read from the dialog's views.
 */
package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.core.app.ApplicationProvider
import com.meldalor.R
import com.meldalor.mandatorybookmakerbanners.api.MandatoryBookmakerBannersPayload
import com.meldalor.mandatorybookmakerbanners.impl.fon.ui.screen.MandatoryBookmakerBannersScreen
import com.solrerix.app.AppTestRunner
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer

/**
 * The mandatory bookmaker banners sheet as the top screen opens it (its screen from the activities'
 * table, its view model and injector from MandatoryBannersGraph) on the stand-in CMS: the published
 * banners are shown with their link, the unpublished one is not.
 */
@RunWith(AppTestRunner::class)
class MandatoryBannersDialogTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    /**
     * Polls for up to 30 seconds, running the tasks due in each 20 ms step. On timeout it returns
     * quietly, and the assertions then fail.
     */
    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    @Test
    fun theSheetShowsThePublishedBannersFromTheCms() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val payload = MandatoryBookmakerBannersPayload()
        // The cast fails if the payload maps to any other dialog screen.
        val screen = ActivityScreens.screensManager().getDialogScreen(payload) as MandatoryBookmakerBannersScreen
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val dialog = screen.createDialogFragment()

        dialog.show(host.supportFragmentManager, "banners")
        // Looked up again on each call, because the dialog and its views are null until the
        // fragment has been shown and created.
        fun container() = dialog.dialog?.findViewById<LinearLayout>(R.id.mandatory_bookmaker_banners_container)
        idleUntil { (container()?.childCount ?: 0) > 0 }

        val banners = container()!!
        val titles = (0 until banners.childCount).map { banners.getChildAt(it).findViewById<TextView>(R.id.title_tv).text.toString() }
        // Compared as sets, so banner order does not matter.
        assertEquals(setOf("Play responsibly", "Licensed operator"), titles.toSet())
        val help = (0 until banners.childCount).map { banners.getChildAt(it) }
            .single { it.findViewById<TextView>(R.id.title_tv).text.toString() == "Play responsibly" }
        // The help banner's action button carries its label and is visible.
        assertEquals("Get help", help.findViewById<TextView>(R.id.action_b).text.toString())
        assertEquals(View.VISIBLE, help.findViewById<View>(R.id.action_b).visibility)
        // The progress view is hidden once the banners are shown.
        assertEquals(View.GONE, dialog.dialog!!.findViewById<View>(R.id.mandatory_bookmaker_banners_progress).visibility)
    }
}
