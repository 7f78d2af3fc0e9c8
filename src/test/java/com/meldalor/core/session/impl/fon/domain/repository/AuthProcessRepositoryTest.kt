/*
 * Drives AuthProcessRepository through the stub server's auth API, covering password sign-in,
 * two-factor codes, the captcha and rules steps, and restoring or cancelling a started process.
 * Setup matches the session test: the server starts, its config is parsed into a ConfigDTO and the
 * load balancer must be ready within ten seconds. Each repository() call builds a new repository
 * over the same AuthProcessLocalDataSource storage, so a second instance can pick up a process id
 * stored by the first. The step methods take no process id and act on the repository's current
 * process, returning its next AuthProcess state.
 */
package com.meldalor.core.session.impl.fon.domain.repository

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor
import com.meldalor.core.security.api.domain.ISecurityController
import com.meldalor.core.session.api.domain.data.authprocess.AuthMethod
import com.meldalor.core.session.api.domain.data.authprocess.AuthProcess
import com.meldalor.core.session.api.domain.data.authprocess.LoginMethod
import com.meldalor.core.session.impl.fon.domain.storage.AuthProcessLocalDataSource
import com.meldalor.core.session.impl.fon.network.AuthProcessRemoteDataSource
import com.meldalor.core.session.impl.fon.network.mapper.AuthProcessRequestMapper
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.core.common.data.Some
import com.solrerix.domain.core.security.model.SecurityInfo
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
import stub.server.AuthApi
import stub.server.ConfigArea
import stub.server.StubServer
import stub.server.accounts

@RunWith(RobolectricTestRunner::class)
class AuthProcessRepositoryTest {

    private lateinit var server: StubServer
    private lateinit var holder: LoadBalancerHolder
    private val app: Application = ApplicationProvider.getApplicationContext()
    private val gson = Gson()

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
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
    }

    @After
    fun tearDown() {
        holder.stopUpdating()
        server.close()
    }

    /**
     * A new repository on every call, with a clock on real time, a device stub that answers only
     * getLocaleISO3, and a security check that always passes.
     */
    private fun repository() = AuthProcessRepository(
        AuthProcessLocalDataSource(app),
        AuthProcessRemoteDataSource(
            OkHttpClient.Builder().addInterceptor(RequestTagsInterceptor()),
            GsonBuilder(),
            holder,
            stub<IClock> { System.currentTimeMillis() },
            stub<IDeviceInfo> { if (it == "getLocaleISO3") "eng" else null },
            AuthProcessRequestMapper(),
        ),
        stub<ISecurityController> { Single.just(SecurityInfo(isRoot = false, isEmulator = false)) },
    )

    /**
     * Unwraps a Success; an Error causes a ClassCastException, so a failed step stops the test at
     * that call.
     */
    private fun <T> Single<FallibleInstance<T>>.result(): T =
        (blockingGet() as FallibleInstance.Success<T>).instance

    /**
     * The captcha answer is a JSON object with a single token field; the tests expect "solved" to
     * pass and "guess" to be asked again.
     */
    private fun captcha(token: String) = JsonObject().apply { addProperty("token", token) }

    @Test
    fun newAccountSignsInWithItsPasswordAndAWrongPasswordIsRefused() {
        val account = server.accounts.create("alice@example.com", "secret-1")
        val repository = repository()

        val completed = repository.createProcess("alice@example.com", "secret-1".toCharArray(), LoginMethod.EMAIL).result()
        assertTrue(completed is AuthProcess.Completed)
        completed as AuthProcess.Completed
        assertEquals(account.clientId, completed.clientID)
        // The server knows the returned fsid as a session of this client, which shows the
        // completed process really opened a session.
        assertEquals(account.clientId, server.accounts.touch(completed.fsid, completed.clientID)?.clientId)
        // The completed process is also the value rxAuthProcess now holds.
        assertEquals(Some(completed), repository.rxAuthProcess.value)

        val rejected = repository.createProcess("alice@example.com", "secret-2".toCharArray(), LoginMethod.EMAIL).result()
        // A wrong password comes back as a successful Single holding Rejected, not as an Error,
        // and it carries the server's WRONG_CREDENTIALS code.
        assertEquals(AuthApi.WRONG_CREDENTIALS, (rejected as AuthProcess.Rejected).rejectionCode)
    }

    @Test
    fun twoFactorCodeMustMatchAndSpentAttemptsRejectTheProcess() {
        val account = server.accounts.create("+70000000001", "pw")
        // Giving the account a code is what makes the phone sign-in below stop at the 2FA method
        // choice.
        server.area<AuthApi>().checks(account).twoFactorCode = "4321"
        val repository = repository()

        val methods = repository.createProcess("+70000000001", "pw".toCharArray(), LoginMethod.PHONE).result()
        // Phone sign-in offers PHONE then EMAIL, in that order.
        assertEquals(listOf(AuthMethod.PHONE, AuthMethod.EMAIL), (methods as AuthProcess.Waiting2FAMethod).allowedAuthMethods.map { it.authMethod })
        val waiting = repository.set2FAMethod(AuthMethod.PHONE).result() as AuthProcess.Waiting2FACode
        // 4 matches the length of the code set above; the resend interval is expected to be
        // 60_000.
        assertEquals(4, waiting.codeLength)
        assertEquals(60_000L, waiting.resendInterval)

        // A wrong code while attempts remain gives an Error, not a Rejected state, and the process
        // stays open for the right code.
        assertTrue(repository.check2FACode("1111").blockingGet() is FallibleInstance.Error)
        assertTrue(repository.check2FACode("4321").result() is AuthProcess.Completed)

        // Another process spends all its attempts: it is rejected and its id forgotten.
        repository.createProcess("+70000000001", "pw".toCharArray(), LoginMethod.PHONE).result()
        repository.set2FAMethod(AuthMethod.EMAIL).result()
        repository.check2FACode("0000").blockingGet()
        repository.check2FACode("0000").blockingGet()
        // Three wrong codes in all: the first two give errors, and the third gives Rejected as a
        // success.
        assertTrue(repository.check2FACode("0000").result() is AuthProcess.Rejected)
        // After the rejection no process remains, so even the right code gives an Error.
        assertTrue(repository.check2FACode("4321").blockingGet() is FallibleInstance.Error)
    }

    @Test
    fun captchaThenRulesAreRequiredBeforeTheSessionOpens() {
        val account = server.accounts.create("bob", "pw")
        server.area<AuthApi>().checks(account).apply { captcha = true; rules = true }
        val repository = repository()

        // Login by account passes the client id as text.
        assertTrue(repository.createProcess(account.clientId.toString(), "pw".toCharArray(), LoginMethod.ACCOUNT).result() is AuthProcess.WaitingCaptcha)
        // A wrong captcha keeps the process at WaitingCaptcha instead of failing it.
        assertTrue(repository.checkCaptcha(captcha("guess")).result() is AuthProcess.WaitingCaptcha)
        // Rules come only after the captcha is solved, and accepting them completes the process.
        assertTrue(repository.checkCaptcha(captcha("solved")).result() is AuthProcess.WaitingAcceptRules)
        assertTrue(repository.acceptRules().result() is AuthProcess.Completed)
    }

    @Test
    fun aStartedProcessIsRestoredFromItsStoredIdAndACancelledOneIsForgotten() {
        val account = server.accounts.create("carol", "pw")
        server.area<AuthApi>().checks(account).rules = true
        // This repository is dropped right away; only the process id it stored carries over to the
        // next one.
        repository().createProcess("carol", "pw".toCharArray(), LoginMethod.ACCOUNT).result()

        val restarted = repository()
        // The new repository rebuilds the current process from the stored id and returns it
        // wrapped in Some.
        val restored = restarted.updateAuthProcess().result()
        assertTrue((restored as Some).value is AuthProcess.WaitingAcceptRules)

        assertTrue(restarted.cancelProcess().result() is AuthProcess.Cancelled)
        // After the cancel no process remains, so a further step gives an Error.
        assertTrue(restarted.acceptRules().blockingGet() is FallibleInstance.Error)
    }
}
