/*
 * Runs password recovery V2 below the UI, calling the use cases and repository that the
 * component's v2ScreensGraph provides, against a StubServer. graph() must run before any use case,
 * because it loads the config and waits for the load balancer. The use-case results are checked as
 * FResult.Success states, and a refused code is checked through the repository's error event flow.
 * A direct, signed HTTP login then proves which password the server accepts.
 */
package com.solrerix.app.di

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import com.google.gson.Gson
import com.meldalor.core.commons.helper.HmacSigner
import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.Some
import com.solrerix.domain.password_recovery.model.PasswordRecoveryErrorEvent
import com.solrerix.domain.password_recovery.model.PasswordRecoveryProcessState
import com.solrerix.domain.password_recovery.model.PasswordRecoveryType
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
import stub.server.PasswordRecoveryArea
import stub.server.StubServer
import stub.server.accounts
import com.solrerix.app.AppTestRunner
import okhttp3.HttpUrl.Companion.toHttpUrl

/**
 * Password recovery V2 through its use cases and repository, as PasswordRecoveryGraph (made by V2ScreensGraph) wires them, against the
 * stand-in backend: the code is sent to the contact, a wrong code is refused, the right one lets
 * a new password be set, and signing in then works with it.
 */
@RunWith(AppTestRunner::class)
class PasswordRecoveryRepositoryTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val server = StubServer().start()
    private val component = BettingAppComponent.of(context).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val gson = Gson()

    @After
    fun stop() {
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * The config and load balancer are awaited here, so every use case taken from the returned
     * graph talks to a ready backend.
     */
    private fun graph(): PasswordRecoveryGraph {
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        return component.v2ScreensGraph.passwordRecoveryGraph
    }

    /** Signs in through the login process with the password, signed as the app signs it. */
    private fun signIn(login: String, password: String): String? {
        // A LinkedHashMap keeps the order the fields were put in. HmacSigner.sign gets the map
        // before serialization, so the JSON sent is the map as it stands after signing.
        val body = linkedMapOf<String, Any?>("loginIdent" to login, "loginMethod" to "login")
        HmacSigner.sign(body, password.toCharArray())
        val request = Request.Builder().url("${server.baseUrl}session/login/createProcess")
            .post(gson.toJson(body).toRequestBody("application/json".toMediaType())).build()
        // use closes the response. body!! throws if there is none, and the result is the
        // processState field, or null when the reply lacks it.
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
        // The code length in the state matches the server's CODE_LENGTH, which shows that the
        // length is carried from the server's answer into the state.
        assertEquals(PasswordRecoveryArea.CODE_LENGTH, waiting.codeLength)

        val wrong = graph.sendCodeUCProvider.get()("wrong")
        // A wrong code still succeeds as a call, returning the same waiting state with only the
        // remaining attempts changed, here to 2. Data class equality with copy checks that every
        // other field is unchanged.
        assertEquals(waiting.copy(checkCodeRemainingAttempts = 2), (wrong as FResult.Success).data)
        // first() suspends until the flow emits, then the cast fails unless the value is a Some
        // holding the error.
        val error = repository.processErrorEvent.first() as Some
        assertEquals(PasswordRecoveryErrorEvent.ERROR_CODE_WRONG_CODE, (error.value as PasswordRecoveryErrorEvent.ProcessError).errorCode)

        val code = server.area<PasswordRecoveryArea>().codeOf("+79990001122")!!
        val confirmed = graph.sendCodeUCProvider.get()(code)
        // The issued code moves the process on to waiting for the password.
        assertTrue((confirmed as FResult.Success).data is PasswordRecoveryProcessState.WaitForPassword)

        val set = graph.setPasswordUCProvider.get()("new-secret")
        assertTrue((set as FResult.Success).data is PasswordRecoveryProcessState.Completed)
        // The old password must now be rejected and the new one completed, proving the server
        // stored the change.
        assertEquals("rejected", signIn("+79990001122", "old-secret"))
        assertEquals("completed", signIn("+79990001122", "new-secret"))
    }
}
