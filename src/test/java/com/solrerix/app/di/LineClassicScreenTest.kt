/*
 * Checks that, with the event view mode stored as classic, the line view model for live football
 * lists its events as LineClassicEventVO items. The component's backend is pointed at a local
 * StubServer, config is loaded and the classic mode is saved. Then a ComponentActivity is built
 * with the payload in its intent, and the view model is taken from the component's factory layered
 * over the activity's default factory. Polling the main looper waits for the first classic rows.
 */
package com.solrerix.app.di

import android.app.Application
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.TeamNames
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.line.impl.fon.ui.viewmodel.LineViewModel
import com.meldalor.line.impl.fon.ui.vo.LineClassicEventVO
import com.meldalor.visualsettings.api.VisualEventMode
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
 * The line screen in the classic view mode, its mapper made by its committed factory in
 * [LineScreenGraph]: the chosen discipline's events come as classic rows.
 */
@RunWith(AppTestRunner::class)
class LineClassicScreenTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    /**
     * Set when the test object is built, before any test body runs, so the component's backend
     * calls go to this test's server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    @Test
    fun `in the classic view mode, the line shows the discipline's events as classic rows`() {
        // Config must be loaded before the mode and the screen are used. This blocks up to 20
        // seconds and throws if the timeout passes.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // The mode is stored before the view model is built, so its first mapping already produces
        // classic rows.
        component.visualSettingsGraph().visualFavoriteSettingsRepositoryProvider.get()
            .setViewEventMode(VisualEventMode.CLASSIC).blockingAwait()
        val intent = Intent(app, ComponentActivity::class.java).putExtra("payload", LinePayload(LineType.LIVE, disciplineId = 1))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java, intent).setup().get()
        val viewModel = ViewModelProvider(activity.viewModelStore,
            component.viewModelFactory().over(activity.defaultViewModelProviderFactory),
            activity.defaultViewModelCreationExtras)[LineViewModel::class.java]
        viewModel.onStart()
        fun events() = viewModel.state.value?.items.orEmpty().filterIsInstance<LineClassicEventVO>()
        // The loop lasts up to 15 seconds. Each pass runs main-looper tasks due in the next 20 ms,
        // then sleeps 10 ms so background work can post its results. It stops as soon as a classic
        // row appears; otherwise single() below fails on the empty list.
        val until = System.currentTimeMillis() + 15_000
        while (events().isEmpty() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }

        val event = events().single()
        // A pair checks both ids in one assertion: event 1001 under tournament 101.
        assertEquals(1001 to 101, event.eventId to event.tournamentID)
        assertEquals("Arsenal", (event.teamNames as TeamNames.MultipleName).teamName1!![app])
        activity.finish()
    }
}
