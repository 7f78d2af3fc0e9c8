/*
 * Starts a StubServer and points a LoadBalancerHolder at it through a config from the server's
 * ConfigArea. On top of that it builds the session parts (auth repository, SessionNetworkingProxy,
 * SessionController) and the ProfileGraph, wired as the app graph would hand them over. The
 * constructor blocks until the balancer is ready, so every test has a working network stack right
 * away. signIn creates an account and opens a session on the server, then passes the session to
 * the session controller and the profile. close must run after each test to stop the balancer's
 * updates and shut the server. The stub helper builds interface proxies that answer by method name
 * for any part a test does not exercise.
 */
package com.meldalor.history

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.async.ISchedulerProvider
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
import com.solrerix.app.di.ProfileGraph
import com.solrerix.core.common.data.None
import com.solrerix.domain.core.security.model.SecurityInfo
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Proxy
import java.util.Locale
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.Assert.assertTrue
import stub.server.Accounts
import stub.server.ConfigArea
import stub.server.StubServer
import stub.server.accounts

/**
 * The stand-in backend, the load balancer pointed at it through the config's hosts, and the app's
 * session and profile parts over it (as the app graph hands them over), with a signed-in client;
 * for the Robolectric tests of the history part.
 */
internal class SignedInFixture {
    /**
     * The server starts as soon as the fixture is created, before init reads its config and port.
     */
    val server: StubServer = StubServer().start()
    val app: Application = ApplicationProvider.getApplicationContext()
    val gson = Gson()
    /**
     * The holder, session, proxy and profile are assigned in init because each one depends on
     * parts built there.
     */
    val holder: LoadBalancerHolder
    val session: SessionController
    val profile: ProfileGraph
    /**
     * This is set only by signIn, so reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var account: Accounts.Account

    /** Credentials kept in memory: the app's CredentialsStorage needs the AndroidKeyStore, which Robolectric lacks. */
    private val credentials = object : ICredentialsStorage {
        var clientId: Long? = null
        var password: CharArray? = null
        override fun getCredentials(): ICredentials? {
            // Credentials exist only when both the id and the password are set. With either one
            // missing, the storage reports none.
            val id = clientId ?: return null
            val pw = password ?: return null
            return object : ICredentials { override val clientId = id; override val password = pw }
        }
        override fun saveCredentials(clientId: Long, password: CharArray) { this.clientId = clientId; this.password = password }
        override fun saveClientId(clientId: Long) { this.clientId = clientId }
        override fun savePassword(password: CharArray) { this.password = password }
        // Clearing resets both values, so getCredentials returns null afterwards.
        override fun clearCredentials() { clientId = null; password = null }
    }

    /**
     * The answer is chosen from the method name alone: arguments are ignored and overloads share
     * one answer. A method with a primitive return type needs a non-null answer, or the proxy call
     * throws a NullPointerException.
     */
    inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
    /**
     * The device reports English through both its two-letter and three-letter locale codes; every
     * other call returns null.
     */
    val deviceInfo = stub<IDeviceInfo> { if (it == "getLocaleISO2") "en" else if (it == "getLocaleISO3") "eng" else if (it == "getSysId") 21 else null }
    /**
     * This is a lambda, so each caller gets a new OkHttpClient.Builder with the
     * RequestTagsInterceptor already added.
     */
    val http = { OkHttpClient.Builder().addInterceptor(RequestTagsInterceptor()) }
    val proxy: SessionNetworkingProxy
    /**
     * The trampoline UI scheduler runs UI-bound work on the calling thread, so no Android main
     * looper has to be driven for it.
     */
    val schedulers = object : ISchedulerProvider {
        override val ioScheduler: Scheduler = Schedulers.io()
        override val computationScheduler: Scheduler = Schedulers.computation()
        override val uiScheduler: Scheduler = Schedulers.trampoline()
    }
    /**
     * The locale is fixed to English, both as a single value and as a stream.
     */
    val localeManager = stub<ILocaleManager> { if (it == "getRxLocale") Observable.just(Locale.ENGLISH) else if (it == "getLocale") Locale.ENGLISH else null }

    /** The app's features with the coupon sale and the new bets history API switched on or off. */
    fun features(betsHistoryApi: Boolean = true): IAppFeatures = stub {
        // getBet builds its Bet with betsHistoryApi as the fifth argument. Coupon sale is off, and
        // getApiEndpoints returns an empty map.
        when (it) {
            "isCouponSellAllowed" -> false
            "getBet" -> IAppFeatures.Bet(false, false, null, false, betsHistoryApi, null)
            "getStaticUrl" -> "https://static.example"
            "getApiEndpoints" -> emptyMap<String, List<String>>()
            else -> null
        }
    }

    init {
        // The config is generated for the server's own port on the loopback host, so the load
        // balancer resolves every API host to the StubServer.
        val config = gson.fromJson(server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null },
            OkHttpClient.Builder(), json, stub<IAppMetaInfo> { if (it == "isDebug") false else null }, app,
        )
        // Waits up to 10 seconds until the load balancer is ready, and fails the fixture
        // otherwise. No request can go out before this.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        // Every method of this stub returns the same Single, which reports a device that is
        // neither rooted nor an emulator.
        val security = stub<ISecurityController> { Single.just(SecurityInfo(isRoot = false, isEmulator = false)) }
        val authProcessRepository = AuthProcessRepository(
            AuthProcessLocalDataSource(app),
            AuthProcessRemoteDataSource(http(), GsonBuilder(), holder, clock, deviceInfo, AuthProcessRequestMapper()),
            security,
        )
        // The proxy takes the auth repository, and the SessionController below receives this same
        // instance.
        proxy = SessionNetworkingProxy(SessionExpiredCallback(app), authProcessRepository)
        val currencyFactory = CurrencyFactory(TestAppMetaInfo())
        // The client controller and process-data repository answer null to every call. The
        // analytics stub gives an empty advert info.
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
        // The profile shares the fixture's holder, proxy and session watcher, so its requests run
        // as the signed-in client.
        profile = ProfileGraph(
            { app }, { gson }, { http() }, { GsonBuilder() }, { holder }, { proxy }, { clock }, { deviceInfo },
            { session.watcher }, { currencyFactory }, { TestAppMetaInfo() }, { PaperCacheFactory(clock) },
        )
    }

    /** A new client signed in, as the login process and the coordinator hand the session over. */
    fun signIn(login: String = "lena@example.com"): Accounts.Account {
        // Each call creates a new account on the server, and the field keeps the latest one.
        account = server.accounts.create(login, "pw-1")
        // The credentials are saved before the session opens, as the login process does.
        session.consumer.saveCredentials(account.clientId, account.password.toCharArray())
        val opened = server.accounts.openSession(account)
        // Hands the server's clientId and fsid to the session controller, which fails the fixture
        // unless the update succeeds.
        assertTrue(UpdateSessionUC(session)(opened.clientId, opened.fsid).blockingGet() is FallibleInstance.Success)
        // The profile gets the new session info only after the session holds it.
        profile.profileConsumerProvider.get().acceptSessionInfo(session.watcher.sessionInfo)
        return account
    }

    fun close() {
        // Balancer updates stop before the server closes, so no refresh runs against a closed
        // port.
        holder.stopUpdating()
        server.close()
    }
}
