/*
 * Checks the picture-in-picture translation view model, obtained through the app's view-model
 * factory, against a local stub server. The backend URL is pointed at the server when the
 * component is taken. translationOf then loads config, starts the load balancer and polls the view
 * model until a match-centre translation appears. The started flag tells teardown whether the
 * balancer has to be stopped. The second test makes no request: it calls the view model's
 * lifecycle methods directly and reads its live data.
 */
package com.solrerix.app.di

import android.os.Looper
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.test.core.app.ApplicationProvider
import com.meldalor.core.sportbook.api.EventLiveFilterInfo
import com.meldalor.event.api.ui.data.PictureInPicturePayload
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.commons.ui.vo.eventheader.EventMatchCenterVO
import com.meldalor.event.impl.ui.viewmodel.PictureInPictureViewModel
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.LineArea
import stub.server.StubServer

/**
 * The picture-in-picture translation's view model as the program makes it ([EventScreenGraph]'s
 * registration in the view-model factory) on the stand-in player server: the translation of the
 * payload's stream provider for a signed-out viewer.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class PictureInPictureTranslationTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    private val server = StubServer().start()
    /**
     * The backend URL is set as the component is obtained, ahead of every config load and balancer
     * start that follow.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val store = ViewModelStore()

    /**
     * Set only after the balancer has started, so teardown does not stop one that never ran.
     */
    private var started = false

    @After
    fun stop() {
        // Clearing the store clears the view model kept in it before the server closes.
        store.clear()
        if (started) ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    private fun translationOf(providerId: Int): EventLandscapeState {
        // Config has to be loaded before the balancer is started; both waits are bounded, so an
        // unanswering server fails the test instead of hanging it.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        started = true
        val factory = component.viewModelFactory().over(ViewModelProvider.NewInstanceFactory())
        // Taking the model from the test's store means the teardown's clear reaches it.
        val viewModel = ViewModelProvider(store, factory)[PictureInPictureViewModel::class.java]
        // 1001 is the event id the first test registers on the server; providerId is passed
        // through from the caller.
        viewModel.setup(PictureInPicturePayload(1001, 1, providerId))
        // Polls for up to 10 s, advancing the main looper 50 ms at a time, so the response and the
        // live-data update can both land; it stops as soon as the item is a match-centre VO.
        val deadline = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            val item = viewModel.translationVO.value?.item
            if (item is EventMatchCenterVO) break
        }
        // When the deadline passes, the last value is returned as it is, and the caller's cast
        // then reports the item that was there.
        return viewModel.translationVO.value!!
    }

    @Test
    fun `the match centre's translation shows in picture-in-picture`() {
        val line = server.area<LineArea>()
        val premier = line.tournaments.first { it.id == 101 }
        // The event carries the video and match-centre flags and is live, with a 1 to 0 score.
        line.addEvent(LineArea.Event(1001, premier, "Arsenal", "Chelsea", live = true, 0, 10, listOf(2.1, 3.4, 3.5), 1 to 0,
            setOf("video", "matchCenter")))

        val item = translationOf(6).item as EventMatchCenterVO

        // The address is the server's base URL followed by translations/, the event id and
        // mc/index.html, for example <base>translations/1001/mc/index.html.
        assertEquals("${server.baseUrl}translations/1001/mc/index.html", item.translationItem.url)
        assertEquals(false, item.isPortrait)
    }

    @Test
    fun `picture-in-picture reopens the event page on its video only once it is closed`() {
        val factory = component.viewModelFactory().over(ViewModelProvider.NewInstanceFactory())
        val viewModel = ViewModelProvider(store, factory)[PictureInPictureViewModel::class.java]
        viewModel.setup(PictureInPicturePayload(1001, 1, 1))

        // Back to the small window while it still plays: nothing opens.
        viewModel.onResume()
        // Resuming while the player is still in picture-in-picture leaves the open-screen event
        // unset.
        assertNull(viewModel.openEventScreenEvent.value)

        // After picture-in-picture is finished, the next resume asks to reopen event 1001 with the
        // video filter and marks the translation as not playing.
        viewModel.finishPiPMode()
        viewModel.onResume()

        assertEquals(PictureInPictureViewModel.EventInfo(1001, EventLiveFilterInfo.VIDEO), viewModel.openEventScreenEvent.value)
        assertEquals(false, viewModel.isTranslationPlaying.value)
    }
}
