/*
 * Wires EventTranslationGraph by hand over a running StubServer and checks three things it builds:
 * the broadcast provider, the translation mute controllers and the visual translation agent. setUp
 * waits for the load balancer holder to be ready against the server's config, then hands the graph
 * providers, several of which return stubs answering null to every call, the app features and URL
 * formatter among them. Tests set up the server's BroadcastArea or LineArea first, then read
 * results with blockingGet or test observers. BroadcastArea.requests records each call to the
 * player server, so tests can check which requests were made. tearDown stops the holder before
 * closing the server.
 */
package com.meldalor.event.page

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.Resource
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.event.commons.exception.BroadcastGeoRestrictedException
import com.meldalor.event.commons.exception.NoBroadcastUriException
import com.meldalor.event.commons.network.data.StreamType
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.api.domain.model.translationagent.visual.AspectRatioType
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.solrerix.app.di.EventTranslationGraph
import com.solrerix.core.common.data.None
import stub.server.LineArea
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BroadcastArea
import stub.server.ConfigArea
import stub.server.StubServer

/**
 * The event's translations as [EventTranslationGraph] wires them against the stand-in player
 * server: the streams of a live event by provider, and the sound rules between the page's
 * video, the picture-in-picture window and the audio translation.
 */
@RunWith(RobolectricTestRunner::class)
class EventTranslationTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var graph: EventTranslationGraph
    private val gson = Gson()

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun <T> provider(value: () -> T) = Provider { value() }

    @Before
    fun setUp() {
        server = StubServer().start()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // ConfigArea builds the config around this server's host and port, so the holder is
        // configured to reach this server.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // Returns false if the holder is not ready within ten seconds, so setUp fails here rather
        // than in a later request.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        val device = stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        // uiScheduler is trampoline, so UI-scheduled work runs on the scheduling thread; io and
        // computation are real thread pools.
        val schedulers = object : ISchedulerProvider {
            override val ioScheduler: Scheduler = Schedulers.io()
            override val computationScheduler: Scheduler = Schedulers.computation()
            override val uiScheduler: Scheduler = Schedulers.trampoline()
        }
        // Each provider builds its value on every get(), so each stub proxy is created anew
        // whenever the graph asks for it.
        graph = EventTranslationGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder },
            provider { stub<ISessionNetworkingProxy> { null } }, provider { clock }, provider { device }, provider { json },
            provider { stub<IAnalyticsController> { null } }, provider { com.meldalor.core.scopeMarketOf(null) },
            provider { stub<IAppFeatures> { null } }, provider { stub<IUrlFormatter> { null } },
            provider { ApplicationProvider.getApplicationContext() }, provider { schedulers },
            provider { stub<IAppMetaInfo> { null } },
            // Nobody signed in.
            provider { stub<ISessionController.Watcher> { if (it == "getRxSessionInfo") Observable.just(None) else null } },
        )
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun aLiveEventsVideoStreamPlaysFromThePlayerServer() {
        // Marking 1001 here is what makes shouldShowOnStart true below.
        server.area<BroadcastArea>().showOnStart += 1001

        val video = graph.broadcastProvider().videoStreamBundle(1001, 1).blockingGet()

        val bundle = (video as Resource.Success).data
        assertEquals(StreamType.HLS, bundle.source.type)
        // Only the path is compared, so the check does not depend on the server's host or port.
        assertEquals("/translations/1001/video/index.m3u8", bundle.uri.path)
        assertTrue(bundle.shouldShowOnStart)
        // requests holds one pair of event id and translation id per player-server call, so one
        // videoStreamBundle call made exactly one request.
        assertEquals(listOf(1001L to 1), server.area<BroadcastArea>().requests)
    }

    @Test
    fun translationsAnEventCannotShowFailWithTheirReason() {
        // Each case below casts to Resource.Failure, which throws ClassCastException if a Success
        // came back: a refused translation is returned as a value, not as an error of the Single.
        val provider = graph.broadcastProvider()
        // No video for an upcoming event: the server names no address.
        val upcoming = provider.videoStreamBundle(1002, 1).blockingGet()
        assertTrue((upcoming as Resource.Failure).throwable is NoBroadcastUriException)
        // A blocked country.
        server.area<BroadcastArea>().geoBlock(1001)
        // The same provider is asked again after geoBlock, so the different failure comes only
        // from the server's new state.
        val blocked = provider.videoStreamBundle(1001, 1).blockingGet()
        assertTrue((blocked as Resource.Failure).throwable is BroadcastGeoRestrictedException)
        // The hockey match has no translation at all: no audio either.
        assertTrue((provider.audioStreamBundle(2001, 13).blockingGet() as Resource.Failure).throwable is NoBroadcastUriException)
    }

    @Test
    fun onlyOneTranslationIsHeardAtATime() {
        // All three controllers come from one translationMuteController, which is how unmuting one
        // silences the others.
        val mute = graph.translationMuteController()
        val page = mute.eventViewMuteController.rxIsMuted.test()
        val window = mute.pipMuteController
        mute.eventViewMuteController.setupEvent(1001)
        window.setupEvent(2001)
        // The audio observer subscribes after both setupEvent calls, so its count covers only the
        // unMute calls below.
        val audioMuted = mute.audioMuteController.rxMuteEvent.test()

        // The window's sound goes on: the page and the audio fall silent.
        window.unMute()
        // page records every rxIsMuted emission; its last value is the page's current state.
        assertEquals(true, page.values().last())
        assertFalse(window.isMuted())
        // Exactly one mute event reached the audio translation.
        audioMuted.assertValueCount(1)

        // The page is turned up again: the window, which the user did not mute, falls silent.
        mute.eventViewMuteController.unMute()
        assertEquals(false, page.values().last())
        // The window was unmuted by the user a step earlier, yet unmuting the page mutes it again.
        assertTrue(window.isMuted())

        // The audio translation plays: both fall silent, and come back as they were when it stops.
        mute.audioMuteController.unMute()
        assertEquals(true, page.values().last())
        // Restores the states from before the audio played: the page had been unmuted and the
        // window muted, so the page comes back unmuted and the window stays muted.
        mute.audioMuteController.muteAndTryUnMuteVisualTranslation()
        assertEquals(false, page.values().last())
        assertTrue(window.isMuted())
    }

    @Test
    fun aSignedOutViewerSeesTheMatchCentreAndIsAskedToSignInForTheVideo() {
        val line = server.area<LineArea>()
        val premier = line.tournaments.first { it.id == 101 }
        // Event 1001 is put on the line as live with the video and matchCenter tags, so the agent
        // has both kinds to offer.
        line.addEvent(LineArea.Event(1001, premier, "Arsenal", "Chelsea", live = true, 0, 10, listOf(2.1, 3.4, 3.5), 1 to 0,
            setOf("video", "matchCenter")))
        // A video provider (1), the web page (7) and the match centre (6).
        val request = TranslationRequestInfo(1001, TranslationInfo(linkedSetOf(1, 7, 6)))

        // The items come out in the request set's order, 1, 7 then 6, which linkedSetOf keeps.
        val items = graph.newVisualTranslationAgent().getTranslations(request).test()

        items.awaitCount(1)
        // awaitDone waits up to three seconds for completion and does not fail on timeout, so the
        // check below uses the last list emitted.
        items.awaitDone(3, TimeUnit.SECONDS)
        // For the signed-out viewer, video and web become NotAuthorized, while the match centre
        // still resolves to its page under the server's base URL, with aspect ratio 1f / 0.5625f,
        // about 1.778.
        assertEquals(
            listOf(
                VisualTranslationItem.NotAuthorized(TranslationType.Hls),
                VisualTranslationItem.NotAuthorized(TranslationType.Web),
                VisualTranslationItem.MatchCenter(
                    "${server.baseUrl}translations/1001/mc/index.html", AspectRatioType.Value(1f / 0.5625f), false,
                ),
            ),
            items.values().last(),
        )
        // Only the match centre was asked of the player server.
        assertEquals(listOf(1001L to 6), server.area<BroadcastArea>().requests)
    }
}
