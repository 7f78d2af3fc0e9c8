package com.solrerix.app.di

import android.app.Application
import android.os.Looper
import android.widget.FrameLayout
import androidx.activity.ComponentActivity
import androidx.test.core.app.ApplicationProvider
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ScopesProvider
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationInfo
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.commons.domain.hlsdatasource.data.HlsDataSourceState
import com.meldalor.event.commons.domain.hlsdatasource.data.RequestEventStreamInfo
import com.meldalor.event.impl.R
import com.meldalor.event.impl.domain.agent.AudioTranslationAgent_Factory
import com.meldalor.event.impl.domain.hlsdatasource.IAudioHlsDataSource
import com.meldalor.event.impl.ui.delegate.audiotranslation.DetachedAudioTranslationVMDelegate
import com.meldalor.event.impl.ui.widget.audio.DetachedAudioTranslationWidget
import com.solrerix.app.AppTestRunner
import com.solrerix.core.common.data.None
import com.solrerix.event.impl.ui.service.AudioTranslationService
import com.solrerix.event.impl.ui.service.AudioTranslationService_MembersInjector
import com.solrerix.ui.core.common.vo.IStringVO
import android.content.Context
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import stub.server.accounts

/**
 * The audio translation that plays on after its event page is left, as the main host shows it:
 * the app's audio translation agent (on a stream whose player is ready at once, standing for the
 * HLS source) moves a playing translation from the event page to the detached player; the host's
 * view delegate shows the small player, the playback service (injected through the graph) keeps
 * the player's notification in the foreground, and coming back to the host stops the service.
 */
@RunWith(AppTestRunner::class)
class DetachedAudioTranslationTest {
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }

    @After
    fun stop() = server.close()

    private fun idleUntil(condition: () -> Boolean) {
        val until = System.currentTimeMillis() + 30_000
        while (!condition() && System.currentTimeMillis() < until) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(10)
        }
    }

    /** An audio stream whose player is ready as soon as it is asked to play. */
    private class ReadyStream(private val player: SimpleExoPlayer) : IAudioHlsDataSource {
        private val state = BehaviorSubject.createDefault<HlsDataSourceState>(HlsDataSourceState.Idle(None, false))
        private var playing = false
        override val rxHlsDataSourceState: Observable<HlsDataSourceState> = state
        // Levels keep coming, as a playing stream's do: one level alone could reach the view delegate before its widget.
        override val rxNoiseLevel: Observable<Float> = Observable.interval(50, TimeUnit.MILLISECONDS).map { 0.4f }
        override val isPlaying: Boolean get() = playing
        override fun acceptRequestEventInfo(eventInfo: RequestEventStreamInfo) {}
        override fun toggleHlsPlayer(isPlaying: Boolean) {
            playing = isPlaying
            if (isPlaying) state.onNext(HlsDataSourceState.PlayerAvailable.Ready(player, false, false))
        }
        override fun releaseHlsPlayer() = state.onNext(HlsDataSourceState.Idle(None, false))
        override fun reloadPlayer() {}
        override fun createErrorResolver(throwable: Throwable, context: Context): String? = null
    }

    @Test
    fun `a translation left playing shows the small player, plays on in the service, and the host's return stops the service`() {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        val account = server.accounts.create("audio@example.com", "pw-7")
        val session = component.applicationGraph.sessionControllerProvider.get()
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)

        @Suppress("DEPRECATION")
        val player = SimpleExoPlayer.Builder(app).build()
        val agent = AudioTranslationAgent_Factory.newInstance(ReadyStream(player),
            component.applicationGraph.sessionWatcherProvider.get(), component.schedulerProvider(),
            component.applicationGraph.eventTranslationGraph.translationMuteController().audioMuteController)
        component.registerMembersInjector(AudioTranslationService::class.java,
            AudioTranslationService_MembersInjector.create({ agent.detachedTranslation },
                component.pushGraph().navigationPendingIntentFactoryProvider))

        // The host: its content frame and the small player's view delegate on its router.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val container = FrameLayout(activity)
        activity.setContentView(container)
        val viewDelegate = component.detachedAudioGraph().viewDelegateProvider(ActivityGraph.of(activity).routerProvider()).get()
        viewDelegate.setup(DetachedAudioTranslationVMDelegate(agent.detachedTranslation, ScopesProvider()), container, activity)
        fun widget() = (0 until container.childCount).map(container::getChildAt).filterIsInstance<DetachedAudioTranslationWidget>().singleOrNull()

        // The event page plays its translation, then is left while playing.
        val eventPage = agent.eventViewTranslation
        val subscription = eventPage.rxTranslationState.subscribe()
        eventPage.acceptTranslationRequestInfo(AudioTranslationInfo(7, IStringVO.Plain("Lions v Tigers"), IStringVO.Plain("Cup"), 3))
        eventPage.toggleTranslation(true)
        idleUntil { eventPage.translationState is AudioTranslationState.Playing }
        assertTrue(eventPage.translationState is AudioTranslationState.Playing)
        eventPage.setViewStarted(false, null)

        idleUntil { widget()?.findViewById<android.view.View>(R.id.detachedAudioNoiseLevel)?.isShown == true }
        val shown = widget()
        assertNotNull(shown)
        assertTrue(agent.detachedTranslation.isPlaying)
        assertEquals(7, agent.detachedTranslation.translationInfo?.eventId)

        // The app goes to the background: the service shows the player's notification in the foreground.
        player.setMediaItem(MediaItem.fromUri(server.baseUrl + "broadcast/audio/7.m3u8"))
        player.prepare()
        val service = Robolectric.buildService(AudioTranslationService::class.java).create()
        idleUntil { shadowOf(service.get()).lastForegroundNotification != null }
        assertNotNull(shadowOf(service.get()).lastForegroundNotification)

        // Back in the host, the service is stopped.
        viewDelegate.onStart(activity)
        assertEquals(AudioTranslationService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
        service.destroy()

        // Closing the small player finishes the translation and removes it.
        shown!!.findViewById<android.view.View>(R.id.detachedAudioClose).performClick()
        idleUntil { widget() == null }
        assertEquals(null, widget())
        assertEquals(null, agent.detachedTranslation.translationInfo)

        subscription.dispose()
        player.release()
    }
}
