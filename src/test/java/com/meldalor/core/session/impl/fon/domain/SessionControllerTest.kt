/*
 * Runs SessionController against a StubServer over real HTTP to check sign-in, keep-alive and the
 * sign-out path after a session expires. setUp starts the server, parses the server's config area
 * into a ConfigDTO and waits up to ten seconds for LoadBalancerHolder to become ready; every
 * request below depends on that. controller() wires the session objects with real network data
 * sources and reflection stubs for the other collaborators. signIn then hands an opened session to
 * the controller through UpdateSessionUC. JUnit builds a new test object for each test, so fields
 * such as clockOffsetMillis and processDataCleared start fresh every time.
 */
package com.meldalor.core.session.impl.fon.domain

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.meldalor.analytics.api.domain.controller.IAnalyticsController
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.client.api.domain.IClientController
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.TestAppMetaInfo
import com.meldalor.core.currency.domain.CurrencyFactory
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.session.api.domain.data.SignOutEvent
import com.meldalor.core.session.impl.fon.domain.callback.SessionExpiredCallback
import com.meldalor.core.session.impl.fon.domain.repository.AuthProcessRepository
import com.meldalor.core.session.impl.fon.domain.storage.AuthProcessLocalDataSource
import com.meldalor.core.session.api.domain.ICredentials
import com.meldalor.core.session.api.domain.storage.ICredentialsStorage
import com.meldalor.core.session.impl.fon.domain.storage.SessionInfoStorage
import com.meldalor.core.session.impl.fon.domain.usecase.auth.UpdateSessionUC
import com.meldalor.core.session.impl.fon.network.AuthProcessRemoteDataSource
import com.meldalor.core.session.impl.fon.network.SessionDataSource
import com.meldalor.core.session.impl.fon.network.SessionNetworkingProxy
import com.meldalor.core.session.impl.fon.network.mapper.AuthProcessRequestMapper
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.web.domain.repository.IProcessDataRepository
import com.solrerix.core.common.data.None
import com.solrerix.domain.core.security.model.SecurityInfo
import io.reactivex.Single
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.Accounts
import stub.server.ConfigArea
import stub.server.StubServer
import stub.server.accounts

@RunWith(RobolectricTestRunner::class)
class SessionControllerTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val gson = Gson()

    /** The requests' clock runs an hour ahead of the sign-in, so a session error may sign in again. */
    private var clockOffsetMillis = 0L
    /**
     * Real time plus clockOffsetMillis; only the auth and session data sources take this clock,
     * while SessionInfoStorage gets its own stub clock on plain real time.
     */
    private val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() + clockOffsetMillis }
    /**
     * Set by the IProcessDataRepository stub when its clear method is called, so the sign-out test
     * can check that process data was wiped.
     */
    private var processDataCleared = false

    /** Credentials kept in memory: the app's CredentialsStorage needs the AndroidKeyStore, which Robolectric lacks. */
    private val credentials = object : ICredentialsStorage {
        // Both fields stay null until saved, and clearCredentials resets both.
        var clientId: Long? = null
        var password: CharArray? = null
        // Returns null if either part is missing; the password array handed out is the stored one,
        // not a copy.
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

    /**
     * Every method of the proxy answers by its name alone and ignores its arguments; names the
     * lambda does not recognise get null, so a stubbed method with a primitive return type must be
     * answered explicitly.
     */
    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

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
        // Setup fails if the holder is not ready within 10 seconds, because every data source
        // below resolves its host through it.
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    /** The session graph as SessionModule wires it, against the stand-in backend. */
    private fun controller(): SessionController {
        // Answers any method with a passing SecurityInfo, whatever the method's name.
        val security = stub<ISecurityController> { Single.just(SecurityInfo(isRoot = false, isEmulator = false)) }
        val deviceInfo = stub<IDeviceInfo> { if (it == "getLocaleISO2") "en" else if (it == "getLocaleISO3") "eng" else if (it == "getSysId") 21 else null }
        // A lambda rather than one builder, so each data source gets its own OkHttpClient.Builder
        // with its own RequestTagsInterceptor.
        val http = { OkHttpClient.Builder().addInterceptor(RequestTagsInterceptor()) }
        val authProcessRepository = AuthProcessRepository(
            AuthProcessLocalDataSource(app),
            AuthProcessRemoteDataSource(http(), GsonBuilder(), holder, clock, deviceInfo, AuthProcessRequestMapper()),
            security,
        )
        // The same proxy instance goes to both SessionDataSource and SessionController, so both
        // work with one auth repository and one expiry callback.
        val proxy = SessionNetworkingProxy(SessionExpiredCallback(app), authProcessRepository)
        return SessionController(
            stub<IClientController> { null },
            SessionDataSource(http(), GsonBuilder(), holder, proxy, clock, deviceInfo),
            SessionInfoStorage(app, stub<IClock> { System.currentTimeMillis() }),
            credentials,
            CurrencyFactory(TestAppMetaInfo()),
            proxy,
            stub<IAnalyticsController> { if (it == "getAdvertInfo") Single.just(None) else null },
            security,
            stub<IProcessDataRepository> { if (it == "clear") processDataCleared = true; null },
        )
    }

    /** A session the server has opened, handed over the way the login process does (UpdateSessionUC). */
    private fun signIn(controller: SessionController, account: Accounts.Account, password: String) {
        // The stored password is what a later sign-in attempt can use; the expiry test changes the
        // server-side password so that such an attempt fails.
        controller.consumer.saveCredentials(account.clientId, password.toCharArray())
        // The server opens the session directly, without an auth process; only the resulting
        // client id and fsid reach the controller.
        val opened = server.accounts.openSession(account)
        val result = UpdateSessionUC(controller)(opened.clientId, opened.fsid).blockingGet()
        // The result's text is passed as the failure message, so a failed handover shows its
        // error.
        assertTrue(result.toString(), result is FallibleInstance.Success)
    }

    @Test
    fun signedInSessionIsKeptAliveAndItsInfoRead() {
        val account = server.accounts.create("bob@example.com", "pw-1").apply { saldo = 125.5 }
        val controller = controller()
        signIn(controller, account, "pw-1")
        val session = server.accounts.sessions.getValue(controller.watcher.fsid!!)
        // Zeroed so that the later check that it has grown proves updateSession reached this
        // server session.
        session.lastSeenMillis = 0

        val info = (controller.updater.updateSession().blockingGet() as FallibleInstance.Success).instance

        assertTrue(controller.watcher.isSignedIn)
        assertEquals(account.clientId, info.clientId)
        assertEquals(125.5, info.saldo, 0.0)
        assertEquals("RUB", info.currency.currency.currencyCode)
        // The returned info is also what the watcher holds afterwards as the signed-in session
        // info.
        assertEquals(info, controller.watcher.signInSessionInfo)
        assertTrue(session.lastSeenMillis > 0)
    }

    @Test
    fun expiredSessionThatCannotSignInAgainEndsInSignOut() {
        val account = server.accounts.create("carol@example.com", "pw-1")
        val controller = controller()
        signIn(controller, account, "pw-1")
        val signOuts = controller.watcher.rxSignOutEvent.test()
        // The server ends the session and the password was changed elsewhere.
        server.accounts.sessions.clear()
        account.password = "pw-2"
        // Set only after sign-in, so only the update and the retry it may trigger see the shifted
        // time.
        clockOffsetMillis = TimeUnit.HOURS.toMillis(1)

        val result = controller.updater.updateSession().blockingGet()

        assertTrue(result.toString(), result is FallibleInstance.Error)
        // awaitCount waits for the event, since it may arrive after updateSession has returned;
        // exactly one SESSION_EXPIRED is expected.
        signOuts.awaitCount(1).assertValue(SignOutEvent.SESSION_EXPIRED)
        assertFalse(controller.watcher.isSignedIn)
        assertNull(controller.watcher.credentials)
        assertNull(controller.watcher.sessionInfo)
        // Signing out clears the stored credentials and session info, and also calls clear on the
        // process data repository.
        assertTrue(processDataCleared)
    }
}
