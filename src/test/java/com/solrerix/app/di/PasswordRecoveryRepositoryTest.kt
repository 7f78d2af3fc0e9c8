package com.solrerix.app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.converter.IJSONConverter
import com.meldalor.core.commons.helper.HmacSigner
import com.meldalor.core.config.api.domain.IConfigController
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.core.impl.fon.ui.locale.LocaleManager
import com.meldalor.feature.settings.impl.fon.domain.repository.LocaleSettingsRepository
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.data.locale.impl.LocaleRepository
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Some
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
import java.lang.reflect.Proxy
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stub.server.ConfigArea
import stub.server.PasswordRecoveryArea
import stub.server.StubServer
import stub.server.accounts

/**
 * Password recovery V2 through its use cases and repository, as PasswordRecoveryGraph wires them, against the
 * stand-in backend: the code is sent to the contact, a wrong code is refused, the right one lets
 * a new password be set, and signing in then works with it.
 */
@RunWith(RobolectricTestRunner::class)
class PasswordRecoveryRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context)
    private val gson = Gson()

    @After
    fun stop() = server.close()

    private inline fun <reified T> stub(crossinline answer: (String) -> Any?): T =
        Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ -> answer(method.name) } as T

    private fun graph(): PasswordRecoveryGraph {
        val json = object : IJSONConverter {
            override fun serialize(obj: Any): String = gson.toJson(obj)
            override fun <T> deserialize(clazz: Class<T>, json: String): T = gson.fromJson(json, clazz)
        }
        val config = gson.fromJson(
            server.area<ConfigArea>().config("127.0.0.1:${server.port}", "fbc", false).toString(), ConfigDTO::class.java)
        val holder = LoadBalancerHolder(
            stub<IConfigController> { if (it == "getConfig") config else null }, OkHttpClient.Builder(), json,
            component.appMetaInfo(), ApplicationProvider.getApplicationContext(),
        )
        assertTrue(holder.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        val clock = object : IClock { override fun getCurrentTimeMillis() = System.currentTimeMillis() }
        val appMetaInfo = component.appMetaInfo()
        val localeManager = LocaleManager(context, appMetaInfo,
            LocaleSettingsRepository(context.getSharedPreferences("locale_settings", Context.MODE_PRIVATE), appMetaInfo))
        return PasswordRecoveryGraph(
            component, { context }, { OkHttpClient.Builder() }, { component.gsonBuilder() }, { holder },
            { stub<ISessionNetworkingProxy> { null } }, { clock }, { component.applicationGraph.deviceInfoProvider.get() },
            { LocaleRepository(localeManager) }, { stub<IContentRepository> { null } }, { null }, { null }, { null }, { null },
        )
    }

    /** Signs in through the login process with the password, signed as the app signs it. */
    private fun signIn(login: String, password: String): String? {
        val body = linkedMapOf<String, Any?>("loginIdent" to login, "loginMethod" to "login")
        HmacSigner.sign(body, password.toCharArray())
        val request = Request.Builder().url("${server.baseUrl}session/login/createProcess")
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
        OkHttpClient().newCall(request).execute().use { response ->
            return gson.fromJson(response.body!!.string(), Map::class.java)["processState"] as String?
        }
    }

    @Test
    fun theRightCodeLetsANewPasswordBeSetAndSignInWorksWithIt() = runBlocking {
        server.accounts.create("+79990001122", "old-secret")
        val graph = graph()
        val repository = graph.repositoryProvider.get()

        val created = graph.createProcessUCProvider.get()(PasswordRecoveryType.PHONE, "+79990001122")
        val waiting = (created as FResult.Success).data as PasswordRecoveryProcessState.WaitForSmsCode
        assertEquals(PasswordRecoveryArea.CODE_LENGTH, waiting.codeLength)

        val wrong = graph.sendCodeUCProvider.get()("wrong")
        assertEquals(waiting.copy(checkCodeRemainingAttempts = 2), (wrong as FResult.Success).data)
        val error = repository.processErrorEvent.first() as Some
        assertEquals(PasswordRecoveryErrorEvent.ERROR_CODE_WRONG_CODE, (error.value as PasswordRecoveryErrorEvent.ProcessError).errorCode)

        val code = server.area<PasswordRecoveryArea>().codeOf("+79990001122")!!
        val confirmed = graph.sendCodeUCProvider.get()(code)
        assertTrue((confirmed as FResult.Success).data is PasswordRecoveryProcessState.WaitForPassword)

        val set = graph.setPasswordUCProvider.get()("new-secret")
        assertTrue((set as FResult.Success).data is PasswordRecoveryProcessState.Completed)
        assertEquals("rejected", signIn("+79990001122", "old-secret"))
        assertEquals("completed", signIn("+79990001122", "new-secret"))
    }
}
