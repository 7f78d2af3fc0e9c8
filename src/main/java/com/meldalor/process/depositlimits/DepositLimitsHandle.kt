/*
 * Drives a server-side deposit-limit change through its states. Each ProcessState response reaches
 * onNextState, which stores it and picks the matching FlowCallback method. That method receives a
 * StateCallback or resend requester whose calls post the next action through requestNextState.
 * Actions are POSTed as parameter maps via the Retrofit Api built in createService. Terminal
 * outcomes clear the process id, and a processing state polls again after two seconds until it
 * changes.
 */
package com.meldalor.process.depositlimits

import android.content.Context
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.AbstractProcessHandle
import com.meldalor.process.commons.domain.handle.IProcessBundleKeeper
import com.meldalor.process.commons.domain.handle.StateCallback
import com.meldalor.process.depositlimits.model.CreateProcess
import com.meldalor.process.depositlimits.model.EnterCode
import com.meldalor.process.depositlimits.model.ResendCode
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName
import io.reactivex.Single
import java.io.Serializable
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class DepositLimitsHandle(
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
) : AbstractProcessHandle<DepositLimitsHandle.ProcessState, DepositLimitsHandle.FlowCallback>(
    httpClientBuilder = httpClientBuilder,
    gsonBuilder = gsonBuilder,
    loadBalancerHolder = loadBalancerHolder,
    sessionProxy = sessionProxy,
    clock = clock,
    deviceInfo = deviceInfo,
    context = context,
    flowCallback = flowCallback,
    processBundleKeeper = processBundleKeeper,
    autoStart = autoStart
) {

    override val pathSegment = "setDepositLimits/"

    override val requiresAuthorization = true

    override val shouldKeepState = true

    /**
     * The Retrofit proxy is created once per service object from the handle's retrofit, and
     * processState only forwards the URL and parameters.
     */
    override fun createService(): ProcessService<ProcessState> = object : ProcessService<ProcessState>() {

        val service = retrofit.create(Api::class.java)

        override fun processState(url: String, params: Map<String, Any?>) = service.processState(url, params)

    }

    override fun onNextState(processState: ProcessState?) {
        when {
            // A success result is checked before the state is stored, so it ends the flow without
            // setProcessState; the StateCallback passed on lets the UI start a fresh createProcess
            // afterwards.
            processState != null && processState.result == "success" -> {
                clearProcessId()
                flowCallback.onComplete(
                    object : StateCallback<CreateProcess> {
                        override fun requestNext(data: CreateProcess) {
                            requestNextState(createProcess(data))
                        }
                    },
                    processState,
                    processState.limits
                )
            }
            else -> {
                setProcessState(processState)
                when {
                    // A null state means no process exists yet, so the UI is asked for the create
                    // form.
                    processState == null -> flowCallback.createProcess(
                        object : StateCallback<CreateProcess> {
                            override fun requestNext(data: CreateProcess) {
                                requestNextState(createProcess(data))
                            }
                        }
                    )
                    // Errors are checked before the state name, so an error response never reaches
                    // the named-state branches below.
                    processState.isError -> when {
                        processState.isRejected -> flowCallback.onRejected(processState)
                        else -> flowCallback.onError(processState)
                    }
                    else -> when (processState.processState) {
                        // A state with no name is handled like no process and asks for the create
                        // form again.
                        null, "" -> flowCallback.createProcess(
                            object : StateCallback<CreateProcess> {
                                override fun requestNext(data: CreateProcess) {
                                    requestNextState(createProcess(data))
                                }
                            }
                        )
                        // Passes lastError, the code info and limits together; the resend
                        // requester posts a resendCode action on this same handle.
                        ProcessState.STATE_WAIT_FOR_CODE -> flowCallback.waitForCode(
                            callback = object : StateCallback<EnterCode> {
                                override fun requestNext(data: EnterCode) {
                                    requestNextState(enterCode(data))
                                }
                            },
                            codeResendRequester = CodeResendRequester(),
                            error = processState.lastError,
                            confirmationCodeInfo = processState.confirmationCodeInfo,
                            limits = processState.limits
                        )
                        // Each terminal state clears the stored process id before its callback
                        // runs.
                        ProcessState.STATE_REJECTED -> {
                            clearProcessId()
                            flowCallback.onRejected(processState)
                        }
                        ProcessState.STATE_COMPLETED -> {
                            clearProcessId()
                            flowCallback.onComplete(
                                object : StateCallback<CreateProcess> {
                                    override fun requestNext(data: CreateProcess) {
                                        requestNextState(createProcess(data))
                                    }
                                },
                                processState,
                                processState.limits
                            )
                        }
                        ProcessState.STATE_CANCELLED -> {
                            clearProcessId()
                            flowCallback.onCancelled(processState)
                        }
                        else -> when {
                            // States outside the named ones do nothing unless they are processing.
                            processState.isProcessing -> {
                                flowCallback.onProcessing(processState, processState.limits)
                                processId?.also {
                                    // delaySubscription holds the fetch for two seconds, and its
                                    // reply comes back here. A processing reply at 0 s leads to a
                                    // fetch at 2 s; if that is still processing, another fetch
                                    // runs at 4 s; a completed reply then clears the id and ends
                                    // the loop. No poll is scheduled when processId is null.
                                    val delayed = fetchProcessState().delaySubscription(2, TimeUnit.SECONDS)
                                    requestNextState(delayed)
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Cancel posts with no form data; a cancelled reply then clears the process id in onNextState.
     */
    override fun requestCancelProcess() {
        requestNextState(cancelProcess())
    }

    private interface Api {

        @POST
        fun processState(@Url url: String, @Body params: Map<String, @JvmSuppressWildcards Any?>): Single<ProcessState>

    }

    /**
     * Inner, so resendCode posts through the owning handle's requestNextState.
     */
    inner class CodeResendRequester : ICodeResendRequester {
        override fun resendCode() {
            requestNextState(resendCode(ResendCode()))
        }
    }

    /**
     * Each action passes its name and form data to requestProcessState; only cancelProcess sends
     * null.
     */
    private fun createProcess(formData: CreateProcess) = requestProcessState("createProcess", formData)

    private fun enterCode(formData: EnterCode) = requestProcessState("enterCode", formData)

    private fun resendCode(formData: ResendCode) = requestProcessState("resendCode", formData)

    private fun cancelProcess() = requestProcessState("cancelProcess", null)

    class ProcessState : AbstractProcessState() {

        override val isProcessing: Boolean
            get() = STATE_PROCESSING == processState

        // Processing is not terminal; only the three end states count.
        override val isTerminated: Boolean
            get() = processState == STATE_COMPLETED
                    || processState == STATE_REJECTED
                    || processState == STATE_CANCELLED

        class Limits : Serializable {

            /**
             * The wire field startTime is in seconds; getStartTimeMillis scales it, so 90 becomes
             * 90000.
             */
            @SerializedName("startTime")
            private var startTimeSeconds: Long = 0

            /**
             * Null when the response omits the limit; the private setter leaves filling to Gson's
             * reflection.
             */
            var limit1Day: Double? = null
                private set

            var limit7Days: Double? = null
                private set

            var limit1Month: Double? = null
                private set

            fun getStartTimeMillis() = 1000 * startTimeSeconds

        }

        class ConfirmationCodeInfo : Serializable {

            /**
             * resendInterval arrives in seconds; getResendIntervalMillis turns 60 into 60000.
             */
            @SerializedName("resendInterval")
            private var resendIntervalSeconds: Long = 0

            var checkCodeRemainingAttemptsCount: Int = 0
                private set

            var resendCodeRemainingAttemptsCount: Int = 0
                private set

            var codeLength: Int? = null
                private set

            fun getResendIntervalMillis() = 1000 * resendIntervalSeconds

        }

        // The wire names verificationByCode and newLimits differ from the property names.
        @SerializedName("verificationByCode")
        var confirmationCodeInfo: ConfirmationCodeInfo? = null
            private set

        @SerializedName("newLimits")
        var limits: Limits? = null
            private set

        companion object {

            /**
             * These strings must match the server's processState values exactly, since onNextState
             * compares them by equality.
             */
            const val STATE_WAIT_FOR_CODE = "waitForCode"

            const val STATE_PROCESSING = "processing"

            const val STATE_REJECTED = "rejected"

            const val STATE_CANCELLED = "cancelled"

            const val STATE_COMPLETED = "completed"

        }

    }

    interface ICodeResendRequester {

        fun resendCode()

    }

    /**
     * onNextState calls one method per outcome, and each StateCallback argument feeds the user's
     * next form back into the process.
     */
    interface FlowCallback : AbstractFlowCallback<ProcessState> {

        fun createProcess(callback: StateCallback<CreateProcess>)

        fun waitForCode(
            callback: StateCallback<EnterCode>,
            codeResendRequester: ICodeResendRequester,
            error: AbstractProcessState.Error?,
            confirmationCodeInfo: ProcessState.ConfirmationCodeInfo?,
            limits: ProcessState.Limits?
        )

        fun onProcessing(processState: ProcessState, limits: ProcessState.Limits?)

        fun onRejected(processState: ProcessState)

        fun onCancelled(processState: ProcessState)

        fun onComplete(callback: StateCallback<CreateProcess>, processState: ProcessState, limits: ProcessState.Limits?)

    }

}
