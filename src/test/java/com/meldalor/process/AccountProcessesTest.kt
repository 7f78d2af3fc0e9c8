/*
 * Runs the password, phone and e-mail change flows end to end. The app's graph is pointed at a
 * StubServer that each test instance starts, and before every test the config is loaded, the load
 * balancer made ready and an account signed in. Handle-based tests record each FlowCallback call
 * in steps. They advance by calling requestNext on a recorded callback, and awaitStep polls the
 * main looper until the wanted step appears after a given index. Orchestrator tests observe
 * viewState and processNonTerminalError instead and poll the last value. Assertions read the
 * server's account, so a flow passes only when the backend really changed.
 */
package com.meldalor.process

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonObject
import com.meldalor.core.config.api.network.dto.ConfigDTO
import com.meldalor.email.impl.fon.ui.data.EmailProcessError
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.orchestrator.IEmailOrchestratorViewModel
import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.domain.data.CreateProcess
import com.meldalor.passwordchange.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordchange.commons.domain.data.EnterCode
import com.meldalor.passwordchange.commons.domain.data.SetPassword
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessError
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator.IPhoneChangeOrchestratorViewModel
import com.meldalor.process.commons.ProcessBundleKeeper
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.meldalor.process.core.ProcessBundle
import com.solrerix.app.AppTestRunner
import com.solrerix.app.BettingApplication
import com.solrerix.app.di.BettingAppComponent
import com.solrerix.app.di.ProcessAccess
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.HttpUrl.Companion.toHttpUrl
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stub.server.AccountProcessArea
import stub.server.ConfigArea
import stub.server.Response
import stub.server.StubServer
import stub.server.accounts

/**
 * The password, phone and e-mail change processes as the graph makes their handles, on a session
 * signed in at the stand-in backend; each flow callback records what the handle asks of the screens.
 */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class AccountProcessesTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * JUnit makes a new instance per test method, so each test gets its own server; stop() closes
     * it.
     */
    private val server = StubServer().start()
    /**
     * The backend URL is redirected when the component is obtained, so the config load in signIn
     * already goes to the server.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    /**
     * A getter, so each use asks the server for the area again instead of caching it.
     */
    private val area get() = server.area<AccountProcessArea>()
    /**
     * The account exists on the server before signIn runs; its clientId keys every code the tests
     * read back.
     */
    private val account = server.accounts.create("alice@example.com", "secret-1")

    @Before
    fun signIn() {
        // The config is loaded first and the balancer made ready next, so requests have an
        // endpoint before any process starts; the 20 s timeout turns a hang into a failure.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        // blockingAwait with a timeout returns false rather than throwing when the balancer is not
        // ready within 10 s, hence the assertTrue.
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "alice@example.com", "secret-1")
        assertTrue(ProcessAccess.sessionWatcher(component).isSignedIn)
    }

    @After
    fun stop() {
        // Stops the balancer's periodic updates before the server they would query is closed.
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /** What the handle last asked for, by name, with its callback and error. */
    private class Step(val name: String, val callback: StateCallback<*>? = null, val error: AbstractProcessState.Error? = null, val state: AbstractProcessState? = null)

    /**
     * An append-only record of every callback; an index into it marks where a later wait starts
     * looking.
     */
    private val steps = mutableListOf<Step>()

    /**
     * Waits up to 10 s for a step named name at index after or later. Each round advances the main
     * looper's clock by 50 ms so posted and delayed work runs, then sleeps 20 ms. When a step
     * repeats it returns the newest match. On timeout it fails with the names seen so far and the
     * server's request log.
     */
    private fun awaitStep(name: String, after: Int): Step {
        val deadline = System.currentTimeMillis() + 10_000
        while (steps.drop(after).none { it.name == name } && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        return steps.drop(after).lastOrNull { it.name == name } ?: throw AssertionError("no $name in ${steps.map { it.name }}; requests ${server.log}")
    }

    @Suppress("UNCHECKED_CAST")
    private fun <T> Step.next(data: T): Int {
        val size = steps.size
        (callback as StateCallback<T>).requestNext(data)
        return size
    }

    /**
     * Steps that need an answer keep their StateCallback. Error, cancel, reject and complete keep
     * their ProcessState so tests can read errorCode or rejectionCode.
     */
    private val passwordFlow = object : PasswordChangeHandle.FlowCallback {
        override fun onError(processState: PasswordChangeHandle.ProcessState) { steps += Step("error", state = processState) }
        override fun onFailure(e: Throwable) { steps += Step("failure") }
        override fun onCancelled(processState: PasswordChangeHandle.ProcessState) { steps += Step("cancelled", state = processState) }
        override fun onCaptchaRequired(callback: StateCallback<CreateProcessWithCaptcha>) { steps += Step("captcha", callback) }
        override fun onComplete(processState: PasswordChangeHandle.ProcessState) { steps += Step("complete", state = processState) }
        override fun onProcessing(processState: PasswordChangeHandle.ProcessState) { steps += Step("processing") }
        override fun onRejected(processState: PasswordChangeHandle.ProcessState) { steps += Step("rejected", state = processState) }
        override fun createProcess(callback: StateCallback<CreateProcess>) { steps += Step("create", callback) }
        // The resend requester, the auth method details and the auth code are dropped; only the
        // callback and the error are kept.
        override fun enterCode(
            callback: StateCallback<EnterCode>, codeResendRequester: PasswordChangeHandle.ICodeResendRequester,
            error: AbstractProcessState.Error?, authCode: PasswordChangeHandle.ProcessState.AuthCode?, authMethod: AuthMethod?,
            authMethodInfo: String?, possibleAuthMethods: List<AuthMethod>, authMethodSetter: PasswordChangeHandle.IAuthMethodSetter,
        ) { steps += Step("code", callback, error) }
        override fun setPassword(callback: StateCallback<SetPassword>, error: AbstractProcessState.Error?) { steps += Step("password", callback, error) }
    }

    /**
     * startHandling is called before startNewProcess, the same order the failover test uses.
     */
    private fun passwordChange(): PasswordChangeHandle =
        ProcessAccess.processGraph(component).passwordChangeHandle(passwordFlow, false).apply { startHandling(); startNewProcess() }

    @Test
    fun `a password change signed with the current password, confirmed by code, replaces the password`() {
        passwordChange()
        // CreateProcess with its defaults gets past the create step, as the code step that follows
        // shows, unlike the explicit wrong password in the next test.
        var at = awaitStep("create", 0).next(CreateProcess())
        // Reads the code the server issued for this client and the PASSWORD kind; the !! fails the
        // test if the create step issued none.
        at = awaitStep("code", at).next(EnterCode(area.codeOf(account.clientId, AccountProcessArea.PASSWORD)!!))
        at = awaitStep("password", at).next(SetPassword("secret-2"))
        awaitStep("complete", at)

        // Reads the password stored on the server, so the change must have reached the backend.
        assertEquals("secret-2", account.password)
    }

    @Test
    fun `a wrong current password is an error, a wrong code asks again and the last wrong try rejects the process`() {
        passwordChange()
        var at = awaitStep("create", 0).next(CreateProcess("not-my-password"))
        // The error callback carries the server's WRONG_PASSWORD code in its ProcessState.
        assertEquals(AccountProcessArea.WRONG_PASSWORD, awaitStep("error", at).state!!.errorCode)

        // No new create step is awaited after the error; the first recorded create callback is
        // answered again, this time with the defaults.
        at = steps.first { it.name == "create" }.next(CreateProcess())
        at = awaitStep("code", at).next(EnterCode("000000"))
        // Each wrong code brings a fresh code step whose error is WRONG_CODE; here three wrong
        // codes in a row end in CODE_ATTEMPTS_SPENT.
        val again = awaitStep("code", at)
        assertEquals(AccountProcessArea.WRONG_CODE, again.error!!.errorCode)
        at = again.next(EnterCode("000000"))
        at = awaitStep("code", at).next(EnterCode("000000"))
        assertEquals(AccountProcessArea.CODE_ATTEMPTS_SPENT, awaitStep("rejected", at).state!!.rejectionCode)
        // After a rejected process the password is still the one used to sign in.
        assertEquals("secret-1", account.password)
    }

    @Test
    fun `an expired process is rejected at its next step`() {
        passwordChange()
        var at = awaitStep("create", 0).next(CreateProcess())
        val code = awaitStep("code", at)
        // Setting ttlMillis to 0 after the code step is reached makes the pending process expire,
        // so sending the correct code yields PROCESS_EXPIRED.
        area.ttlMillis = 0
        at = code.next(EnterCode(area.codeOf(account.clientId, AccountProcessArea.PASSWORD)!!))

        assertEquals(AccountProcessArea.PROCESS_EXPIRED, awaitStep("rejected", at).state!!.rejectionCode)
        assertEquals("secret-1", account.password)
    }

    @Test
    fun `a step the chosen host fails is sent again to another host`() {
        val host = "127.0.0.1:${server.port}"
        // Every POST under /h1 answers 503, so any step sent to that host fails.
        server.routes.post("/h1/*") { Response.error(503, "down") }
        // Adds /h1 as a further host of the first apiEndpoints entry in the config the area
        // generates.
        val config = server.area<ConfigArea>().config(host, "fbc", false).apply {
            getAsJsonArray("apiEndpoints")[0].asJsonObject.getAsJsonArray("hosts").add(JsonObject().apply { addProperty("url", "$host/h1") })
        }
        // A balancer built from this edited config; the test stops it itself at the end,
        // separately from the one stop() handles.
        val balancer = ProcessAccess.loadBalancer(component, component.gson().fromJson(config, ConfigDTO::class.java))
        assertTrue(balancer.startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        // The first host is rated down until the failing one is chosen.
        val path = "client/changePassword/createProcess"
        // Reports the plain host as temporarily unavailable for this path until the balancer
        // chooses h1, at most 101 tries 50 ms apart. If h1 is never chosen the loop just ends and
        // the log check below fails.
        for (i in 0..100) {
            if (balancer.getEndpoint("clientsapi", path)?.baseUrl == "http://$host/h1") break
            balancer.notifyOnServerTemporaryUnavailable("clientsapi", "http://$host", path)
            Thread.sleep(50)
        }
        // The handle is built on this balancer, so its first request goes to h1.
        ProcessAccess.passwordChangeHandle(component, passwordFlow, balancer).apply { startHandling(); startNewProcess() }

        awaitStep("code", awaitStep("create", 0).next(CreateProcess()))
        // The log holds the same POST twice, to h1 (answered 503) and to the plain host, and the
        // flow still reached the code step.
        assertTrue(server.log.containsAll(listOf("POST /h1/$path", "POST /$path")))
        balancer.stopUpdating()
    }

    @Test
    fun `a number extra reads back after a reload as absent when asked as an Int`() {
        val keeper = ProcessBundleKeeper(app, "numbers")
        // The second ProcessBundle is a new object over the same keeper, so the value is read back
        // through the keeper.
        ProcessBundle(keeper).addExtra("process", "count", 5).blockingAwait()
        val count: Int? = ProcessBundle(keeper).getExtra("process", "count", Int::class.javaObjectType).blockingGet()
        // A count stored as 5 and asked for as Integer comes back null; the test pins this
        // behaviour.
        assertNull(count)
    }

    /**
     * Polls like awaitStep, but tests the last element of a list filled by a LiveData observer. It
     * fails with that element and the request log if condition never holds within 10 s. condition
     * receives null while the list is empty.
     */
    private fun <T> awaitLast(values: List<T>, what: String, condition: (T?) -> Boolean): T {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition(values.lastOrNull()) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        val last = values.lastOrNull()
        assertTrue("$what, got $last; requests ${server.log}", condition(last))
        // The !! can fail only when condition accepts null, which none of the conditions used here
        // do.
        return last!!
    }

    @Test
    fun `a phone change needs the code sent to the new phone, then the payment system's code`() {
        // The cast fails at once if the graph returns a view model without the phone change inputs
        // used below.
        val orchestrator = ProcessAccess.processGraph(component).phoneChangeOrchestratorViewModel() as IPhoneChangeOrchestratorViewModel
        val views = mutableListOf<PhoneChangeViewState>()
        // Observers are attached before startNewProcess, so the first view state is not missed.
        orchestrator.viewState.observeForever { views += it }
        val errors = mutableListOf<PhoneChangeProcessError>()
        orchestrator.processNonTerminalError.observeForever { errors += it }

        orchestrator.startNewProcess()
        awaitLast(views, "the number form") { it is PhoneChangeViewState.CreateProcessViewState }
        orchestrator.acceptCreateProcess("+79990001122")
        awaitLast(views, "the SMS code") { it is PhoneChangeViewState.SendSmsCodeViewState.Default }
        orchestrator.acceptSmsCode("000000")
        // A wrong first code gives a non-terminal error, and the profile's phone stays unset.
        awaitLast(errors, "a wrong code") { it != null }
        assertNull(account.profile["phone"])

        // Both the phone code and the payment system's code are looked up under PHONE_KIND; each
        // lookup takes whatever code the area holds at that moment.
        orchestrator.acceptSmsCode(area.codeOf(account.clientId, AccountProcessArea.PHONE_KIND)!!)
        val cps = awaitLast(views, "the payment system's code") { it is PhoneChangeViewState.SendSmsCodeViewState.Cps }
        // The payment system's code state repeats the number given to the create step.
        assertEquals("+79990001122", (cps as PhoneChangeViewState.SendSmsCodeViewState).number)
        orchestrator.acceptCpsSmsCode(area.codeOf(account.clientId, AccountProcessArea.PHONE_KIND)!!)
        awaitLast(views, "the result") { it is PhoneChangeViewState.CompletedState }

        assertEquals("+79990001122", account.profile["phone"])
    }

    @Test
    fun `an e-mail is confirmed by the code sent to it, after a wrong code is refused`() {
        val orchestrator = ProcessAccess.processGraph(component).emailOrchestratorViewModel() as IEmailOrchestratorViewModel
        val views = mutableListOf<EmailViewState>()
        orchestrator.viewState.observeForever { views += it }
        val errors = mutableListOf<EmailProcessError>()
        orchestrator.processNonTerminalError.observeForever { errors += it }
        // Compares the exact class of the last view, so a subclass would not match, unlike the is
        // checks used for phone views.
        fun awaitView(type: Class<out EmailViewState>) {
            val deadline = System.currentTimeMillis() + 10_000
            while (views.lastOrNull()?.javaClass != type && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            assertEquals("requests ${server.log}", type, views.lastOrNull()?.javaClass)
        }

        orchestrator.startNewProcess()
        awaitView(EmailViewState.CreateProcessViewState::class.java)
        orchestrator.acceptCreateProcess("new@example.com")
        awaitView(EmailViewState.SendCodeViewState::class.java)
        assertEquals("new@example.com", (views.last() as EmailViewState.SendCodeViewState).email)

        orchestrator.acceptCode("000000")
        val deadline = System.currentTimeMillis() + 10_000
        // Waits for the first non-terminal error; single() below then fails if more than one
        // arrived.
        while (errors.isEmpty() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(20)
        }
        // One wrong code leaves CODE_ATTEMPTS - 1 attempts; for example, 3 allowed attempts would
        // leave 2.
        assertEquals(AccountProcessArea.CODE_ATTEMPTS - 1, (errors.single() as EmailProcessError.WrongCodeError).checkCodeRemainingAttempts)
        assertNull(account.profile["email"])

        orchestrator.acceptCode(area.codeOf(account.clientId, AccountProcessArea.EMAIL_KIND)!!)
        awaitView(EmailViewState.CompletedState::class.java)
        assertEquals("new@example.com", account.profile["email"])
    }
}
