/*
 * Runs app links through an IntentHandler built from a hand-wired SportGraph and EventGraph
 * against a local StubServer, and records what it asks of a proxied router. setUp waits for a
 * LoadBalancerHolder fed with the server's config. It then wires the content repository, both
 * graphs and the handler, which gets real discipline, event, full-URL and sign-up sources and
 * null-answering proxies for most other parts. Router calls land in chains for executeChain and in
 * opened for openScreen, and each call must come on a thread that onUi marks as ui. Tests write
 * server data, call open or a link step directly, and assert on those lists.
 */
package com.meldalor.navigation.commons

import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.RuntimeData
import com.meldalor.core.api.ui.theme.IThemeManager
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.data.cash.PaperCacheFactory
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.content.impl.fon.domain.ContentRepositoryRx
import com.meldalor.core.content.impl.fon.network.ContentDataSource
import com.meldalor.core.self.api.domain.IScopeSettingsRepository
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.line.api.ui.data.LinePayload
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.navigation.api.IRouter
import com.meldalor.navigation.api.domain.data.UriHandleResult
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenChainConfig
import com.meldalor.navigation.commons.domain.IntentHandler
import com.meldalor.navigation.commons.domain.LinkToQuickGamesLobby
import com.meldalor.navigation.commons.domain.LinkToUsingDefaultScreenConfig
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.IErrorData
import com.meldalor.quickgames.api.domain.usecase.models.QuickGameProduct
import com.meldalor.quickgames.api.ui.data.QuickGamesNativeLobbyPayload
import io.reactivex.Single
import com.meldalor.payments.api.ui.data.PaymentPayload
import com.meldalor.signin.api.ui.data.SignInPayload
import com.meldalor.top.api.ui.data.TopPayload
import com.solrerix.app.di.ActivityScreens
import com.solrerix.app.di.EventGraph
import com.solrerix.app.di.SportGraph
import com.solrerix.ui.native_content.api.NativeContentPayloadV2
import com.solrerix.ui.native_content.impl.NativeContentScreenV2
import io.reactivex.Scheduler
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import javax.inject.Provider
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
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
 * App links through the deep-link handler as the app builds it, on the stand-in backend: the path
 * patterns, the discipline aliases and events they are resolved with, short links, and the chain
 * of screens (payloads) handed to the router.
 */
@RunWith(RobolectricTestRunner::class)
class IntentHandlerTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private lateinit var graph: EventGraph
    private lateinit var handler: IntentHandler
    private val gson = Gson()
    /**
     * Read by the session watcher proxy on each isSignedIn call, so changing it changes how later
     * links are handled.
     */
    private var signedIn = false
    /** The chains the handler asked the router to open, with their chain configs. */
    private val chains = mutableListOf<Pair<List<BaseScreenPayload>, ScreenChainConfig>>()
    /** The screens the handler's link steps opened on top of the current one. */
    private val opened = mutableListOf<BaseScreenPayload>()
    /** Whether the current thread stands for the main one: the test's own, or a task of the ui scheduler. */
    private val onUi = ThreadLocal.withInitial { Looper.myLooper() == Looper.getMainLooper() }

    private val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        // Runs each task at once on the submitting thread and marks that thread as ui while it
        // runs. The previous flag is restored in finally, so it stays correct when tasks nest or
        // throw.
        override val uiScheduler: Scheduler = Schedulers.from { task ->
            val was = onUi.get()
            onUi.set(true)
            try { task.run() } finally { onUi.set(was) }
        }
    }

    /**
     * The lambda also receives the call's arguments, which the router stub needs; args is null for
     * calls without arguments.
     */
    private inline fun <reified T> stub(crossinline answer: (String, Array<out Any?>?) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, args -> answer(method.name, args) } as T

    /**
     * A new value is built on every get().
     */
    private fun <T> provider(value: () -> T) = Provider { value() }

    @Before
    fun setUp() {
        server = StubServer().start()
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        // The server builds the config for its own host and port, so the holder routes requests
        // here.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        holder = LoadBalancerHolder(
            stub<IConfigController> { name, _ -> if (name == "getConfig") config else null }, OkHttpClient.Builder(), json,
            stub<IAppMetaInfo> { name, _ -> if (name == "isDebug") false else null }, ApplicationProvider.getApplicationContext(),
        )
        // Fails the setup if the holder is not ready within 10 seconds.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        val device = stub<IDeviceInfo> { name, _ -> when (name) { "getSysId" -> 21; "getLocaleISO2" -> "en"; "getLocaleISO3" -> "eng"; else -> null } }
        // The scope settings and session proxies answer null to every call.
        val scope = stub<IScopeSettingsRepository> { _, _ -> null }
        val session = stub<ISessionNetworkingProxy> { _, _ -> null }
        // One content repository serves both graphs.
        val content = ContentRepositoryRx(ApplicationProvider.getApplicationContext(),
            ContentDataSource(OkHttpClient.Builder(), GsonBuilder(), holder, session, clock, device, scope), json, device, schedulers)
        val features = stub<IAppFeatures> { name, _ ->
            when (name) {
                "getSiteBaseUrl" -> "https://meldalor.example"
                "getStaticUrl" -> "https://static.example"
                "getNativeRules" -> IAppFeatures.NativeRules(true)
                "getNativeUserPages" -> IAppFeatures.NativeUserPages(false)
                "getNativeTermsAndConditions" -> IAppFeatures.NativeTermsAndConditions(false)
                "getEventsSettings" -> IAppFeatures.EventsSettings(IAppFeatures.EventsSettings.DisplayedScore(listOf(1)))
                "getShootoutsSettings" -> IAppFeatures.ShootoutsSettings(emptyList(), emptyList())
                else -> null
            }
        }
        // Reports FON_RU as the app variant; other calls give null.
        val meta = stub<IAppMetaInfo> { name, _ -> if (name == "getAppVariant") AppVariant.FON_RU else null }
        // The same runtime data instance is handed to both graphs.
        val runtimeData = RuntimeData(mutableMapOf())
        // Built here to supply the line mobile data source that EventGraph takes.
        val sport = SportGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { device }, provider { scope }, provider { content }, provider { runtimeData },
            provider { features }, provider { meta }, provider { stub<IThemeManager> { _, _ -> null } },
        )
        graph = EventGraph(
            provider { OkHttpClient.Builder() }, provider { GsonBuilder() }, provider { holder }, provider { session },
            provider { clock }, provider { device }, provider { ApplicationProvider.getApplicationContext() },
            provider { content }, provider { meta }, provider { features },
            provider { sport.lineMobileDataSource() }, provider { schedulers }, provider { PaperCacheFactory(clock) },
            provider { runtimeData },
        )
        // check throws IllegalStateException for a call from a thread not marked as ui.
        // executeChain records its payload array and chain config, openScreen records its payload,
        // and every call returns null.
        val router = stub<IRouter> { name, args ->
            check(onUi.get()) { "the router is called off the main thread" }
            if (name == "executeChain") {
                // The first argument arrives as an array of payloads and is copied into a list for
                // the assertions.
                @Suppress("UNCHECKED_CAST")
                chains += (args!![0] as Array<BaseScreenPayload>).toList() to args[1] as ScreenChainConfig
            }
            if (name == "openScreen") opened += args!![0] as BaseScreenPayload
            null
        }
        // Answers isSignedIn from the field; other calls give null.
        val watcher = stub<ISessionController.Watcher> { name, _ -> if (name == "isSignedIn") signedIn else null }
        // The discipline, event, full-URL and sign-up sources come from the event graph. Features,
        // schedulers, router, watcher, device and meta are the objects built above, and the
        // remaining parts are null-answering proxies.
        handler = IntentHandler(
            appFeatures = features,
            schedulersProvider = schedulers,
            lotteryUC = stub { _, _ -> null },
            disciplineContentRepository = graph.disciplineContentRepository(),
            getPayloadForDeepLinkUC = stub { _, _ -> null },
            eventRepository = graph.eventRepository(),
            fullUrlRepository = graph.fullUrlRepository(),
            context = ApplicationProvider.getApplicationContext(),
            router = router,
            gson = gson,
            sessionWatcher = watcher,
            sessionUpdater = stub { _, _ -> null },
            analyticsController = stub { _, _ -> null },
            sendEventViewOpenUC = stub { _, _ -> null },
            loyaltyController = stub { _, _ -> null },
            inAppMessagingPopupsUC = stub { _, _ -> null },
            deviceInfo = device,
            signUpProcessUrlUC = graph.signUpProcessUrlUC(),
            identProcessUrlUC = stub { _, _ -> null },
            webGamesRedirectRepository = stub { _, _ -> null },
            themeManager = stub { _, _ -> null },
            appMetaInfo = meta,
            urlFormatter = stub { _, _ -> null },
            getQuickGamesProductsUC = stub { _, _ -> null },
        )
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    /**
     * Blocks for the handler's result; initial marks the intent as the one the app was started
     * with.
     */
    private fun open(link: String, initial: Boolean = false): UriHandleResult =
        handler.handleIntent(Intent(Intent.ACTION_VIEW, Uri.parse(link)), initial).blockingGet()

    @Test
    fun aLiveEventLinkOpensItsLineAndARulesLinkItsScreen() {
        // Once the repository is refreshed, the alias football maps to discipline 1.
        server.area<ContentArea>().put("Content.SportPage", "football", mapOf("sportId" to 1, "name" to "Football"))
        assertTrue(graph.disciplineContentRepository().refreshInfo().subscribeOn(Schedulers.io()).blockingAwait(10, TimeUnit.SECONDS))

        // The line opens as the root screen, with no top screen under it.
        assertEquals(UriHandleResult.Ok, open("https://meldalor.example/live/football/101/1001", initial = true))
        // single() fails unless exactly one chain was executed.
        val (payloads, config) = chains.single()
        val line = payloads.single() as LinePayload
        // From /live/football/101/1001 the payload gets the live line, discipline 1 through the
        // football alias, and tournament 101.
        assertEquals(Triple(LineType.LIVE, 1, 101), Triple(line.lineType, line.disciplineId, line.tournamentId))
        assertTrue(config is ScreenChainConfig.Root)
        // The event was looked up on the line server before the line opened.
        assertTrue(server.log.any { it.startsWith("GET /events/event") })

        // A later link to the native rules is pushed on top, and the app's table gives its screen.
        assertEquals(UriHandleResult.Ok, open("https://www.meldalor.example/rules"))
        val (rules, rulesConfig) = chains.last()
        assertTrue(rulesConfig is ScreenChainConfig.Forward)
        // The screen table maps the rules payload to a NativeContentScreenV2.
        assertTrue(ActivityScreens.screensManager(stub { _, _ -> null }).getScreen(rules.single() as NativeContentPayloadV2) is NativeContentScreenV2)

        // Started by a link that is not a root screen, the app puts the top screen under it.
        assertEquals(UriHandleResult.Ok, open("https://meldalor.example/rules", initial = true))
        val (started, startedConfig) = chains.last()
        // The chain lists the top screen first, then the rules screen.
        assertTrue(started[0] is TopPayload && started[1] is NativeContentPayloadV2)
        assertTrue(startedConfig is ScreenChainConfig.Root)
    }

    @Test
    fun aShortLinkIsExpandedAndHandledAsItsFullAddress() {
        // The short alias a1b2 points to a bets address with a numeric discipline segment.
        server.area<ShortLinkArea>().shorten("a1b2", "https://meldalor.example/bets/42/101")
        // The handler expands the short link through the full-URL repository before matching it.
        assertEquals(UriHandleResult.Ok, open("https://meldalor.example/s/a1b2"))
        val line = chains.single().first.single() as LinePayload
        // A numeric alias is the discipline itself.
        assertEquals(Triple(LineType.UPCOMING, 42, 101), Triple(line.lineType, line.disciplineId, line.tournamentId))

        // An unknown short link opens nothing on a later intent.
        open("https://meldalor.example/s/zzzz")
        // Still only the chain from the a1b2 link.
        assertEquals(1, chains.size)
    }

    @Test
    fun aSignedInOnlyLinkGoesThroughSignInAndASignedOutOnlyOneIsRefused() {
        // Signed out, a deposit link opens sign-in instead of payments.
        assertEquals(UriHandleResult.Ok, open("https://meldalor.example/deposit"))
        val signIn = chains.single().first.single() as SignInPayload
        val redirect = signIn.redirectOnSuccess as SignInPayload.RedirectOnSuccess.Payload
        // A successful sign-in then leads to the payment screen.
        assertTrue(redirect.payload is PaymentPayload)

        signedIn = true
        // Signed in, the /login link is refused with SignOutRequired and opens nothing.
        assertEquals(UriHandleResult.ScreenUnavailable.SignOutRequired, open("https://meldalor.example/login"))
        assertEquals(1, chains.size)
    }

    @Test
    fun theLinkStepsOpenAKnownGameInTheLobbyAndPutTheDefaultScreenUnderAStartingLink() {
        // A single product; as the assertions show, the alias crash matches it and dice does not.
        val game = QuickGameProduct(null, null, "studio", false, "Crash", "", "crash", 1.0)
        // Applies the lobby step to the given products and waits for it. It then returns the
        // quickGamesType of the single payload in the last executed chain.
        fun lobby(alias: String, products: FallibleInstance<List<QuickGameProduct>>): String {
            Single.wrap(LinkToQuickGamesLobby(alias, handler, false, ScreenChainConfig.Forward())(products)).blockingGet()
            return (chains.last().first.single() as QuickGamesNativeLobbyPayload).quickGamesType
        }
        // A known alias opens the lobby on that game's type.
        assertEquals("crash", lobby("crash", FallibleInstance.Success(listOf(game))))
        // A game the products do not hold, or products that failed to load, open the lobby itself.
        assertEquals("lobby", lobby("dice", FallibleInstance.Success(listOf(game))))
        assertEquals("lobby", lobby("crash", FallibleInstance.Error(stub<IErrorData> { _, _ -> null })))

        // A starting link sets the default screen as the root first, then opens its payload over it.
        val payload = QuickGamesNativeLobbyPayload("lobby")
        // With initial set to true, a Root chain holding only TopPayload is executed, and then the
        // payload is opened over it through openScreen.
        LinkToUsingDefaultScreenConfig(true, handler, ScreenChainConfig.Root(), payload)(Unit).blockingGet()
        assertTrue(chains.last().first.single() is TopPayload && chains.last().second is ScreenChainConfig.Root)
        assertEquals(listOf<BaseScreenPayload>(payload), opened)
        // A later link opens its payload at once.
        val before = chains.size
        // With initial set to false, the payload is opened at once, the result is Ok and no chain
        // is added.
        assertEquals(UriHandleResult.Ok, LinkToUsingDefaultScreenConfig(false, handler, ScreenChainConfig.Root(), payload)(Unit).blockingGet())
        assertEquals(before, chains.size)
        // The second openScreen call comes from the later link.
        assertEquals(2, opened.size)
    }
}
