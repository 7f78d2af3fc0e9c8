/*
 * Runs a server-side password change as a state machine. Every server response reaches
 * onNextState, which stores it and either asks the FlowCallback for the next user input or reports
 * an outcome. User input comes back through StateCallback objects, CodeResendRequester and
 * AuthMethodSetter. Each one turns its data into a named step for requestProcessState and hands
 * the resulting Single to requestNextState. While the server reports processing, delayed
 * fetchProcessState calls keep polling. A new password from setPassword waits in pendingPassword
 * until the completed state, when it is saved under the session's client id.
 */
package com.meldalor.passwordchange.commons.domain.handle

import android.content.Context

import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.device.IDeviceInfo
import com.meldalor.core.session.api.network.ISessionNetworkingProxy
import com.meldalor.loadbalancer.commons.LoadBalancerHolder
import com.meldalor.passwordchange.commons.domain.data.AuthMethod
import com.meldalor.passwordchange.commons.domain.data.CreateProcess
import com.meldalor.passwordchange.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordchange.commons.domain.data.EnterCode
import com.meldalor.passwordchange.commons.domain.data.ResendCode
import com.meldalor.passwordchange.commons.domain.data.SetAuthMethod
import com.meldalor.passwordchange.commons.domain.data.SetPassword
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.AbstractProcessHandle
import com.meldalor.process.commons.domain.handle.IProcessBundleKeeper
import com.meldalor.process.commons.domain.handle.StateCallback
import com.google.gson.GsonBuilder
import com.google.gson.annotations.SerializedName

import io.reactivex.Single

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

class PasswordChangeHandle(
        flowCallback: FlowCallback,
        httpClientBuilder: OkHttpClient.Builder,
        gsonBuilder: GsonBuilder,
        loadBalancerHolder: LoadBalancerHolder,
        sessionProxy: ISessionNetworkingProxy,
        clock: IClock,
        deviceInfo: IDeviceInfo,
        context: Context,
        processBundleKeeper: IProcessBundleKeeper,
        autoStart: Boolean) : AbstractProcessHandle<PasswordChangeHandle.ProcessState, PasswordChangeHandle.FlowCallback>(
        httpClientBuilder, gsonBuilder, loadBalancerHolder,sessionProxy, clock, deviceInfo, context,
        flowCallback, processBundleKeeper, autoStart
) {

    override val shouldKeepState: Boolean
        get() = true

    override val pathSegment: String
        get() = "client/changePassword/"

    override val requiresAuthorization: Boolean
        get() = true

    /**
     * Filled by setPassword and read only by savePassword. While it is null, savePassword does
     * nothing.
     */
    private var pendingPassword: CharArray? = null

    /**
     * Builds a Retrofit Api proxy from the base class's retrofit. The base handle can then post a
     * parameter map to a full URL and get a ProcessState back.
     */
    override fun createService(): ProcessService<ProcessState> {
        return object : ProcessService<ProcessState>() {
            val service: Api = retrofit.create(Api::class.java)

            override fun processState(url: String, params: Map<String, Any?>): Single<ProcessState> = service.processState(url, params)
        }
    }

    /**
     * The order of checks matters. A "success" result wins first. Next, a repeated processing
     * response only polls again, without storing or notifying. Errors are stored and then
     * reported. A missing or empty state asks for process creation. Otherwise the state name picks
     * the callback.
     */
    override fun onNextState(processState: ProcessState?) {
        if (processState != null && "success" == processState.result) {
            clearProcessId()
            flowCallback.onComplete(processState)
            return
        }
        // Example: the stored state is processing and the new response is processing too. The
        // handle polls again after one second and skips onProcessing, so onProcessing fires only
        // for the first processing response.
        if (ProcessState.STATE_PROCESSING == processState?.processState
                && ProcessState.STATE_PROCESSING == getProcessState()?.processState) {
            // Process is still running after refresh: schedule refresh
            if (processId != null) {
                val next = fetchProcessState().delaySubscription(1, TimeUnit.SECONDS)
                requestNextState(next)
            }
            return
        }
        // Stored before the error and state dispatch, so the next call's getProcessState
        // comparison sees this response.
        setProcessState(processState)
        if (processState != null && processState.isError) {
            // Rejection is checked before captcha. A captcha answer restarts creation through
            // createProcessWithCaptcha.
            if (processState.isRejected) {
                flowCallback.onRejected(processState)
            } else if (processState.isCaptchaRequired) {
                flowCallback.onCaptchaRequired(
                        object : StateCallback<CreateProcessWithCaptcha> {
                            override fun requestNext(data: CreateProcessWithCaptcha) {
                                requestNextState(createProcessWithCaptcha(data))
                            }
                        })
            } else {
                flowCallback.onError(processState)
            }
            return
        }
        // A null response or a blank state name is treated as no process yet, so the callback is
        // asked for creation data.
        if (processState == null || processState.processState.isNullOrEmpty()) {
            flowCallback.createProcess(object : StateCallback<CreateProcess> {
                override fun requestNext(data: CreateProcess) {
                    requestNextState(createProcess(data))
                }
            })
            return
        }
        // Switch process states
        when (processState.processState) {
            ProcessState.STATE_COMPLETED -> {
                // also runs savePassword and clearProcessId before onComplete receives the state.
                flowCallback.onComplete(processState.also {
                    savePassword()
                    clearProcessId()
                })
            }
            ProcessState.STATE_WAIT_FOR_PASSWORD -> {
                flowCallback.setPassword(object : StateCallback<SetPassword> {
                    override fun requestNext(data: SetPassword) {
                        requestNextState(setPassword(data))
                    }
                }, processState.lastError)
            }
            ProcessState.STATE_REJECTED -> {
                // The process id is cleared before onRejected sees the state.
                flowCallback.onRejected(processState.also { clearProcessId() })
            }
            ProcessState.STATE_WAIT_FOR_CODE -> {
                flowCallback.enterCode(object : StateCallback<EnterCode> {
                    override fun requestNext(data: EnterCode) {
                        requestNextState(enterCode(data))
                    }
                },
                        CodeResendRequester(),
                        processState.lastError,
                        processState.authCode,
                        processState.authMethod,
                        processState.authMethodInfo,
                        processState.possibleAuthMethods,
                        AuthMethodSetter())
            }
            // Reached on the first processing response, because repeats return early above. It
            // notifies the callback, then polls after two seconds while a process id exists.
            ProcessState.STATE_PROCESSING -> {
                flowCallback.onProcessing(processState)
                // Process state is being checked: schedule check
                if (processId != null) {
                    val next = fetchProcessState().delaySubscription(2, TimeUnit.SECONDS)
                    requestNextState(next)
                }
            }
            ProcessState.STATE_CANCELLED -> {
                flowCallback.onCancelled(processState)
            }
            else -> {
                // Any state name outside the companion constants makes onNextState throw.
                throw IllegalStateException("Illegal process state: ${processState.processState}")
            }
        }
    }

    /**
     * Saves the pending password under the current credentials' client id. Nothing happens when no
     * password is pending or the session has no credentials.
     */
    private fun savePassword() {
        pendingPassword?.let { bytes ->
            sessionProxy.credentials?.let { credentials ->
                sessionProxy.saveCredentials(credentials.clientId, bytes)
            }
        }
    }

    /**
     * Posts the cancelProcess step with no form data. The response then flows through onNextState
     * like any other.
     */
    override fun requestCancelProcess() {
        requestNextState(cancelProcess())
    }

    private fun createProcess(formData: CreateProcess): Single<ProcessState> {
        // When the form brings no signKey, it is filled with a String built from passwordOrFail,
        // which comes from the base class.
        if (formData.signKey.isNullOrEmpty()) {
            formData.signKey = String(passwordOrFail)
        }
        return requestProcessState("createProcess", formData, null)
    }

    private fun createProcessWithCaptcha(formData: CreateProcessWithCaptcha): Single<ProcessState> {
        if (formData.signKey.isNullOrEmpty()) {
            formData.signKey = String(passwordOrFail)
        }
        // The captcha JSON goes as the third argument, where plain createProcess passes null.
        return requestProcessState("createProcess", formData, formData.captcha)
    }

    private fun enterCode(formData: EnterCode): Single<ProcessState> = requestProcessState("enterCode", formData)

    private fun resendCode(formData: ResendCode): Single<ProcessState> = requestProcessState("resendCode", formData)

    private fun setAuthMethod(formData: SetAuthMethod): Single<ProcessState> = requestProcessState("setAuthMethod", formData)

    private fun setPassword(formData: SetPassword): Single<ProcessState> {
        // Kept before the request is sent, so it is set even if the step later fails. A later
        // setPassword overwrites it.
        pendingPassword = formData.newPassword.toCharArray()
        return requestProcessState("setPassword", formData)
    }

    private fun cancelProcess(): Single<ProcessState> = requestProcessState("cancelProcess", null)

    /**
     * Response model for every step. Its processState name is compared against the companion
     * constants.
     */
    data class ProcessState(
            val authMethod: AuthMethod? = null,
            val authMethodInfo: String? = null,
            val authCode: AuthCode? = null) : AbstractProcessState() {

        @SerializedName("possibleAuthMethods")
        private var rawPossibleAuthMethods: List<String>? = null

        // Rebuilt on every read. Raw values that fromJsonValue maps to null are dropped. For
        // example, three raw strings with one unknown give two methods, and a missing list gives
        // an empty one.
        val possibleAuthMethods: List<AuthMethod>
            get() {
                val rawAuthMethods = rawPossibleAuthMethods ?: return emptyList()
                val authMethods = ArrayList<AuthMethod>(rawAuthMethods.size)
                rawAuthMethods.forEach { rawValue ->
                    AuthMethod.fromJsonValue(rawValue)?.let { authMethod ->
                        authMethods.add(authMethod)
                    }
                }
                return authMethods
            }

        override val isProcessing: Boolean
            get() = STATE_PROCESSING == processState

        // Only completed, rejected and cancelled count as terminated. Processing and the two
        // waiting states do not.
        override val isTerminated: Boolean
            get() = STATE_COMPLETED == processState
                    || STATE_REJECTED == processState
                    || STATE_CANCELLED == processState

        companion object {
            const val STATE_PROCESSING = "processing"
            const val STATE_WAIT_FOR_PASSWORD = "waitingForNewPassword"
            const val STATE_COMPLETED = "completed"
            const val STATE_WAIT_FOR_CODE = "waitingForCode"
            const val STATE_REJECTED = "rejected"
            const val STATE_CANCELLED = "cancelled"
        }

        // Details of the confirmation code step. The setters are private, so the values come only
        // from the deserialized response, and any of them may stay null.
        class AuthCode {
            var checkCodeRemainingAttemptsCount: Int? = null
                private set
            var resendCodeRemainingAttemptsCount: Int? = null
                private set
            var resendInterval: Int? = null
                private set
            var codeLength: Int? = null
                private set
        }
    }

    /**
     * onNextState calls at most one of these methods per response. A repeated processing response
     * calls none, and an unknown state throws instead.
     */
    interface FlowCallback : AbstractFlowCallback<ProcessState> {

        fun onCancelled(processState: ProcessState)

        fun onCaptchaRequired(callback: StateCallback<CreateProcessWithCaptcha>)

        fun onComplete(processState: ProcessState)

        fun onProcessing(processState: ProcessState)

        fun onRejected(processState: ProcessState)

        fun createProcess(callback: StateCallback<CreateProcess>)

        /**
         * Besides the state data, this gets helpers to resend the code and to switch to another
         * method from possibleAuthMethods.
         */
        fun enterCode(
                callback: StateCallback<EnterCode>,
                codeResendRequester: ICodeResendRequester,
                error: AbstractProcessState.Error?,
                authCode: ProcessState.AuthCode?,
                authMethod: AuthMethod?,
                authMethodInfo: String?,
                possibleAuthMethods: List<AuthMethod>,
                authMethodSetter: IAuthMethodSetter
        )

        fun setPassword(callback: StateCallback<SetPassword>, error: AbstractProcessState.Error?)
    }

    interface ICodeResendRequester {
        fun resendCode()
    }

    /**
     * An inner class so it can reach the handle's requestNextState. It always sends an empty
     * ResendCode.
     */
    inner class CodeResendRequester : ICodeResendRequester {
        override fun resendCode() {
            requestNextState(this@PasswordChangeHandle.resendCode(ResendCode()))
        }
    }

    interface IAuthMethodSetter {
        fun setAuthMethod(method: SetAuthMethod)
    }

    /**
     * Forwards the chosen method as the setAuthMethod step through the handle's requestNextState.
     */
    inner class AuthMethodSetter : IAuthMethodSetter {
        override fun setAuthMethod(method: SetAuthMethod) {
            requestNextState(this@PasswordChangeHandle.setAuthMethod(method))
        }
    }

    private interface Api {

        @POST
        fun processState(@Url url: String, @Body request: Map<String, @JvmSuppressWildcards Any?>): Single<ProcessState>
    }
}
