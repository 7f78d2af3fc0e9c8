/*
 * Opens the picture-in-picture screen the screens manager registers for PictureInPicturePayload,
 * as a Robolectric activity against a StubServer. It reports picture-in-picture mode to the
 * activity by calling onPictureInPictureModeChanged directly. Waiting goes through await, which
 * alternates short real sleeps with 16 ms advances of the main looper until a condition holds, and
 * fails after 30 seconds with the view classes shown and the server log. One test signs in and
 * watches the retry flow and the close broadcast. The other stays signed out and expects the
 * activity to finish.
 */
package com.solrerix.app.di

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.navigation.api.screen.AppScreen
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.event.ui.view.PictureInPictureActivity
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.BroadcastArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The event's video in the picture-in-picture window, opened as the event page opens it (the
 * screen registered for [PictureInPicturePayload]): a video the player cannot start offers a
 * retry, leaving the window ends it, and it closes at once when the video asks for a sign-in.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PictureInPictureActivityTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * stop() stops the load balancer only when startBackend has started it.
     */
    private var started = false

    @After
    fun stop() {
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun await(activity: PictureInPictureActivity, done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            // The failure message lists the classes of the shown views and the requests the server
            // served.
            assertTrue("timed out; shown ${views(activity.window.decorView).map { it.javaClass.simpleName }}; served ${server.log}",
                System.currentTimeMillis() < end)
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS)
        }
    }

    private fun startBackend() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
    }

    /** Starts the window on event 1001's video and lets the system report it in picture-in-picture. */
    private fun openWindow(): PictureInPictureActivity {
        // The screen is expected to be an activity screen; its intent is built for event 1001.
        val screen = ActivityScreens.screensManager().getScreen(PictureInPicturePayload(1001, 1, 1)) as AppScreen.ActivityScreen<*>
        val intent: Intent = screen.getActivityIntent(app)
        val activity = Robolectric.buildActivity(PictureInPictureActivity::class.java, intent).setup().get()
        activity.onPictureInPictureModeChanged(true, Configuration(activity.resources.configuration))
        return activity
    }

    @Test
    fun aVideoThePlayerCannotStartOffersARetryAndLeavingTheWindowEndsIt() {
        server.accounts.create("viewer@example.com", "secret-1")
        // The broadcast area is told to show event 1001's video when it starts.
        server.area<BroadcastArea>().showOnStart += 1001
        // The backend is readied before sign-in, since sign-in goes through it.
        startBackend()
        ProcessAccess.signIn(component, "viewer@example.com", "secret-1")
        val activity = openWindow()
        fun retry() = views(activity.window.decorView).filterIsInstance<Button>().firstOrNull { it.text.toString() == "Retry" }
        // Counts the player requests in the server's log.
        fun playerAsked() = server.log.count { it == "POST /session/fonTv/getPlayer" }

        // The stand-in's stream cannot be decoded here: the window offers to try again, which asks
        // the player server again.
        await(activity) { retry() != null }
        // The count before the retry is kept, so the wait below sees the extra request.
        val asked = playerAsked()
        retry()!!.performClick()
        await(activity) { playerAsked() > asked }

        // Leaving picture-in-picture should make the app send the close_pip_action broadcast,
        // which the wait checks for.
        activity.onPictureInPictureModeChanged(false, Configuration(activity.resources.configuration))
        await(activity) { shadowOf(app).broadcastIntents.any { it.action == "close_pip_action" } }
    }

    @Test
    fun aVideoThatAsksForASignInClosesTheWindow() {
        // No account is signed in here, so the video's sign-in demand is expected to finish the
        // activity.
        startBackend()
        val activity = openWindow()

        await(activity) { activity.isFinishing }
    }
}
