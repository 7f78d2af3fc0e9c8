/*
 * Drives a server-side phone number change process as a state machine. Each ProcessState that
 * comes back from a POST is passed to onNextState, which stores it and hands control to
 * FlowCallback. For each step that needs user input (creating the process, entering an SMS or CPS
 * SMS code, or solving a captcha), the callback gets a StateCallback whose requestNext turns the
 * submitted form into the next request through requestNextState. Terminal states clear the process
 * id before the callback is told. A processing state asks for the state again two seconds later
 * while a process id exists, and a null or stateless response starts the flow.
 */
package com.meldalor.phonechange.commons.fon.domain.handle

import android.content.Context
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.phonechange.commons.fon.domain.data.CreateProcess
import com.meldalor.phonechange.commons.fon.domain.data.SendCpsSmsCode
import com.meldalor.phonechange.commons.fon.domain.data.SendSmsCode
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.AbstractProcessHandle
import com.meldalor.process.commons.domain.handle.IProcessBundleKeeper
import com.meldalor.process.commons.domain.handle.StateCallback
import com.google.gson.GsonBuilder
import io.reactivex.Single
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class TsupisPhoneNumberChangeHandle(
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
) : AbstractProcessHandle<TsupisPhoneNumberChangeHandle.ProcessState, TsupisPhoneNumberChangeHandle.FlowCallback>(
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
    override val pathSegment: String = "cps/setPhoneNumber/"

    override val requiresAuthorization: Boolean = true

    override val shouldKeepState: Boolean = false

    override fun createService(): ProcessService<ProcessState> {
        return object : ProcessService<ProcessState>() {
            /**
             * Created once for each ProcessService object, from the inherited retrofit; url and
             * params are passed on unchanged to the single POST method.
             */
            val service: Api = retrofit.create(Api::class.java)

            override fun processState(url: String, params: Map<String, Any?>): Single<ProcessState> {
                return service.processState(url, params)
            }
        }
    }

    override fun onNextState(processState: ProcessState?) {
        // The state is stored first, so it is recorded even when the response is an error.
        setProcessState(processState)
        // An error response takes priority over the state string. It is routed as rejected first,
        // then as captcha required, then as any other error, and each case returns without
        // dispatching on processState.
        if (processState != null && processState.isError) {
            if (processState.isRejected) {
                flowCallback.onRejected(processState)
            } else if (processState.isCaptchaRequired) {
                // This callback resubmits through createProcessWithCaptcha, so the CreateProcess
                // passed to requestNext has to carry the captcha JSON that should be sent.
                flowCallback.onCaptchaRequired(object : StateCallback<CreateProcess> {
                    override fun requestNext(data: CreateProcess) {
                        requestNextState(createProcessWithCaptcha(data))
                    }
                })
            } else {
                flowCallback.onError(processState)
            }
            return
        }

        // State names are matched ignoring case, so "WaitForSmsCode" reaches the SMS branch. A
        // non-empty state that matches no branch and is not processing is ignored, but it still
        // returns here, so createProcess is not asked for again.
        if (processState != null && !processState.processState.isNullOrEmpty()) {
            val state = processState.processState
            if (ProcessState.STATE_WAIT_FOR_SMS_CODE.equals(state, ignoreCase = true)) {
                // resendCodeIntervalSeconds is never null here: a server value of 30 arrives as
                // 30, and a missing value arrives as 60.
                flowCallback.sendSmsCode(
                        processState,
                        object : StateCallback<SendSmsCode> {
                            override fun requestNext(data: SendSmsCode) {
                                requestNextState(sendSmsCode(data))
                            }
                        },
                        processState.resendCodeIntervalSeconds,
                        processState.lastError,
                        processState.codeLength
                )
            } else if (ProcessState.STATE_WAIT_FOR_CPS_SMS_CODE.equals(state, ignoreCase = true)) {
                flowCallback.sendCpsSmsCode(
                    processState,
                    object : StateCallback<SendCpsSmsCode> {
                        override fun requestNext(data: SendCpsSmsCode) {
                            requestNextState(sendCPSSmsCode(data))
                        }
                    },
                    processState.resendCodeIntervalSeconds,
                    processState.lastError,
                    processState.codeLength
                )
            } else if (ProcessState.STATE_COMPLETED.equals(state, ignoreCase = true)) {
                // Each terminal branch clears the process id first and only then notifies the
                // callback.
                clearProcessId()
                flowCallback.onComplete(processState)
            } else if (ProcessState.STATE_REJECTED.equals(state, ignoreCase = true)) {
                clearProcessId()
                flowCallback.onRejected(processState)
            } else if (ProcessState.STATE_CANCELLED.equals(state, ignoreCase = true)) {
                clearProcessId()
                flowCallback.onCancelled(processState)
            } else if (processState.isProcessing) {
                flowCallback.onProcessing(processState)
                if (processId != null) {
                    // Subscription is delayed by two seconds, so a server that keeps answering
                    // processing is asked again about every two seconds plus the request time.
                    val processStateSingle = fetchProcessState()
                            .delaySubscription(2, TimeUnit.SECONDS)
                    requestNextState(processStateSingle)
                }
            }

            return
        }

        //initial process state
        flowCallback.createProcess(object : StateCallback<CreateProcess> {
            override fun requestNext(data: CreateProcess) {
                requestNextState(createProcess(data))
            }
        })
    }

    override fun requestCancelProcess() {
        // Cancellation goes through requestNextState like every other step, so its response is
        // handled by onNextState.
        requestNextState(cancelProcess())
    }

    /**
     * A missing or empty signKey is filled from passwordOrFail before sending; a key the caller
     * already set is kept.
     */
    private fun createProcess(formData: CreateProcess): Single<ProcessState> {
        if (formData.signKey.isNullOrEmpty()) {
            formData.signKey = String(passwordOrFail)
        }
        return requestProcessState("createProcess", formData, null)
    }

    /**
     * Uses the same action name as createProcess; the only difference is that the captcha JSON is
     * passed as the third argument.
     */
    private fun createProcessWithCaptcha(formData: CreateProcess): Single<ProcessState> {
        if (formData.signKey.isNullOrEmpty()) {
            formData.signKey = String(passwordOrFail)
        }
        return requestProcessState("createProcess", formData, formData.captcha)
    }

    private fun sendSmsCode(formData: SendSmsCode): Single<ProcessState> {
        return requestProcessState("sendSmsCode", formData)
    }

    /**
     * The action name differs from sendSmsCode's only by the CPS part, and the server tells them
     * apart.
     */
    private fun sendCPSSmsCode(formData: SendCpsSmsCode): Single<ProcessState> {
        return requestProcessState("sendCPSSmsCode", formData)
    }

    private fun cancelProcess(): Single<ProcessState> {
        // Sends only the action name, with no form data.
        return requestProcessState("cancelProcess", null)
    }

    private interface Api {

        @POST
        fun processState(
                @Url url: String,
                @Body params: Map<String, @JvmSuppressWildcards Any?>
        ): Single<ProcessState>
    }

    /**
     * Server response model whose processState string drives onNextState. isTerminated is true
     * only for completed, rejected and cancelled; processing and both waiting states are not
     * terminal.
     */
    @Suppress("MemberVisibilityCanBePrivate")
    class ProcessState : AbstractProcessState() {

        private var resendCodeInterval: Int? = null

        /**
         * Readable from outside but set only inside the class; it is passed to the code callbacks
         * as it is, possibly null.
         */
        var codeLength: Int? = null
            private set

        override val isProcessing: Boolean
            get() = STATE_PROCESSING.equals(processState, ignoreCase = true)

        override val isTerminated: Boolean
            get() = STATE_COMPLETED.equals(processState, ignoreCase = true)
                    || STATE_REJECTED.equals(processState, ignoreCase = true)
                    || STATE_CANCELLED.equals(processState, ignoreCase = true)

        // falls back to 60 seconds when the server sends no interval
        val resendCodeIntervalSeconds: Int
            get() = resendCodeInterval ?: 60

        companion object {
            const val RESULT_OK = "processState"
            const val RESULT_SUCCESS = "success"
            const val RESULT_ERROR = "error"

            /**
             * These values are compared ignoring case everywhere in this class.
             */
            const val STATE_PROCESSING = "processing"
            const val STATE_COMPLETED = "completed"
            const val STATE_REJECTED = "rejected"
            const val STATE_CANCELLED = "cancelled"
            const val STATE_WAIT_FOR_SMS_CODE = "waitForSmsCode"
            const val STATE_WAIT_FOR_CPS_SMS_CODE = "waitForCPSSmsCode"
        }
    }

    /**
     * Implemented by the UI side. For each received state, onNextState calls at most one of these
     * methods or the inherited onError; an unmatched state calls none.
     */
    interface FlowCallback : AbstractFlowCallback<ProcessState> {

        /**
         * Called only for the initial state; the UI submits the phone number, an optional sign key
         * and the captcha through the callback.
         */
        fun createProcess(callback: StateCallback<CreateProcess>)

        /**
         * Receives the state's lastError, which may be null, along with the length of the expected
         * code.
         */
        fun sendSmsCode(
                processState: ProcessState,
                callback: StateCallback<SendSmsCode>,
                resendCodeIntervalSeconds: Int?,
                error: AbstractProcessState.Error?,
                codeLength: Int?
        )

        fun sendCpsSmsCode(
            processState: ProcessState,
            callback: StateCallback<SendCpsSmsCode>,
            resendCodeIntervalSeconds: Int?,
            error: AbstractProcessState.Error?,
            codeLength: Int?
        )

        fun onProcessing(processState: ProcessState)

        /**
         * The callback given here leads to createProcessWithCaptcha, not to createProcess.
         */
        fun onCaptchaRequired(callback: StateCallback<CreateProcess>)

        fun onComplete(processState: ProcessState)

        fun onRejected(processState: ProcessState)

        fun onCancelled(processState: ProcessState)

    }

}
