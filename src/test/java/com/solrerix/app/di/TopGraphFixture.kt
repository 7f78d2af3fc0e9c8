/*
 * Assembles SportGraph and TopGraph by hand from Provider lambdas; interfaces are made as dynamic
 * proxies that answer chosen methods by name and return null for the rest. Construction starts the
 * StubServer, builds a ConfigDTO from the server's ConfigArea using the server's own port, and
 * blocks until a LoadBalancerHolder fed that config is ready. The content repository and both
 * graphs share that holder and one clock, one device info, one scope and one session proxy. The
 * clock reads now on every call, so tests can set the time after construction, and close stops the
 * holder's updates before closing the server.
 */
package com.solrerix.app.di

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.jakewharton.rxrelay2.BehaviorRelay
import com.meldalor.betting.api.domain.usecase.IBetUC
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.profile.api.domain.IFavoriteDisciplinesUC
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import stub.server.ConfigArea
import stub.server.StubServer

/**
 * The stand-in backend and the betting screens' graph ([TopGraph], on a [SportGraph]) pointed at
 * it through the config's hosts, as the app graph hands them over; for Robolectric tests.
 */
class TopGraphFixture {
    val server: StubServer = StubServer().start()
    val holder: LoadBalancerHolder
    val content: IContentRepositoryRx
    val graph: TopGraph
    private val gson = Gson()

    /**
     * Every call on T, whatever its arguments, returns answer(method.name). A null answer for a
     * method with a primitive return type makes the proxy throw, so such methods need an answer.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * Each get() runs value again, so { OkHttpClient.Builder() } gives a new builder every time,
     * while { holder } hands back the same object.
     */
    private fun <T> provider(value: () -> T) = Provider { value() }

    /** Detailed scores for hockey (2) only; no overtime; the super top's tournaments follow the event order. */
    val appFeatures = stub<IAppFeatures> {
        when (it) {
            "getEventsSettings" -> IAppFeatures.EventsSettings(IAppFeatures.EventsSettings.DisplayedScore(listOf(2)))
            "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(listOf(1), listOf(55))
            "getOvertimeSettings" -> IAppFeatures.OvertimeSettings(IAppFeatures.OvertimeSettings.MeldalorOvertime(false, emptyList()), emptyList())
            "getSupertopSortOrder" -> IAppFeatures.SupertopSortOrder.PRIORITY
            else -> null
        }
    }

    /**
     * An empty bet slip, as the top and line use cases read it; the program's bet use case marks
     * quotes in the graph the application makes (TopGraphBetUCTest).
     */
    val betUC = stub<IBetUC> { if (it == "getRxItemStates") Observable.just(emptyMap<CompositeQuoteID, QuoteState>()) else null }

    /** The user's favourite disciplines; tests put them in. */
    val favourites: BehaviorRelay<Set<Int>> = BehaviorRelay.createDefault(emptySet())
    /**
     * Returns the relay itself, so values accepted into favourites reach subscribers of
     * getRxFavoriteDisciplines.
     */
    val favoriteDisciplines = stub<IFavoriteDisciplinesUC> { if (it == "getRxFavoriteDisciplines") favourites else null }

    /** The time the graph's clock gives when a test sets it; the wall clock otherwise. */
    var now: Long? = null

    init {
        // Gson-backed converter shared by the holder and the content repository.
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // The ConfigArea's JSON is turned into a string and parsed into ConfigDTO; its host is
        // this server's loopback address and port.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // Construction fails unless the holder is ready within 10 s.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        // Reads now on each call, so a value set later takes effect at once.
        val clock = object : IClock { override fun getCurrentTimeMillis() = now ?: System.currentTimeMillis() }
        // Answers only the system id and the two locale codes; every other method gives null.
        val device = stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        val scope = com.meldalor.core.scopeMarketOf(null)
        val proxy = stub<ISessionNetworkingProxy> { null }
        // trampoline runs UI-scheduled work on the calling thread, so no looper is needed to
        // deliver it.
        val schedulers = object : ISchedulerProvider {
            override val ioScheduler: Scheduler = Schedulers.io()
            override val computationScheduler: Scheduler = Schedulers.computation()
            override val uiScheduler: Scheduler = Schedulers.trampoline()
        }
        content = ContentRepositoryRx(
            ApplicationProvider.getApplicationContext(),
            ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, proxy, clock, device, scope), json, device, schedulers,
        )
        // The SportGraph's providers hand back the fixture's shared objects; the theme manager and
        // app info are proxies that answer null everywhere.
        val sportGraph = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { proxy },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { RuntimeData(mutableMapOf()) },
            provider { appFeatures }, provider { stub<IAppMetaInfo> { null } }, provider { stub<IThemeManager> { null } },
        )
        // TopGraph takes the SportGraph as it is and the same shared holder, clock, device, scope
        // and content, plus the betUC and favourites proxies.
        graph = TopGraph(
            sportGraph, provider { ApplicationProvider.getApplicationContext() }, provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { proxy },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { appFeatures },
            provider { com.meldalor.core.commons.data.cash.PaperCacheFactory(clock) },
            provider { betUC }, provider { favoriteDisciplines },
            provider { com.meldalor.visualsettings.commons.domain.repository.VisualFavoriteSettingsRepository(ApplicationProvider.getApplicationContext()) },
        )
    }

    fun close() {
        holder.stopUpdating()
        // runCatching keeps a failure while closing the server from escaping close, after the
        // holder has already stopped.
        runCatching { server.close() }
    }
}
