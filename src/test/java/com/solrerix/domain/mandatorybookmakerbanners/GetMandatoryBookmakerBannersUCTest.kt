/*
 * Checks GetMandatoryBookmakerBannersUC through ContentRepository, ContentRepositoryRx and
 * ContentDataSource, which reach the StubServer through a LoadBalancerHolder. setUp starts the
 * server, gives the holder a config parsed from the JSON that ConfigArea builds for this server's
 * address, and waits until the holder is ready. tearDown stops the holder before closing the
 * server. Interfaces the path needs but the test doesn't care about are built as dynamic proxies
 * that answer by method name alone. The test then checks the order, the filtering and the mapped
 * fields of the banners.
 */
package com.solrerix.domain.mandatorybookmakerbanners

import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.core.common.data.FResult
import com.solrerix.data.content.impl.ContentRepository
import com.solrerix.domain.mandatorybookmakerbanners.impl.GetMandatoryBookmakerBannersUC
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBannerLinkType
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBannerType
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.StubServer

@RunWith(RobolectricTestRunner::class)
class GetMandatoryBookmakerBannersUCTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private val gson = Gson()

    /**
     * java.lang.reflect.Proxy implements T and sends every call to answer with the method name
     * only, ignoring the arguments. A null answer for a method with a primitive return type throws
     * on unboxing, so any such method that gets called needs a real answer. reified is needed for
     * T::class.java, and crossinline because answer runs inside the handler lambda.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    @Before
    fun setUp() {
        server = StubServer().start()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { if (it == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // blockingAwait returns false when 10 seconds pass first, so a holder that never becomes
        // ready fails here instead of hanging.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        // Updating stops before the server closes, so no holder update is left running against a
        // closed server.
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun bannersComeSortedWithUnpublishedOnesLeftOut() {
        // Only the two locale codes and getSysId are answered; every other IDeviceInfo method
        // returns null.
        val deviceInfo = stub<IDeviceInfo> { if (it == "getLocaleISO3") "eng" else if (it == "getLocaleISO2") "en" else if (it == "getSysId") 21 else null }
        val dataSource = ContentDataSource(
            OkHttpClient.Builder(), GsonBuilder(), holder, stub<ISessionNetworkingProxy> { null },
            object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() },
            deviceInfo, com.meldalor.core.scopeMarketOf(1600),
        )
        val schedulers = object : ISchedulerProvider {
            override val ioScheduler: Scheduler = Schedulers.io()
            override val computationScheduler: Scheduler = Schedulers.computation()
            // trampoline runs the UI-side work on the calling thread, so no Android main looper is
            // needed for it.
            override val uiScheduler: Scheduler = Schedulers.trampoline()
        }
        val rx = ContentRepositoryRx(ApplicationProvider.getApplicationContext(), dataSource,
            object : IJSONConverter {
                override fun serialize(obj: Any): String = gson.toJson(obj)
                override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
            }, deviceInfo, schedulers)
        val useCase = GetMandatoryBookmakerBannersUC(ContentRepository(rx))

        // The cast throws if the use case returns any FResult other than Success, and that failure
        // happens here.
        val banners = (runBlocking { useCase() } as FResult.Success).data

        // The explicit order 5 comes before the default 10; the unpublished banner is dropped.
        assertEquals(listOf(MandatoryBookmakerBannerType.MINFIN_INFO, MandatoryBookmakerBannerType.RESPONSIBLE_GAME), banners.map { it.type })
        // The first banner's params come through as a map, and it has no link.
        assertEquals(mapOf("licence" to "42"), banners[0].params)
        assertEquals(null, banners[0].link)
        val link = banners[1].link!!
        // The second banner keeps its external link's type and value, along with its note text.
        assertEquals(MandatoryBookmakerBannerLinkType.EXTERNAL, link.type)
        assertEquals("https://help.example", link.value)
        assertEquals("Gambling can be addictive.", banners[1].note)
    }
}
