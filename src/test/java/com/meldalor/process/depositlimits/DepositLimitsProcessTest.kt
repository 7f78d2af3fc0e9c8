/*
 * Runs the deposit limits process against a StubServer with a signed-in account, in two ways. One
 * goes through DepositLimitsHandle, with a FlowCallback that records each call as a Step. The
 * other goes through the orchestrator view model, whose LiveData are observed. Steps are answered
 * through their StateCallback and awaited by polling the main looper, as in the account process
 * tests. The server's AccountProcessArea supplies the real code, and its constants give the
 * expected code length, resend interval and attempt count.
 */
package com.meldalor.process.depositlimits

import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessError
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator.IDepositLimitsOrchestratorViewModel
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.meldalor.process.depositlimits.model.CreateProcess
import com.meldalor.process.depositlimits.model.EnterCode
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
import stub.server.StubServer
import stub.server.accounts

/** The deposit limits process as the graph makes its handle, on a session signed in at the stand-in backend. */
@RunWith(AppTestRunner::class)
@Config(application = BettingApplication::class)
class DepositLimitsProcessTest {
    private val app = ApplicationProvider.getApplicationContext<BettingApplication>()
    /**
     * JUnit makes a new instance per test, so each test starts its own server; stop() closes it.
     */
    private val server = StubServer().start()
    /**
     * The backend URL is redirected at construction, before signIn loads the config.
     */
    private val component = BettingAppComponent.of(app).apply { backendSettings().backendUrl = server.baseUrl.toHttpUrl() }
    private val account = server.accounts.create("alice@example.com", "secret-1")

    @Before
    fun signIn() {
        // Config load, balancer readiness, then sign-in, in the same order the account tests use;
        // here the sign-in result is not asserted.
        component.configController().loadConfig().timeout(20, TimeUnit.SECONDS).blockingGet()
        assertTrue(ProcessAccess.loadBalancer(component).startUpdatingAndAwaitReady().blockingAwait(10, TimeUnit.SECONDS))
        ProcessAccess.signIn(component, "alice@example.com", "secret-1")
    }

    @After
    fun stop() {
        ProcessAccess.loadBalancer(component).stopUpdating()
        server.close()
    }

    /**
     * Besides the callback and error, a code step keeps its code info, limits and resend
     * requester, so tests can read them and ask for a new code.
     */
    private class Step(
        val name: String,
        val callback: StateCallback<*>? = null,
        val error: AbstractProcessState.Error? = null,
        val codeInfo: DepositLimitsHandle.ProcessState.ConfirmationCodeInfo? = null,
        val limits: DepositLimitsHandle.ProcessState.Limits? = null,
        val resend: DepositLimitsHandle.ICodeResendRequester? = null,
    )

    private val steps = mutableListOf<Step>()

    /**
     * Waits up to 10 s, moving the main looper's clock 50 ms at a time, for a step with this name
     * at or after index after, and returns the newest match.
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
    private fun <T> Step.next(data: T): Int = steps.size.also { (callback as StateCallback<T>).requestNext(data) }

    /**
     * onComplete also hands over a CreateProcess callback; only its limits are read here.
     */
    private val flow = object : DepositLimitsHandle.FlowCallback {
        override fun onError(processState: DepositLimitsHandle.ProcessState) { steps += Step("error") }
        override fun onFailure(e: Throwable) { steps += Step("failure") }
        override fun createProcess(callback: StateCallback<CreateProcess>) { steps += Step("create", callback) }
        override fun waitForCode(
            callback: StateCallback<EnterCode>, codeResendRequester: DepositLimitsHandle.ICodeResendRequester,
            error: AbstractProcessState.Error?, confirmationCodeInfo: DepositLimitsHandle.ProcessState.ConfirmationCodeInfo?,
            limits: DepositLimitsHandle.ProcessState.Limits?,
        ) { steps += Step("code", callback, error, confirmationCodeInfo, limits, codeResendRequester) }
        override fun onProcessing(processState: DepositLimitsHandle.ProcessState, limits: DepositLimitsHandle.ProcessState.Limits?) { steps += Step("processing") }
        override fun onRejected(processState: DepositLimitsHandle.ProcessState) { steps += Step("rejected") }
        override fun onCancelled(processState: DepositLimitsHandle.ProcessState) { steps += Step("cancelled") }
        override fun onComplete(callback: StateCallback<CreateProcess>, processState: DepositLimitsHandle.ProcessState, limits: DepositLimitsHandle.ProcessState.Limits?) {
            steps += Step("complete", callback, limits = limits)
        }
    }

    /**
     * The current code for this client's deposit limits kind; the !! fails if none was issued.
     */
    private fun code() = server.area<AccountProcessArea>().codeOf(account.clientId, AccountProcessArea.DEPOSIT_LIMITS_KIND)!!

    @Test
    fun `new limits wait for the code, a wrong code asks again, a resent code completes them`() {
        // The handle is kept to check its processId once the process completes.
        val handle = ProcessAccess.processGraph(component).depositLimitsHandle(flow, false).apply { startHandling(); startNewProcess() }
        // Limits are set for 1 day and 1 month, and 7 days is left null.
        var at = awaitStep("create", 0).next(CreateProcess(1000.0, null, 20000.0))
        val code = awaitStep("code", at)
        assertEquals(AccountProcessArea.CODE_LENGTH, code.codeInfo!!.codeLength)
        // The resend interval comes back in milliseconds, RESEND_INTERVAL_SECONDS × 1000; for
        // example, 60 s would give 60000.
        assertEquals(AccountProcessArea.RESEND_INTERVAL_SECONDS * 1000L, code.codeInfo.getResendIntervalMillis())

        // A wrong code brings a new code step with WRONG_CODE and one attempt fewer.
        at = code.next(EnterCode("wrong"))
        val again = awaitStep("code", at)
        assertEquals(AccountProcessArea.WRONG_CODE, again.error!!.errorCode)
        assertEquals(AccountProcessArea.CODE_ATTEMPTS - 1, again.codeInfo!!.checkCodeRemainingAttemptsCount)

        // Marks the index before resendCode, so the code step the resend triggers is awaited on
        // its own.
        at = steps.size
        again.resend!!.resendCode()
        awaitStep("code", at)
        // Answers the callback of the step after the wrong code, not the one after the resend,
        // with the code the area holds after the resend.
        at = again.next(EnterCode(code()))
        val limits = awaitStep("complete", at).limits!!
        assertEquals(1000.0, limits.limit1Day!!, 0.0)
        assertNull(limits.limit7Days)
        assertEquals(20000.0, limits.limit1Month!!, 0.0)
        // The start time is set, and processId is null once the process is complete.
        assertTrue(limits.getStartTimeMillis() > 0)
        assertNull(handle.processId)
    }

    @Test
    fun `a negative limit is an error and no process starts`() {
        ProcessAccess.processGraph(component).depositLimitsHandle(flow, false).apply { startHandling(); startNewProcess() }
        // A limit of -1 leads to the error step, and the server issues no code, so codeOf returns
        // null.
        val at = awaitStep("create", 0).next(CreateProcess(-1.0, null, null))
        awaitStep("error", at)
        assertNull(server.area<AccountProcessArea>().codeOf(account.clientId, AccountProcessArea.DEPOSIT_LIMITS_KIND))
    }

    @Test
    fun `the host view model shows the create page, then the code page, a wrong code as an error, then the new limits`() {
        val orchestrator = ProcessAccess.processGraph(component).depositLimitsOrchestratorViewModel() as IDepositLimitsOrchestratorViewModel
        val views = mutableListOf<DepositLimitsViewState>()
        orchestrator.viewState.observeForever { views += it }
        val errors = mutableListOf<DepositLimitsProcessError>()
        orchestrator.processNonTerminalError.observeForever { errors += it }
        // Polls until done holds, then asserts it with the view tags and the request log in the
        // message.
        fun await(done: () -> Boolean) {
            val deadline = System.currentTimeMillis() + 10_000
            while (!done() && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(20)
            }
            assertTrue("views ${views.map { it.tag }}; requests ${server.log}", done())
        }

        orchestrator.startNewProcess()
        await { views.lastOrNull() is DepositLimitsViewState.CreateProcessViewState }
        orchestrator.acceptCreateProcess(CreateProcess(500.0, 2000.0, null))
        await { views.lastOrNull() is DepositLimitsViewState.WaitForCodeViewState }

        orchestrator.acceptCode("wrong")
        await { errors.isNotEmpty() }
        // The wrong code's error reports CODE_ATTEMPTS - 1 remaining attempts, and the code page
        // stays with hasError set.
        assertEquals(AccountProcessArea.CODE_ATTEMPTS - 1, (errors.single() as DepositLimitsProcessError.WrongConfirmationCode).checkCodeRemainingAttempts)
        assertTrue((views.last() as DepositLimitsViewState.WaitForCodeViewState).hasError)

        orchestrator.acceptCode(code())
        await { views.lastOrNull() is DepositLimitsViewState.Completed }
        // The completed view carries the limits from acceptCreateProcess: 500 a day, 2000 a week,
        // and none for the month.
        val limits = (views.last() as DepositLimitsViewState.Completed).limits!!
        assertEquals(500.0, limits.limit1Day!!, 0.0)
        assertEquals(2000.0, limits.limit7Days!!, 0.0)
        assertNull(limits.limit1Month)
        // After completion the blocking progress dialog flag must go back to false.
        await { orchestrator.isShowingBlockingProgressDialog.value == false }
    }
}
