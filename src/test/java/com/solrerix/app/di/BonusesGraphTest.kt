package com.solrerix.app.di

import android.app.Application
import android.graphics.Color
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
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.solrerix.core.common.data.None
import com.solrerix.domain.bonuses.model.BonusActivationInfo
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.ui.core.common.formatter.UrlFormatter
import com.solrerix.domain.bonuses.model.UseBonusStatus
import com.solrerix.domain.core.security.model.SecurityInfo
import io.reactivex.Observable
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.math.BigDecimal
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
import stub.server.BonusesArea
import stub.server.LoyaltyArea
import stub.server.StubServer
import stub.server.accounts

/** The bonuses data as BonusesGraph wires it (repository, free-bet and free-spin use cases), signed in at the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class BonusesGraphTest {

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
    private lateinit var loyaltyGraph: LoyaltyGraph
    private lateinit var graph: BonusesGraph
    private lateinit var account: stub.server.Accounts.Account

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
        val features = stub<IAppFeatures> {
            when (it) {
                "getStaticUrl" -> "https://static.example/"
                "getApiEndpoints" -> emptyMap<String, List<String>>()
                "getCasino" -> IAppFeatures.CasinoConfig(isEnabled = true, isFreespinsEnabled = true)
                "getOffersSettings" -> IAppFeatures.OffersSettings(offerVersionUpdateSeconds = 30)
                else -> null
            }
        }
        loyaltyGraph = LoyaltyGraph(
            { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo }, { session.watcher },
            profile.clientControllerProvider, profile.profileWatcherProvider, profile.profileSettingsControllerProvider,
            { features }, { TestAppMetaInfo() }, { theme },
        )
        graph = BonusesGraph(
            { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo },
            loyaltyGraph.promoCodesDataSourceProvider, { features }, { AppSchedulerProvider() },
            loyaltyGraph.loyaltyControllerProvider, { session.watcher }, { json }, { UrlFormatter() }, { theme }, { TestAppMetaInfo() },
        )
        account = server.accounts.create("mia@example.com", "pw-2")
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

    private val bonuses get() = server.area<BonusesArea>()

    private fun bonusOffer(bonusId: String, text: String, bonusSum: Long, minDeposit: Long) = mapOf(
        "bonusId" to bonusId, "bonusSum" to bonusSum, "minDepositSum" to minDeposit, "offerText" to text,
        "offerSubTitle" to "On your next deposit", "expireTime" to 1_900_000_000_000L,
    )

    @Test
    fun bonusesListFromTheBackendWithTheirOffers() {
        val state = bonuses.state(account.clientId)
        state.bonuses += BonusesArea.Bonus(
            "b1", "active", 500, 1_900_000_000_000L, title = "500 for sport", iconUrl = "/img/b1.png",
            bgColor = "#FF0000", description = "Wager it five times", rulesUrl = "https://rules.example/b1",
        )
        state.bonuses += BonusesArea.Bonus("b2", "expired", 300, 1_700_000_000_000L, bgColor = "not a colour", casino = true, sport = false)
        state.offers += BonusesArea.Offer("o1", "bonus", 1, bonusOffer("b1", "Deposit bonus", 500, 1000))

        val result = graph.bonusesRepositoryProvider.get().getBonuses("en").blockingGet()

        val list = (result as FallibleInstance.Success).instance
        assertEquals(listOf("b1", "b2"), list.map { it.id })
        val (first, second) = list
        assertEquals(BonusStatus.ACTIVE, first.status)
        assertTrue(first.isSport && !first.isCasino && first.isActive)
        assertEquals(0, BigDecimal(500).compareTo(first.value))
        assertEquals("500 for sport", first.title)
        // The show settings' relative icon is joined to the static host without a double slash.
        assertEquals("https://static.example/img/b1.png", first.imgUrl)
        assertEquals("Wager it five times", first.fullDescription)
        assertEquals(Color.RED, first.bannerSetting?.backgroundColor)
        val offer = first.offer!!
        assertEquals("Deposit bonus", offer.title)
        assertEquals(0, BigDecimal(1000).compareTo(offer.minDepositSum))
        // Empty texts read as absent, an unreadable colour leaves the banner without one, no offer is linked.
        assertEquals(BonusStatus.EXPIRED, second.status)
        assertEquals(null, second.title)
        assertEquals(null, second.fullRulesUrl)
        assertEquals(null, second.bannerSetting?.backgroundColor)
        assertEquals(null, second.offer)
        assertTrue(second.isCasino && !second.isActive)
    }

    @Test
    fun offersHeldAtTheirVersionKeepTheirDetailsAndDroppedOnesAreForgotten() {
        val state = bonuses.state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L)
        state.offers += BonusesArea.Offer("o1", "bonus", 1, bonusOffer("b1", "Deposit bonus", 500, 1000))
        state.offers += BonusesArea.Offer("o2", "promo", 1, mapOf("actionId" to "act-7", "actionPromoId" to "summer", "offerText" to "Summer"))
        val repository = graph.bonusesRepositoryProvider.get()
        fun offerOfB1() = ((repository.getBonuses("en").blockingGet() as FallibleInstance.Success).instance.single().offer)

        assertEquals("Deposit bonus", offerOfB1()?.title)
        // The second request holds both offers at their versions: the server sends no details, the cache fills them in.
        assertEquals("Deposit bonus", offerOfB1()?.title)
        assertEquals(mapOf("o1" to "1", "o2" to "1"), bonuses.offerRequests[1])

        synchronized(bonuses) { state.offers.removeAll { it.id == "o2" } }
        bonuses.updateOffer(account.clientId, "o1", bonusOffer("b1", "Bigger deposit bonus", 700, 1000))
        assertEquals(0, BigDecimal(700).compareTo(offerOfB1()?.bonusSum))
        assertEquals("Bigger deposit bonus", offerOfB1()?.title)
        // The dropped offer is no longer asked about; the changed one is held at its new version.
        assertEquals(mapOf("o1" to "2"), bonuses.offerRequests[3])

        synchronized(bonuses) { state.offers.clear() }
        assertEquals(null, offerOfB1())
        // An empty answer clears the cache: the next request holds no versions.
        offerOfB1()
        assertEquals(emptyMap<String, String>(), bonuses.offerRequests[5])
    }

    @Test
    fun freeBetAndFreeSpinSumsCountOnlyTheUsableOnes() {
        val state = bonuses.state(account.clientId)
        state.freeBets += BonusesArea.FreeBet("f1", "active", "free_bet", 1500, 1_900_000_000)
        state.freeBets += BonusesArea.FreeBet("f2", "processing", "free_bet", 500, 1_900_000_000)
        state.freeBets += BonusesArea.FreeBet("f3", "active", "riskfree_bet", 2000, 1_900_000_000)
        state.freeBets += BonusesArea.FreeBet("f4", "used", "free_bet", 9900, 1_900_000_000, usedTime = 1_800_000_000)
        state.freeSpins += BonusesArea.FreeSpin("s1", 3, 1_900_000_000_000L, "not_transfered")
        state.freeSpins += BonusesArea.FreeSpin("s2", 2, 1_900_000_000_000L, "not_transfered")
        state.freeSpins += BonusesArea.FreeSpin("s3", 7, 1_900_000_000_000L, "transfering")
        // A promo code's free bet counts with the client's own.
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        assertEquals(0, loyaltyGraph.promoCodesDataSourceProvider.get().usePromoCode("GIFT5").blockingGet().errorCode)
        val freeBets = graph.freeBetsUCProvider.get()
        val freeSpins = graph.freeSpinsUCProvider.get()

        freeBets.update("en").blockingAwait()
        freeSpins.update("en").blockingAwait()

        // The use cases keep what they got after telling the caller (doAfterSuccess): wait for the sums.
        freeBets.rxFreeBetsSum.filter { BigDecimal(25).compareTo(it) == 0 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(0, BigDecimal(20).compareTo(freeBets.rxRiskFreeBetsSum.blockingFirst()))
        freeSpins.rxFreeSpinsSum.filter { it == 5 }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        // Signed out, the host clears them.
        freeBets.clear()
        freeSpins.clear()
        assertEquals(0, BigDecimal.ZERO.compareTo(freeBets.rxFreeBetsSum.blockingFirst()))
        assertEquals(0, freeSpins.rxFreeSpinsSum.blockingFirst())
    }

    @Test
    fun activatingABonusStartsItsPromoOrItsWageringAndOnlyOnce() {
        val state = bonuses.state(account.clientId)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_900_000_000_000L, promoId = "summer")
        state.bonuses += BonusesArea.Bonus("b2", "active", 300, 1_900_000_000_000L)
        val repository = graph.bonusesRepositoryProvider.get()

        val withPromo = repository.activateBonus("b1").blockingGet() as FallibleInstance.Success
        assertEquals(BonusActivationInfo(UseBonusStatus.IN_PROGRESS, "summer"), withPromo.instance)
        assertTrue("summer" in server.area<LoyaltyArea>().state(account.clientId).progresses)
        val wagering = repository.activateBonus("b2").blockingGet() as FallibleInstance.Success
        assertEquals(BonusActivationInfo(UseBonusStatus.SET_FOR_WINBACK, null), wagering.instance)
        assertEquals(BonusStatus.IN_ORDER_FOR_WINBACK,
            (repository.getBonuses("en").blockingGet() as FallibleInstance.Success).instance.last().status)

        assertTrue(repository.activateBonus("b2").blockingGet() is FallibleInstance.Error)
    }

    @Test
    fun allRewardsComeTogetherSoonestExpiryFirst() {
        val state = bonuses.state(account.clientId)
        state.freeBets += BonusesArea.FreeBet("f1", "active", "free_bet", 1500, 1_800_000_000)
        state.bonuses += BonusesArea.Bonus("b1", "active", 500, 1_700_000_000_000L)
        state.freeSpins += BonusesArea.FreeSpin("s1", 3, 1_750_000_000_000L, "not_transfered")
        state.bonuses += BonusesArea.Bonus("b2", "active", 300, 1_900_000_000_000L)
        val allRewards = graph.allRewardsUCProvider.get()

        allRewards.updateAllRewards("en").blockingAwait()

        val rewards = (allRewards.rxAllRewards.blockingFirst() as FallibleInstance.Success).instance
        assertEquals(listOf("b1", "s1", "f1", "b2"), rewards.map { it.id })
        assertTrue(rewards[2] is Reward.FreeBet && rewards[1] is Reward.FreeSpin)
        // A bonus is found among them by id; a free bet's id finds no bonus.
        val bonusRewards = graph.bonusRewardsUCProvider.get()
        assertEquals(300L, bonusRewards.findBonusById("b2").blockingGet().toNullable()?.value?.toLong())
        assertEquals(null, bonusRewards.findBonusById("f1").blockingGet().toNullable())
    }

    @Test
    fun aRefusedPromoCodeSaysWhyInTheServersWordsOnlyForCode31() {
        server.area<LoyaltyArea>().promoCodes["GIFT5"] = mapOf("kind" to "freebet", "value" to 5.0)
        val repository = graph.bonusesRepositoryProvider.get()
        fun message(code: String) =
            ((repository.activatePromoCode(code).blockingGet() as FallibleInstance.Error).errorData.getUiDescription(app))

        assertTrue(repository.activatePromoCode("GIFT5").blockingGet() is FallibleInstance.Success)
        // A second use is logic error 31, which the server explains; an unknown code (30) gets the app's own text.
        assertEquals("Promo code already activated", message("GIFT5"))
        assertEquals(app.getString(com.meldalor.R.string.err_unknown), message("NOPE"))
    }
}
