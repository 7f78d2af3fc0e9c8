package com.solrerix.app.di

import android.content.Intent
import android.content.res.Configuration
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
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
 * screen registered for [PictureInPicturePayload]): it plays for a signed-in viewer until the
 * window is closed, and closes at once when the video asks for a sign-in.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PictureInPictureActivityTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private var started = false

    @After
    fun stop() {
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun views(root: View): List<View> =
        listOf(root) + ((root as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { views(group.getChildAt(it)) } } ?: emptyList())

    private fun await(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 30_000
        while (!done()) {
            assertTrue("timed out; served ${server.log}", System.currentTimeMillis() < end)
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
        val screen = ActivityScreens.screensManager().getScreen(PictureInPicturePayload(1001, 1, 1)) as AppScreen.ActivityScreen<*>
        val intent: Intent = screen.getActivityIntent(app)
        val activity = Robolectric.buildActivity(PictureInPictureActivity::class.java, intent).setup().get()
        activity.onPictureInPictureModeChanged(true, Configuration(activity.resources.configuration))
        return activity
    }

    @Test
    fun aSignedInViewersVideoPlaysUntilTheWindowIsClosed() {
        server.accounts.create("viewer@example.com", "secret-1")
        server.area<BroadcastArea>().showOnStart += 1001
        startBackend()
        ProcessAccess.signIn(component, "viewer@example.com", "secret-1")
        val activity = openWindow()

        await { views(activity.window.decorView).any { it is SurfaceView } }
        activity.onPictureInPictureModeChanged(false, Configuration(activity.resources.configuration))
        await { shadowOf(app).broadcastIntents.any { it.action == "close_pip_action" } }
    }

    @Test
    fun aVideoThatAsksForASignInClosesTheWindow() {
        startBackend()
        val activity = openWindow()

        await { activity.isFinishing }
    }
}
