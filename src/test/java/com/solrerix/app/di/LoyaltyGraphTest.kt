package com.solrerix.app.di

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.currency.domain.CurrencyFactory
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.session.api.domain.ICredentials
import com.meldalor.core.session.api.domain.storage.ICredentialsStorage
import com.meldalor.core.session.impl.fon.domain.SessionController
import com.meldalor.core.session.impl.fon.domain.callback.SessionExpiredCallback
import com.meldalor.core.session.impl.fon.domain.repository.AuthProcessRepository
import com.meldalor.core.session.impl.fon.domain.storage.AuthProcessLocalDataSource
import com.meldalor.core.session.impl.fon.domain.storage.SessionInfoStorage
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.core.session.impl.fon.network.AuthProcessRemoteDataSource
import com.meldalor.core.session.impl.fon.network.SessionDataSource
import com.meldalor.core.session.impl.fon.network.SessionNetworkingProxy
import com.meldalor.core.session.impl.fon.network.mapper.AuthProcessRequestMapper
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.solrerix.core.common.data.None
import com.solrerix.domain.core.security.model.SecurityInfo
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.LoyaltyArea
import stub.server.StubServer
import stub.server.accounts

/** The loyalty controller and the promo-code data source as LoyaltyGraph wires them, signed in at the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class LoyaltyGraphTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val gson = Gson()

    /** Credentials kept in memory: the app's CredentialsStorage needs the AndroidKeyStore, which Robolectric lacks. */
    private val credentials = object : ICredentialsStorage {
        var clientId: Long? = null
        var password: CharArray? = null
        override fun getCredentials(): ICredentials? {
            val id = clientId ?: return null
            val pw = password ?: return null
            return object : ICredentials { override val clientId = id; override val password = pw }
        }
        override fun saveCredentials(clientId: Long, password: CharArray) { this.clientId = clientId; this.password = password }
        override fun saveClientId(clientId: Long) { this.clientId = clientId }
        override fun savePassword(password: CharArray) { this.password = password }
        override fun clearCredentials() { clientId = null; password = null }
    }

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
    private val deviceInfo = stub<IDeviceInfo> { if (it == "getLocaleISO2") "en" else if (it == "getLocaleISO3") "eng" else if (it == "getSysId") 21 else null }
    private val http = { OkHttpClient.Builder().addInterceptor(RequestTagsInterceptor()) }

    private lateinit var session: SessionController
    private lateinit var profile: ProfileGraph
    private lateinit var graph: LoyaltyGraph

    @Before
    fun setUp() {
        server = StubServer().start()
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null },
            OkHttpClient.Builder(), json, stub<IAppMetaInfo> { if (it == "isDebug") false else null }, app,
        )
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))

        val security = stub<ISecurityController> { Single.just(SecurityInfo(isRoot = false, isEmulator = false)) }
        val authProcessRepository = AuthProcessRepository(
            AuthProcessLocalDataSource(app),
            AuthProcessRemoteDataSource(http(), GsonBuilder(), holder, clock, deviceInfo, AuthProcessRequestMapper()),
            security,
        )
        val proxy = SessionNetworkingProxy(SessionExpiredCallback(app), authProcessRepository)
        val currencyFactory = CurrencyFactory(TestAppMetaInfo())
        session = SessionController(
            stub<IClientController> { null },
            SessionDataSource(http(), GsonBuilder(), holder, proxy, clock, deviceInfo),
            SessionInfoStorage(app, clock),
            credentials,
            currencyFactory,
            proxy,
            stub<IAnalyticsController> { if (it == "getAdvertInfo") Single.just(None) else null },
            security,
            stub<IProcessDataRepository> { null },
        )
        profile = ProfileGraph(
            { app }, { gson }, { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo },
            { session.watcher }, { currencyFactory }, { TestAppMetaInfo() }, { PaperCacheFactory(clock) },
        )
        val theme = stub<IThemeManager> { if (it == "getRxThemeId") Observable.just("none") else if (it == "getThemeId") "none" else null }
        val features = stub<IAppFeatures> { if (it == "getStaticUrl") "https://static.example" else if (it == "getApiEndpoints") emptyMap<String, List<String>>() else null }
        graph = LoyaltyGraph(
            { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo }, { session.watcher },
            profile.clientControllerProvider, profile.profileWatcherProvider, profile.profileSettingsControllerProvider,
            { features }, { TestAppMetaInfo() }, { theme },
        )
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun afterSignInLoyaltyEntitiesLoadAndAPromoCodeIsActivatedOnce() {
        val loyalty = server.area<LoyaltyArea>()
        loyalty.promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer cashback", listOf("main"),
            welcomeFrames = listOf(mapOf("kind" to "wide", "url" to "https://banners.example/welcome", "params" to "")),
            progressFrames = listOf(mapOf("kind" to "wide", "url" to "https://banners.example/progress?promo=%promoId%", "params" to "", "clickUrl" to "https://promo.example/summer")),
        )
        loyalty.promoCodes["HELLO100"] = mapOf("kind" to "freebet", "value" to 100.0)
        val account = server.accounts.create("lena@example.com", "pw-1")
        loyalty.join(account.clientId, "summer")
        // Signed in, as the login process and the coordinator hand the session over.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        profile.profileConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        graph.versionsRepositoryProvider.get().requestNow().blockingGet()
        val controller = graph.loyaltyControllerProvider.get()
        controller.acceptTrackingEnabled(true)

        val entities = controller.loyaltyEntitiesStream.filter { it.isNotEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()

        // A participant gets the progress frame: placeholders filled, the missing standard parameters added to the link.
        val banner = entities.single() as LoyaltyEntity.Banner
        assertEquals("summer", banner.promoId)
        assertEquals("Summer cashback", banner.caption)
        assertTrue(banner.url, banner.url.startsWith("https://banners.example/progress?promo=summer"))
        assertEquals("https://promo.example/summer?clientId=${account.clientId}&fsid=${opened.fsid}&locale=en&sysId=21&theme=main", banner.clickUrl)

        val promoCodes = graph.promoCodesDataSourceProvider.get()
        assertEquals(0, promoCodes.usePromoCode("HELLO100").blockingGet().errorCode)
        val again = promoCodes.usePromoCode("HELLO100").blockingGet()
        assertEquals(LoyaltyArea.LOGIC_ERROR, again.errorCode)
        assertEquals(LoyaltyArea.LOGIC_ALREADY_USED, again.logicErrorCode)
        assertEquals(1, loyalty.state(account.clientId).rewards.size)
    }
}
