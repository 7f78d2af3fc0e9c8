/*
 * Runs the password recovery on the server as a chain of states. onNextState reads each state the
 * server returns and, through FlowCallback, gives the UI a StateCallback for the one step that
 * state allows. That callback's requestNext posts the next action: createProcess, sendCode,
 * setPassword, resend or cancelProcess. A null state, or one with an empty state name, is treated
 * as the start, so the captcha step is offered. Terminal states clear the process id before the
 * callback hears of them, while the processing state polls again each second as long as an id
 * exists.
 */
package com.meldalor.passwordrecovery.commons.domain.handle

import android.content.Context
import com.google.gson.GsonBuilder
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.passwordrecovery.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordrecovery.commons.domain.data.SendSmsCode
import com.meldalor.passwordrecovery.commons.domain.data.SetPassword
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.AbstractProcessHandle
import com.meldalor.process.commons.domain.handle.IProcessBundleKeeper
import com.meldalor.process.commons.domain.handle.StateCallback
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The password recovery process (client/restorePassword/), for a signed-out customer, in the way
 * of PasswordChangeHandle: create it with a phone or an e-mail and the image captcha's answer, send
 * the code that came, then the new password. Errors of a step are handed to the flow callback with
 * the step; a request's own error ([AbstractProcessState.isError], e.g. a wrong captcha) goes to
 * [FlowCallback.onError].
 */
class PasswordRecoveryHandle(
    flowCallback: FlowCallback,
    httpClientBuilder: OkHttpClient.Builder,
    gsonBuilder: GsonBuilder,
    loadBalancerHolder: LoadBalancerHolder,
    sessionProxy: ISessionNetworkingProxy,
    clock: IClock,
    deviceInfo: IDeviceInfo,
    context: Context,
    processBundleKeeper: IProcessBundleKeeper,
    autoStart: Boolean
) : AbstractProcessHandle<PasswordRecoveryHandle.ProcessState, PasswordRecoveryHandle.FlowCallback>(
    httpClientBuilder, gsonBuilder, loadBalancerHolder, sessionProxy, clock, deviceInfo, context,
    flowCallback, processBundleKeeper, autoStart
) {

    /**
     * Answered true, so the base handle keeps this process's state.
     */
    override val shouldKeepState: Boolean
        get() = true

    /**
     * The path for every request; each action's name and data are sent to requestProcessState with
     * it.
     */
    override val pathSegment: String
        get() = "client/restorePassword/"

    override val requiresAuthorization: Boolean
        get() = false

    /**
     * Each call builds a new service. It is created from the retrofit instance inherited from the
     * base handle, with the private Api interface below.
     */
    override fun createService(): ProcessService<ProcessState> {
        return object : ProcessService<ProcessState>() {
            val service: Api = retrofit.create(Api::class.java)

            /**
             * Posts the params map as the JSON body to the full url that the caller gives, and
             * returns the parsed ProcessState.
             */
            override fun processState(url: String, params: Map<String, Any?>): Single<ProcessState> = service.processState(url, params)
        }
    }

    /**
     * The error check comes before setProcessState, so a failed request leaves the stored state as
     * it was and no step is offered again. The customer stays on the current page with the error.
     */
    override fun onNextState(processState: ProcessState?) {
        if (processState != null && processState.isError) {
            flowCallback.onError(processState)
            return
        }
        setProcessState(processState)
        // A null state, or one with no state name, counts as the start. For example, null goes
        // here, but "waitingCode" falls through to the when.
        if (processState == null || processState.processState.isNullOrEmpty()) {
            flowCallback.createProcessWithCaptcha(object : StateCallback<CreateProcessWithCaptcha> {
                override fun requestNext(data: CreateProcessWithCaptcha) {
                    requestNextState(requestProcessState("createProcess", data))
                }
            })
            return
        }
        // A state name outside the six constants throws, so adding a server state needs a branch
        // here.
        when (processState.processState) {
            // Passes this state's attempt counts, its resend interval in seconds and its code
            // length straight to the page. The last error comes with them, so a wrong code can be
            // shown.
            ProcessState.STATE_WAITING_CODE -> flowCallback.sendSmsCode(
                object : StateCallback<SendSmsCode> {
                    override fun requestNext(data: SendSmsCode) {
                        requestNextState(requestProcessState("sendCode", data))
                    }
                },
                CodeResendRequester(),
                processState.lastError,
                processState.checkCodeRemainingAttempts,
                processState.resendSmsInterval,
                processState.resendSmsRemainingAttempts,
                processState.codeLength
            )
            ProcessState.STATE_WAITING_PASSWORD -> flowCallback.setPassword(
                object : StateCallback<SetPassword> {
                    override fun requestNext(data: SetPassword) {
                        requestNextState(requestProcessState("setPassword", data))
                    }
                },
                processState.lastError
            )
            // also runs clearProcessId before onComplete is called, so the UI never sees a
            // terminal state while the id is still set. The same order holds for rejected and
            // cancelled.
            ProcessState.STATE_COMPLETED -> flowCallback.onComplete(processState.also { clearProcessId() })
            ProcessState.STATE_REJECTED -> flowCallback.onRejected(processState.also { clearProcessId() })
            ProcessState.STATE_CANCELLED -> flowCallback.onCancelled(processState.also { clearProcessId() })
            ProcessState.STATE_PROCESSING -> {
                flowCallback.onProcessing(processState)
                // Polls for the next state after a one second delay. With no process id, nothing
                // more is requested and the process waits.
                if (processId != null) requestNextState(fetchProcessState().delaySubscription(1, TimeUnit.SECONDS))
            }
            else -> throw IllegalStateException("Illegal process state: ${processState.processState}")
        }
    }

    /**
     * Posts cancelProcess with no data. The answer goes through onNextState like any other state.
     */
    override fun requestCancelProcess() {
        requestNextState(requestProcessState("cancelProcess", null))
    }

    /**
     * The server's answer. The counts default to 0, and a null codeLength lets the code page use
     * its own default of 6.
     */
    class ProcessState(
        val checkCodeRemainingAttempts: Int = 0,
        val resendSmsInterval: Int = 0,
        val resendSmsRemainingAttempts: Int = 0,
        val codeLength: Int? = null
    ) : AbstractProcessState() {

        override val isProcessing: Boolean
            get() = STATE_PROCESSING == processState

        /**
         * Only three of the six states end the process. Processing and the two waiting states do
         * not.
         */
        override val isTerminated: Boolean
            get() = STATE_COMPLETED == processState || STATE_REJECTED == processState || STATE_CANCELLED == processState

        companion object {
            const val STATE_PROCESSING = "processing"
            const val STATE_WAITING_CODE = "waitingCode"
            const val STATE_WAITING_PASSWORD = "waitingPassword"
            const val STATE_COMPLETED = "completed"
            const val STATE_REJECTED = "rejected"
            const val STATE_CANCELLED = "cancelled"
        }
    }

    /**
     * Each method is called from onNextState for exactly one case. The StateCallback objects
     * passed in are the only way the UI can send the next step.
     */
    interface FlowCallback : AbstractFlowCallback<ProcessState> {

        fun createProcessWithCaptcha(callback: StateCallback<CreateProcessWithCaptcha>)

        /**
         * The interval is in seconds, and the remaining attempts are counts taken from the same
         * server state.
         */
        fun sendSmsCode(
            callback: StateCallback<SendSmsCode>,
            resendRequester: ICodeResendRequester,
            error: AbstractProcessState.Error?,
            checkCodeRemainingAttempts: Int,
            resendSmsIntervalSeconds: Int,
            resendSmsRemainingAttempts: Int,
            codeLength: Int?
        )

        /**
         * The error is the state's lastError, so a refused password can be shown on the same page.
         */
        fun setPassword(callback: StateCallback<SetPassword>, error: AbstractProcessState.Error?)

        fun onComplete(processState: ProcessState)

        fun onProcessing(processState: ProcessState)

        fun onRejected(processState: ProcessState)

        fun onCancelled(processState: ProcessState)
    }

    /**
     * Lets a page ask for a new code without holding the handle itself.
     */
    interface ICodeResendRequester {
        fun resendCode()
    }

    inner class CodeResendRequester : ICodeResendRequester {
        override fun resendCode() {
            // Posts resend with no data. The new state, with fresh counts, comes back through
            // onNextState.
            requestNextState(requestProcessState("resend", null))
        }
    }

    private interface Api {

        /**
         * JvmSuppressWildcards keeps Any? from turning into a wildcard type in the Java signature,
         * which Retrofit cannot resolve for a body parameter.
         */
        @POST
        fun processState(@Url url: String, @Body request: Map<String, @JvmSuppressWildcards Any?>): Single<ProcessState>
    }
}
