package com.solrerix.app.di

import android.app.Application
import android.content.Context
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
import com.meldalor.core.impl.fon.ui.locale.LocaleManager
import com.meldalor.core.money.impl.di.MoneyModule
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.session.api.domain.ICredentials
import com.meldalor.core.session.api.domain.ISessionController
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
import com.meldalor.feature.settings.impl.fon.domain.repository.LocaleSettingsRepository
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.solrerix.core.common.converter.JSONConverter
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.IError
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.dispatchers.DispatchersProvider
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.data.core.config.impl.AppConfigRepository
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigLocalDataSource
import com.solrerix.data.core.config.impl.datasource.external.ExternalConfigRemoteDataSource
import com.solrerix.data.core.config.impl.datasource.external.mapper.ConfigDecryptor
import com.solrerix.data.core.config.impl.datasource.external.mapper.ExternalConfigMapper
import com.solrerix.data.core.config.impl.datasource.internal.InternalConfigDataSource
import com.solrerix.data.core.config.impl.mapper.AppConfigMapper
import com.solrerix.data.device.info.impl.DeviceInfoRepository
import com.solrerix.data.locale.impl.LocaleRepository
import com.solrerix.domain.bonuses.model.BonusActivationResult
import com.solrerix.domain.bonuses.model.BonusBanner
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.bonuses.model.UsePromoCodeResult
import com.solrerix.domain.core.config.impl.GetAppConfigUC
import com.solrerix.domain.core.security.model.SecurityInfo
import com.solrerix.ui.core.common.formatter.ImageUrlFormatter
import com.solrerix.ui.core.common.formatter.UrlFormatter
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.BonusDetailsState
import com.solrerix.ui.bonuses.widget.main.RewardButtonState
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import android.os.Looper
import java.util.Collections
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import org.robolectric.Shadows.shadowOf
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.BonusesArea
import stub.server.ConfigArea
import stub.server.LoyaltyArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The bonuses screen V2's use cases as BonusesV2Graph wires them on BonusesGraph's data source,
 * signed in at the stand-in backend: the rewards of the client (free bets, bonuses) after an
 * update, soonest expiry first, and a promo code's activation, accepted once (its free bet joins
 * the rewards) and then refused; a bonus's activation, opening its loyalty promo's progress page or
 * setting it for wagering; the bonus banners, a loyalty promo's banner for a bonus in wagering and
 * templates for the others; the bonus details dialog's delegate showing a bonus and activating it.
 */
@RunWith(RobolectricTestRunner::class)
class BonusesV2GraphTest {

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

    private lateinit var graph: BonusesV2Graph
    private lateinit var account: stub.server.Accounts.Account
    private lateinit var watcher: ISessionController.Watcher
    /** Tells the profile and the loyalty controller about the session, as the app does after sign-in. */
    private lateinit var signedIn: () -> Unit

    @Before
    fun setUp() {
        server = StubServer().start()
        val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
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
        val session = SessionController(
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
        val profile = ProfileGraph(
            { app }, { gson }, { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo },
            { session.watcher }, { currencyFactory }, { TestAppMetaInfo() }, { PaperCacheFactory(clock) },
        )
        val theme = stub<IThemeManager> { if (it == "getRxThemeId") Observable.just("none") else if (it == "getThemeId") "none" else null }
        val features = stub<IAppFeatures> {
            when (it) {
                "getStaticUrl" -> "https://static.example/"
                "getApiEndpoints" -> emptyMap<String, List<String>>()
                "getCasino" -> IAppFeatures.CasinoConfig(isEnabled = true, isFreespinsEnabled = true)
                "getOffersSettings" -> IAppFeatures.OffersSettings(offerVersionUpdateSeconds = 30)
                else -> null
            }
        }
        val loyaltyGraph = LoyaltyGraph(
            { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo }, { session.watcher },
            profile.clientControllerProvider, profile.profileWatcherProvider, profile.profileSettingsControllerProvider,
            { features }, { TestAppMetaInfo() }, { theme },
        )
        val bonusesGraph = BonusesGraph(
            { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo },
            loyaltyGraph.promoCodesDataSourceProvider, { features }, { AppSchedulerProvider() },
            loyaltyGraph.loyaltyControllerProvider, { session.watcher }, { json }, { UrlFormatter() }, { theme }, { TestAppMetaInfo() },
        )
        val appMetaInfo = component.appMetaInfo()
        val localeManager = LocaleManager(app, appMetaInfo,
            LocaleSettingsRepository(app.getSharedPreferences("locale_settings", Context.MODE_PRIVATE), appMetaInfo))
        val dispatchers = DispatchersProvider()
        val getAppConfigUC = GetAppConfigUC(
            AppConfigRepository(
                ExternalConfigRemoteDataSource(dispatchers, component.httpClientBuilder(), ConfigDecryptor(),
                    ExternalConfigMapper(), JSONConverter()),
                ExternalConfigLocalDataSource(app, ExternalConfigMapper(), dispatchers, JSONConverter()),
                InternalConfigDataSource(app, dispatchers),
                AppConfigMapper(),
            ),
            DeviceInfoRepository(component.applicationGraph.deviceInfoProvider.get()),
        )
        graph = BonusesV2Graph(
            { app }, bonusesGraph.bonusesDataSourceProvider,
            { MoneyModule().provideCurrencyFormatter(localeManager, app, profile.profileWatcherProvider.get(), appMetaInfo) },
            { getAppConfigUC }, { stub<IContentRepository> { null } }, { LocaleRepository(localeManager) },
            loyaltyGraph.loyaltyControllerProvider, { DeviceInfoRepository(component.applicationGraph.deviceInfoProvider.get()) },
            { session.watcher }, { theme }, { appMetaInfo }, { json }, { UrlFormatter() },
            { ImageUrlFormatter(UrlFormatter()) }, { clock },
        )
        watcher = session.watcher
        signedIn = {
            profile.profileConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
            loyaltyGraph.versionsRepositoryProvider.get().requestNow().blockingGet()
            loyaltyGraph.loyaltyControllerProvider.get().acceptTrackingEnabled(true)
        }
        account = server.accounts.create("lea@example.com", "pw-3")
        // Signed in, as the login process and the coordinator hand the session over.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    @Test
    fun rewardsOfTheClientAfterAnUpdateSoonestExpiryFirst() = runBlocking {
        val state = server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport")
        state.freeBets += BonusesArea.FreeBet("fb1", "active", "free_bet", 1500, expireTime = 1_800_000_000L)
        state.freeBets += BonusesArea.FreeBet("fb2", "used", "free_bet", 700, expireTime = 1_700_000_000L, usedTime = 1_690_000_000L)

        assertEquals(emptyList<Reward>(), graph.getRewardsUCProvider.get()().first())
        assertEquals(FResult.Success(Unit), graph.updateRewardsUCProvider.get()("en"))

        val rewards = graph.getRewardsUCProvider.get()().first()
        assertEquals(listOf("fb2", "fb1", "b1"), rewards.map { it.id })
        assertEquals(listOf(false, true, true), rewards.map { it.isActive })
        assertEquals(Some(rewards[1]), graph.findRewardByIDUCProvider.get()("fb1"))
        assertEquals(None, graph.findRewardByIDUCProvider.get()("nope"))
    }

    @Test
    fun anUpdateThatCannotReachTheServerThrowsAndKeepsTheLastRewards() = runBlocking {
        server.area<BonusesArea>().state(account.clientId).freeBets +=
            BonusesArea.FreeBet("fb1", "active", "free_bet", 1500, expireTime = 1_800_000_000L)
        assertEquals(FResult.Success(Unit), graph.updateRewardsUCProvider.get()("en"))

        server.close()
        // The screen's view model turns this exception into its error state.
        val failure = runCatching { graph.updateRewardsUCProvider.get()("en") }.exceptionOrNull()

        assertTrue("no failure", failure != null)
        assertEquals(listOf("fb1"), graph.getRewardsUCProvider.get()().first().map { it.id })
    }

    @Test
    fun aPromoCodeIsAcceptedOnceItsFreeBetJoinsTheRewardsThenItIsRefused() = runBlocking {
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        val activate = graph.activatePromoCodeUCProvider.get()

        assertEquals(FResult.Success(None), activate("GIFT5"))
        graph.updateRewardsUCProvider.get()("en")
        val freeBet = graph.getRewardsUCProvider.get()().first().single() as Reward.FreeBet
        assertEquals(0, 5.toBigDecimal().compareTo(freeBet.value))

        // The server's logic codes: 31 is a code this client already used, 30 one the server does not know.
        assertEquals(FResult.Success(Some(UsePromoCodeResult.CANNOT_USE_PROMO_CODE)), activate("GIFT5"))
        assertEquals(FResult.Error(IError.ServerResponseError(22, "Unknown promo code")), activate("NOPE"))
    }

    @Test
    fun activatingABonusOpensItsPromosProgressPageOrSetsItForWagering() = runBlocking {
        server.area<LoyaltyArea>().promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer", listOf("account"), emptyList(),
            listOf(mapOf("kind" to "web", "url" to "https://promo.example/frame", "clickUrl" to "https://promo.example/summer?fsid=%fsid%&theme=%theme%")),
        )
        val state = server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, promoId = "summer")
        state.bonuses += BonusesArea.Bonus("b2", "active", 300, 1_900_000_000_000L)
        graph.updateRewardsUCProvider.get()("en")
        val activate = graph.activateBonusUCProvider.get()

        assertEquals(FResult.Success(BonusActivationResult.Activated("https://promo.example/summer?fsid=${watcher.fsid}&theme=main")), activate("b1"))
        assertEquals(FResult.Success(BonusActivationResult.SetForWinback), activate("b2"))
        // The bonuses were loaded again after the activation.
        assertEquals(BonusStatus.IN_ORDER_FOR_WINBACK, (graph.findBonusByIDUCProvider.get()("b2") as Some).value.status)
        assertTrue(activate("b2") is FResult.Error)
    }

    @Test
    fun bannersShowTheLoyaltyPromoOfABonusInWageringAndTemplatesOfTheOthers() = runBlocking {
        val loyalty = server.area<LoyaltyArea>()
        loyalty.promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer cashback", listOf("main"), welcomeFrames = emptyList(),
            progressFrames = listOf(mapOf("kind" to "wide", "url" to "https://banners.example/progress?promo=%promoId%", "params" to "", "clickUrl" to "https://promo.example/summer")),
        )
        loyalty.state(account.clientId).progresses["summer"] = loyalty.join(account.clientId, "summer") + ("bonusId" to "w1")
        val state = server.area<BonusesArea>().state(account.clientId)
        state.bonuses += BonusesArea.Bonus("w1", "winback_start", 500, 1_900_000_000_000L, title = "Wager 500", promoId = "summer")
        state.bonuses += BonusesArea.Bonus("a1", "active", 300, 1_900_000_000_000L, title = "300 for sport", bgColor = "#00FF00")
        state.bonuses += BonusesArea.Bonus("i1", "in_order_for_winback", 200, 1_900_000_000_000L, title = "200 wagering", casino = true)
        state.bonuses += BonusesArea.Bonus("x1", "expired", 100, 1_700_000_000_000L, title = "Gone")
        signedIn()
        graph.updateRewardsUCProvider.get()("en")

        val banners = withTimeout(10_000) { graph.getBannersUCProvider.get()().first { list -> list.any { it is BonusBanner.Url } } }

        val url = banners.first() as BonusBanner.Url
        assertEquals("w1", url.bonusId)
        assertTrue(url.url, url.url.startsWith("https://banners.example/progress?promo=summer"))
        val templates = banners.drop(1).map { it as BonusBanner.Template }
        assertEquals(listOf("a1" to BonusBanner.Group.AVAILABLE, "i1" to BonusBanner.Group.ACTIVE), templates.map { it.bonusId to it.group })
        assertEquals(listOf(true, false), templates.map { it.isActivateEnabled })
        assertEquals(listOf(false, true), templates.map { it.isInOrderForWinback })
    }

    @Test
    fun bonusDetailsShowTheBonusAndItsActivationOpensThePromosProgressPage() {
        server.area<LoyaltyArea>().promos["summer"] = LoyaltyArea.Promo(
            "summer", "Summer", listOf("account"), emptyList(),
            listOf(mapOf("kind" to "web", "url" to "https://promo.example/frame", "clickUrl" to "https://promo.example/summer")),
        )
        server.area<BonusesArea>().state(account.clientId).bonuses +=
            BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, title = "500 for sport", promoId = "summer")
        runBlocking { graph.updateRewardsUCProvider.get()("en") }
        val opened = Collections.synchronizedList(mutableListOf<BaseScreenPayload>())
        val router = object : IRouterV2 {
            override fun openScreen(payload: BaseScreenPayload, config: ScreenConfig.Builder.(ScreenConfig) -> Any?) { opened += payload }
        }
        val scopes = ViewModelScopes(DispatchersProvider())
        val delegate = graph.bonusDetailsVMDelegate(router, scopes)
        val states = Collections.synchronizedList(mutableListOf<BonusDetailsState>())
        val blocking = Collections.synchronizedList(mutableListOf<Boolean>())
        scopes.cleared.launch { delegate.bonusDetailsState.collect { states += it } }
        scopes.cleared.launch { delegate.blockingDialogEvent.collect { blocking += it } }
        fun waitFor(what: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!what() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(20)
            }
            assertTrue("states $states, opened $opened", what())
        }

        val bonus = runBlocking { (graph.findBonusByIDUCProvider.get()("b1") as Some).value }
        delegate.openBonusDetails(bonus)
        waitFor { states.size >= 2 }
        assertEquals(BonusDetailsState.Loading, states[0])
        val content = (states[1] as BonusDetailsState.Content).bonusInfo
        assertTrue(content.toString(), content.activateButtonState is RewardButtonState.Shown)

        delegate.onActivateBonusClicked("b1")
        waitFor { opened.isNotEmpty() && blocking.size == 2 }
        assertEquals(listOf(true, false), blocking)
        assertTrue((opened.single() as WebPayload).url.startsWith("https://promo.example/summer"))

        // A bonus the client does not have shows the error state.
        delegate.onActivateBonusClicked("nope")
        waitFor { states.last() is BonusDetailsState.Error }
        scopes.cleared.cancel()
    }
}
