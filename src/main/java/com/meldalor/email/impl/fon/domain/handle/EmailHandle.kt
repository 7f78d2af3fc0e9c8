/*
 * Drives a server-side process one state at a time. Each state given to onNextState is stored and,
 * by its error flags or state name, routed to one FlowCallback method. The form-collecting
 * callbacks receive a StateCallback whose requestNext turns entered data into the next
 * createProcess or sendCode request. Completed, rejected and cancelled states clear the process id
 * before notifying, and a processing state asks for the next state again while an id exists.
 * Requests go through a Retrofit Api that posts a parameter map to a full URL.
 */
package com.meldalor.email.impl.fon.domain.handle

import android.content.Context

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.email.impl.fon.domain.data.CreateProcess
import com.meldalor.email.impl.fon.domain.data.SendCode
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.AbstractProcessHandle
import com.meldalor.process.commons.domain.handle.IProcessBundleKeeper
import com.meldalor.process.commons.domain.handle.StateCallback
import com.google.gson.GsonBuilder

import io.reactivex.Single

import okhttp3.OkHttpClient

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

private typealias ProcessState = EmailHandle.ProcessState

class EmailHandle(
        flowCallback: EmailHandle.FlowCallback,
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo,
        context: Context,
        processBundleKeeper: IProcessBundleKeeper,
        autoStart: Boolean
) : AbstractProcessHandle<ProcessState, EmailHandle.FlowCallback>(
        httpClientBuilder,
        gsonBuilder,
        loadBalancerHolder,
        sessionProxy,
        clock,
        deviceInfo,
        context,
        flowCallback,
        processBundleKeeper,
        autoStart
) {

    override val pathSegment = "client/setEmail/"
    override val requiresAuthorization = true

    /**
     * The Api proxy is created once per service object from the base class's retrofit instance.
     * Each call forwards the URL and parameter map unchanged.
     */
    override fun createService(): ProcessService<ProcessState> {
        return object : ProcessService<ProcessState>() {
            val service: Api = retrofit.create(Api::class.java)

            override fun processState(url: String, params: Map<String, Any?>): Single<ProcessState> {
                return service.processState(url, params)
            }
        }
    }

    /**
     * The state is stored before any callback runs. Error flags are checked first, so an error
     * response goes to onRejected, onCaptchaRequired or onError and never reaches the state-name
     * branches; none of those three clear the process id. A state name matching no branch triggers
     * nothing.
     */
    override fun onNextState(processState: ProcessState?) {
        val flow = flowCallback
        setProcessState(processState)
        when {
            processState?.isError == true -> when {
                processState.isRejected -> flow.onRejected(processState)
                processState.isCaptchaRequired -> flow.onCaptchaRequired(object : StateCallback<CreateProcess> {
                    override fun requestNext(data: CreateProcess) {
                        requestNextState(createProcess(data))
                    }
                })
                else -> flow.onError(processState)
            }
            // A null state or a blank state name means no process exists yet, so the UI is asked
            // for the first form. That data is sent as createProcess, as in the captcha branch.
            processState == null || processState.processState.isNullOrEmpty() -> flow.createProcess(object : StateCallback<CreateProcess> {
                override fun requestNext(data: CreateProcess) {
                    requestNextState(createProcess(data))
                }
            })
            // Names are compared ignoring case, so "waitforcode" also matches. The interval
            // argument falls back to 60 when none was received.
            ProcessState.STATE_WAIT_FOR_CODE.equals(processState.processState, ignoreCase = true) -> {
                flow.sendCode(object : StateCallback<SendCode> {
                    override fun requestNext(data: SendCode) {
                        requestNextState(sendCode(data))
                    }
                }, processState.lastError, processState.codeLength, processState.sendCodeRemainingAttempts, processState.resendCodeIntervalSeconds)
            }
            ProcessState.STATE_COMPLETED.equals(processState.processState, ignoreCase = true) -> {
                // Clearing first means the callback already sees no process id.
                clearProcessId()
                flow.onComplete(processState)
            }
            ProcessState.STATE_REJECTED.equals(processState.processState, ignoreCase = true) -> {
                clearProcessId()
                flow.onRejected(processState)
            }
            ProcessState.STATE_CANCELLED.equals(processState.processState, ignoreCase = true) -> {
                clearProcessId()
                flow.onCancelled(processState)
            }
            processState.isProcessing -> {
                flow.onProcessing(processState)
                // With an id, another state request is issued at once, so a run of processing
                // states repeats this branch. Without an id, only onProcessing runs.
                if (processId != null) {
                    requestNextState(fetchProcessState())
                }
            }
        }
    }

    override val shouldKeepState = false

    override fun requestCancelProcess() {
        requestNextState(cancelProcess())
    }

    private fun createProcess(formData: CreateProcess): Single<ProcessState> {
        // A sign key already set on the form is kept; only a null or empty one is filled from
        // passwordOrFail.
        if (formData.signKey.isNullOrEmpty()) {
            formData.signKey = String(passwordOrFail)
        }
        return requestProcessState("createProcess", formData)
    }

    private fun sendCode(formData: SendCode): Single<ProcessState> {
        return requestProcessState("sendCode", formData)
    }

    private fun cancelProcess(): Single<ProcessState> {
        return requestProcessState("cancelProcess", null)
    }

    private interface Api {
        @POST
        fun processState(@Url url: String, @Body params: Map<String, @JvmSuppressWildcards Any?>): Single<ProcessState>
    }

    interface FlowCallback : AbstractFlowCallback<ProcessState> {

        fun createProcess(callback: StateCallback<CreateProcess>)

        fun onCaptchaRequired(callback: StateCallback<CreateProcess>)

        fun onProcessing(processState: ProcessState)

        fun onComplete(processState: ProcessState)

        fun onRejected(processState: ProcessState)

        fun onCancelled(processState: ProcessState)

        fun sendCode(callback: StateCallback<SendCode>, error: AbstractProcessState.Error?, codeLength: Int?, sendCodeRemainingAttempts: Int?, resendCodeIntervalSeconds: Int?)
    }

    class ProcessState : AbstractProcessState() {

        companion object {
            const val RESULT_OK = "processState"
            const val RESULT_SUCCESS = "success"
            const val RESULT_ERROR = "error"
            const val STATE_PROCESSING = "processing"
            const val STATE_WAIT_FOR_CODE = "waitForCode"
            const val STATE_COMPLETED = "completed"
            const val STATE_REJECTED = "rejected"
            const val STATE_CANCELLED = "cancelled"
        }

        override val isProcessing: Boolean
            get() = STATE_PROCESSING.equals(processState, true)

        /**
         * True for exactly the three states for which onNextState clears the process id.
         */
        override val isTerminated: Boolean
            get() = STATE_COMPLETED.equals(processState, true)
                    || STATE_REJECTED.equals(processState, true)
                    || STATE_CANCELLED.equals(processState, true)

        /**
         * Read-only from outside; a null value is passed as is to FlowCallback.sendCode.
         */
        var codeLength: Int? = null
            private set

        // Falls back to 60 seconds when the server sends no interval
        val resendCodeIntervalSeconds: Int
            get() = resendCodeInterval ?: 60

        var sendCodeRemainingAttempts: Int? = null
            private set

        /**
         * Raw value behind resendCodeIntervalSeconds; null selects the fallback.
         */
        private var resendCodeInterval: Int? = null
    }
}
