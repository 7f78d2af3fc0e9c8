/*
 * Builds the discipline-alias repository, the sign-up URL use case and the full-URL repository
 * from an EventGraph wired by hand against a local StubServer. The tests drive them through the
 * server's content and short-link areas. setUp starts the server, waits for a LoadBalancerHolder
 * fed with the server's config, and creates a ContentRepositoryRx that the graph and the sign-up
 * test share. tearDown stops the holder before closing the server. Each test writes server data
 * first and then refreshes or prepares a repository, because the repositories only see what they
 * have fetched.
 */
package com.meldalor.navigation.commons

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.domain.Discipline
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.sportbook.commons.network.linemobile.ILineMobileDataSource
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
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.navigation.commons.domain.model.FullUrl
import com.solrerix.app.di.EventGraph
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.ContentArea
import stub.server.ShortLinkArea
import stub.server.StubServer

/**
 * What the deep links are resolved with, against the stand-in backend: the discipline aliases
 * (the site's sport pages in the CMS, kept in their own database), the sign-up process address
 * and the full addresses of short links.
 */
@RunWith(RobolectricTestRunner::class)
class DeepLinkSourcesTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var graph: EventGraph
    private lateinit var content: IContentRepositoryRx
    private val gson = Gson()
    /**
     * Read by the meta-info proxy each time isDebug is called, so setting it mid-test changes what
     * later calls see.
     */
    private var debug = false
    /**
     * io and computation are RxJava's own pools; the trampoline ui scheduler runs ui work at once
     * on the calling thread.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * Answers every call by method name alone, ignoring the arguments.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * value runs on every get(), so each get hands out a new object wherever the lambda builds
     * one, such as a fresh OkHttpClient.Builder.
     */
    private fun <T> provider(value: () -> T) = Provider { value() }

    @Before
    fun setUp() {
        server = StubServer().start()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // The server builds the config for its own host and port, and Gson turns it into a
        // ConfigDTO, so the holder routes requests to this server.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // Fails the setup if the holder is not ready within 10 seconds.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        // A fixed system id and English locale codes; other device calls return null.
        val device = stub<IDeviceInfo> { when (it) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        val contentDataSource = ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder,
            stub<ISessionNetworkingProxy> { null }, clock, device, stub<IScopeSettingsRepository> { null })
        // Kept in a field because the sign-up test prepares and clears its settings directly.
        content = ContentRepositoryRx(ApplicationProvider.getApplicationContext(), contentDataSource, json, device, schedulers)
        graph = EventGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder },
            provider { stub<ISessionNetworkingProxy> { null } }, provider { clock }, provider { device },
            provider { ApplicationProvider.getApplicationContext() }, provider { content },
            provider { stub<IAppMetaInfo> { if (it == "isDebug") debug else null } },
            provider { stub<IAppFeatures> { if (it == "getSiteBaseUrl") "https://site.example" else null } },
            provider { stub<ILineMobileDataSource> { null } }, provider { schedulers },
            provider { PaperCacheFactory(clock) }, provider { RuntimeData(mutableMapOf()) },
        )
    }

    @After
    fun tearDown() {
        // The holder's updates end before the server goes away.
        holder.stopUpdating()
        server.close()
    }

    /**
     * Puts a Content.SportPage entry keyed by the alias; sportId may be null for a page without a
     * discipline.
     */
    private fun sportPage(alias: String, sportId: Int?, name: String) =
        server.area<ContentArea>().put("Content.SportPage", alias, mapOf("sportId" to sportId, "name" to name))

    /** The database is used off the main thread, as the deep-link handler and the worker view model do. */
    private fun idOf(alias: String): Int? =
        graph.disciplineContentRepository().getDisciplineIdByAlias(alias).subscribeOn(Schedulers.io()).blockingGet()

    @Test
    fun sportPageAliasesOfTheCmsResolveToDisciplines() {
        // Four pages: two plain sports, one for discipline 1903, and one with no sportId.
        sportPage("football", 1, "Football")
        sportPage("hockey", 2, "Hockey")
        sportPage("virtual", 1903, "Virtual sports")
        sportPage("about-sports", null, "About")
        val repository = graph.disciplineContentRepository()
        // Fetches the pages into the repository's database; blockingAwait returns false if this
        // takes longer than 10 seconds.
        assertTrue(repository.refreshInfo().subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS))

        assertEquals(1, idOf("football"))
        // The reverse lookup goes from discipline id 2 back to its alias.
        assertEquals("hockey", repository.getAliasByDisciplineId(2).subscribeOn(Schedulers.io()).blockingGet())
        // Discipline 1903 and pages without a discipline are not stored.
        assertNull(idOf("virtual"))
        assertNull(idOf("about-sports"))
        // Only the stored disciplines come back, and sorting by id keeps the comparison
        // independent of storage order.
        assertEquals(
            listOf(Discipline(1, "Football"), Discipline(2, "Hockey")),
            repository.getAllDisciplines().subscribeOn(Schedulers.io()).blockingFirst().sortedBy { it.id },
        )
    }

    @Test
    fun aRenamedPageIsTakenOnlyAfterTheCachedPagesAreDropped() {
        sportPage("football", 1, "Football")
        sportPage("hockey", 2, "Hockey")
        val repository = graph.disciplineContentRepository()
        assertTrue(repository.refreshInfo().subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS))

        // The hockey page is renamed, and a second alias for discipline 2 appears on the server.
        sportPage("hockey", 2, "Ice hockey")
        server.area<ContentArea>().put("Content.SportPage", "ice-hockey", mapOf("sportId" to 2, "name" to "Ice hockey"))
        // The cached pages are used again: nothing new is asked for.
        assertTrue(repository.refreshInfo().subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS))
        // The new alias is still unknown after a plain refresh.
        assertNull(idOf("ice-hockey"))

        // clearCacheBefore drops the cached pages, so this refresh fetches the new ones.
        assertTrue(repository.refreshInfo(clearCacheBefore = true).subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS))
        assertEquals(2, idOf("ice-hockey"))
        // Aliases left unchanged on the server survive the reload: football still maps to 1.
        assertEquals(1, idOf("football"))
    }

    @Test
    fun theSignUpAddressIsJoinedToTheSiteAndDebugBuildsPreferTheTestOne() {
        val settings = server.area<ContentArea>()
        val signUp = graph.signUpProcessUrlUC()
        // Prepared while the server holds no settings, so no URL can be built and the use case
        // gives null.
        assertTrue(content.prepare("Content.Setting").blockingAwait(10, TimeUnit.SECONDS))
        assertNull(signUp.signUpProcessUrlUC)

        // The regular entry holds a relative value, and the _test key holds an absolute one.
        settings.put("Content.Setting", "registrationFrameLink", mapOf("value" to "/registration/frame"))
        settings.put("Content.Setting", "registrationFrameLink_test", mapOf("value" to "https://test.example/registration"))
        // Drops the cached settings so the next prepare fetches the two new entries.
        content.clearCachedEntries("Content.Setting")
        assertTrue(content.prepare("Content.Setting").blockingAwait(10, TimeUnit.SECONDS))
        assertEquals("https://site.example/registration/frame", signUp.signUpProcessUrlUC)

        debug = true
        // No new prepare is made, so the debug flag alone switches the result to the _test entry;
        // the use case reads the flag on each access.
        assertEquals("https://test.example/registration", signUp.signUpProcessUrlUC)
    }

    @Test
    fun aShortLinkExpandsToTheAddressKeptForItsAlias() {
        // Registers the alias a1b2 on the server for the full address given.
        server.area<ShortLinkArea>().shorten("a1b2", "https://site.example/live/football/77/1234")
        val repository = graph.fullUrlRepository()
        // A known alias comes back as a Success holding the full address unchanged.
        assertEquals(
            FallibleInstance.Success(FullUrl("https://site.example/live/football/77/1234")),
            repository.getFullUrl("a1b2").blockingGet(),
        )
        // An unknown alias is the server's error, passed on as a value.
        val unknown = repository.getFullUrl("zzzz").blockingGet()
        // The cast fails if the result is a Success; the message is read through a Context.
        assertEquals("Unknown short link zzzz",
            (unknown as FallibleInstance.Error).errorData.getMessage(ApplicationProvider.getApplicationContext()))
    }
}
