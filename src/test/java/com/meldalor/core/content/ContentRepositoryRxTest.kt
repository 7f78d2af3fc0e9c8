/*
 * Tests ContentRepositoryRx built by hand over ContentDataSource. A real LoadBalancerHolder is
 * used, with its config taken from the server's ConfigArea, and the other interfaces are filled
 * with reflection proxies. setUp starts the server and waits for the balancer. Each test then
 * builds repositories through repository(), which differ only by device language. The tests cover
 * the prepare-then-read cache, paging with version-based merging, per-category storage, and
 * GeoblockController choosing its restriction text from the content settings. CMS loads are
 * counted in the server's request log.
 */
package com.meldalor.core.content

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.geoblock.api.domain.data.GeoAccessCheckResult
import com.meldalor.geoblock.commons.domain.controller.GeoblockController
import com.meldalor.geoblock.commons.network.IGeoblockDataSource
import com.meldalor.geoblock.commons.network.dto.GeoBlockDTO
import io.reactivex.Single
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.core.common.data.None
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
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
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class ContentRepositoryRxTest {

    /**
     * Assigned in setUp, which runs before each test.
     */
    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private val gson = Gson()
    private val json = object : IJSONConverter {
        override fun serialize(obj: Any): String = gson.toJson(obj)
        override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
    }
    /**
     * The trampoline UI scheduler delivers results on the calling thread, so no looper is needed.
     */
    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }

    /**
     * Reflection proxy answering each call by method name alone; arguments are ignored.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    /**
     * The two-letter code is the first two letters of the three-letter one: "eng" gives "en",
     * "deu" gives "de".
     */
    private fun device(iso3: String) = stub<IDeviceInfo> {
        when (it) {
            "getSysId" -> 21
            "getLocaleISO3" -> iso3
            "getLocaleISO2" -> iso3.take(2)
            else -> null
        }
    }

    /** A repository as the app wires it, over the data source that talks to the stand-in CMS. */
    private fun repository(iso3: String = "eng"): IContentRepositoryRx {
        // The same device info goes to both the data source and the repository, so both see one
        // language.
        val deviceInfo = device(iso3)
        // The data source's session proxy answers null to every call and its clock reads real
        // time.
        val dataSource = ContentDataSource(
            OkHttpClient.Builder(), GsonBuilder(), holder, stub<ISessionNetworkingProxy> { null },
            object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() },
            deviceInfo,
            com.meldalor.core.scopeMarketOf(1600),
        )
        return ContentRepositoryRx(ApplicationProvider.getApplicationContext(), dataSource, json, deviceInfo, schedulers)
    }

    @Before
    fun setUp() {
        server = StubServer().start()
        // The server's config for its own host is round-tripped through its string form into a
        // ConfigDTO.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        // The holder's config controller answers only getConfig; every other call returns null.
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // blockingAwait returns false on timeout, which fails setup.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        // Stops the balancer's polling before the server it polls is closed.
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun preparedSettingsAreReadByAliasAndAMissingAliasIsEmpty() {
        val repository = repository()
        // Nothing is cached before prepare, so there are no entries to read.
        assertNull(repository.getPreparedEntries(IContentRepositoryRx.CLASS_SETTING))

        assertTrue(repository.prepare(IContentRepositoryRx.CLASS_SETTING).blockingAwait(10, TimeUnit.SECONDS))

        val title = repository.getPreparedEntryByAlias("geoBlocking.texts.main", IContentRepositoryRx.CLASS_SETTING)
        assertEquals("Not available in your region", title?.getString())
        assertTrue(title!!.isValid)
        // Cached after prepare: a missing alias is an empty answer, not a failure.
        val missing = repository.getEntryByAlias("no.such.alias", IContentRepositoryRx.CLASS_SETTING).blockingGet()
        // The missing alias arrives as Success holding None, not as a failure.
        assertEquals(None, (missing as FallibleInstance.Success).instance)
        // Exactly one CMS load, made by prepare; the reads after it are served from the cache.
        assertEquals(1, server.log.count { it == "POST /content/getContentFromVersion" })
    }

    @Test
    fun pagesAreFollowedAndTheNextLoadMergesOnlyNewerEntriesIntoTheStoredOnes() {
        val cms = server.area<ContentArea>()
        cms.pageSize = 1
        // Counts CMS loads made so far, read afresh on each call.
        fun loads() = server.log.count { it == "POST /content/getContentFromVersion" }

        // Four settings come one page at a time and are merged into one list.
        val first = repository().getEntries(IContentRepositoryRx.CLASS_SETTING).blockingGet() as FallibleInstance.Success
        // Entries keep the order in which the pages brought them.
        assertEquals(listOf("geoBlocking.texts.main", "geoBlocking.texts.DE", "totalNetBalanceText", "lotteryFrameUrl"), first.instance.map { it.alias })
        // With a page size of 1 and four entries, four requests are made; no empty fifth page is
        // fetched.
        assertEquals(4, loads())

        // A fresh repository starts from the stored version: one page brings what was put since,
        // a changed entry replaces its stored one and a new one is added.
        cms.put(IContentRepositoryRx.CLASS_SETTING, "lotteryFrameUrl", mapOf("value" to "https://lottery.example/v2"))
        cms.put(IContentRepositoryRx.CLASS_SETTING, "geoBlocking.texts.FR", mapOf("value" to "OK"))
        // A page size of 2 fits both new puts into one page, so the count goes from 4 to 5.
        cms.pageSize = 2
        val next = repository()
        assertTrue(next.prepare(IContentRepositoryRx.CLASS_SETTING).blockingAwait(10, TimeUnit.SECONDS))
        assertEquals(5, loads())
        // The changed lotteryFrameUrl keeps its place in the list, and the new entry is appended
        // at the end.
        assertEquals(listOf("geoBlocking.texts.main", "geoBlocking.texts.DE", "totalNetBalanceText", "lotteryFrameUrl", "geoBlocking.texts.FR"),
            next.getPreparedEntries(IContentRepositoryRx.CLASS_SETTING)!!.map { it.alias })
        assertEquals("https://lottery.example/v2",
            next.getPreparedEntryByAlias("lotteryFrameUrl", IContentRepositoryRx.CLASS_SETTING)?.getString())

        // Another device language reloads everything from version 0.
        val german = repository("deu").getEntries(IContentRepositoryRx.CLASS_SETTING).blockingGet() as FallibleInstance.Success
        // A language with nothing stored gets all five settings, including the one added above.
        assertEquals(5, german.instance.size)
    }

    @Test
    fun categoriesOfOneClassKeepTheirOwnVersionAndEntries() {
        val cms = server.area<ContentArea>()
        // Different values in different categories show that each category reads only its own
        // entry.
        cms.put("Content.Tip", "older", mapOf("value" to "b"), category = "b")
        cms.put("Content.Tip", "newer", mapOf("value" to "a"), category = "a")
        fun aliases(category: String) =
            (repository().getEntries("Content.Tip", category).blockingGet() as FallibleInstance.Success).instance.map { it.alias }

        assertEquals(listOf("newer"), aliases("a"))
        assertEquals(listOf("older"), aliases("b"))
    }

    @Test
    fun geoblockTextIsTheCountrysOrElseTheMainOne() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        // Each check runs in another device language, so its repository loads the settings afresh
        // rather than only those newer than the version a previous check stored.
        fun restrictionText(country: String?, language: String): String {
            // The geo source disallows access and reports the given country code.
            val geo = object : IGeoblockDataSource {
                override fun checkGeoAccess() = Single.just<FallibleInstance<GeoBlockDTO>>(FallibleInstance.Success(GeoBlockDTO(false, country)))
            }
            // A new repository for each call, in the given language.
            val result = GeoblockController(geo, repository(language)).checkGeoAccess().blockingGet()
            // The cast fails unless the check reports a Restricted result.
            return (result as GeoAccessCheckResult.Disallowed.Restricted).restrictionText.get(context)
        }

        // DE has its own text, which wins over the main one.
        assertEquals("Not available in Germany", restrictionText("DE", "eng"))
        // IT has no text of its own, so the main text is used.
        assertEquals("Not available in your region", restrictionText("IT", "deu"))
        // Without a country code, the main text is used.
        assertEquals("Not available in your region", restrictionText(null, "fra"))
    }
}
