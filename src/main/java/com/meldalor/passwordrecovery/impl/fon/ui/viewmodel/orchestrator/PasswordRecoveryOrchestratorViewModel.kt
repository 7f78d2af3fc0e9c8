/*
 * Connects a password recovery process handle to screen LiveData. User actions raise the blocking
 * progress flag and pass a request either to the callback held by the current screen state or to
 * the handle. The handle reports back through this class, which forwards each report to
 * flowCallback. flowCallback's screen and status streams are split by type into one-shot error,
 * rejection, cancellation and completion events, and each screen state is mapped to a view state.
 * Phone, email and recovery type are kept in fields and saved as handle extras, so later view
 * states can be rebuilt from the extras when the fields are null.
 */
package com.meldalor.passwordrecovery.impl.fon.ui.viewmodel.orchestrator

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Some
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.utils.toMaybe
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.passwordrecovery.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordrecovery.commons.domain.data.SendSmsCode
import com.meldalor.passwordrecovery.commons.domain.data.SetPassword
import com.meldalor.passwordrecovery.commons.domain.handle.PasswordRecoveryHandle
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessCancellation
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessError
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryProcessRejection
import com.meldalor.passwordrecovery.commons.ui.view.data.PasswordRecoveryViewState
import com.meldalor.passwordrecovery.commons.ui.view.data.RecoveryType
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryScreenState
import com.meldalor.passwordrecovery.commons.ui.viewmodel.data.PasswordRecoveryStatusState
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.domain.handle.StateCallback
import com.meldalor.process.commons.ui.viewmodel.ProcessOrchestratorViewModel
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

/**
 * Acts both as the view model the screens call and as the handle's FlowCallback, so process
 * reports reach flowCallback through this object.
 */
class PasswordRecoveryOrchestratorViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val flowCallback: PasswordRecoveryFlowCallback,
    private val handle: PasswordRecoveryHandle,
    private val sessionUpdater: ISessionController.Updater
) : ProcessOrchestratorViewModel<PasswordRecoveryViewState>(scopeProvider, schedulerProvider, handle),
    IPasswordRecoveryOrchestratorViewModel,
    PasswordRecoveryHandle.FlowCallback {

    /**
     * Set only by acceptCreateProcess; they stay null when the process continues without that
     * call, and convertToViewState then reads the handle extras instead.
     */
    private var email: String? = null
    private var phone: String? = null
    private var recoveryType: RecoveryType? = null

    /**
     * Must be called only while flowCallback.state is a CreateProcessState, otherwise the cast
     * throws ClassCastException.
     */
    override fun acceptCreateProcess(
        phone: String?,
        email: String?,
        captchaId: String,
        captchaInfo: String,
        recoveryType: RecoveryType?
    ) {
        // The dialog shown here is hidden only when rxScreenState emits or a status other than
        // Processing arrives.
        isShowingBlockingProgressDialog.postValue(true)
        // Stored before requestNext so that the SendCodeState that follows can cache and display
        // them.
        this.recoveryType = recoveryType
        this.phone = phone
        this.email = email
        (flowCallback.state as PasswordRecoveryScreenState.CreateProcessState).callback
            .requestNext(CreateProcessWithCaptcha(phone, email, captchaId, captchaInfo))
    }

    /**
     * Requires the current state to be a SendCodeState; the code goes to that state's callback.
     */
    override fun acceptCode(code: String) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as PasswordRecoveryScreenState.SendCodeState).callback
            .requestNext(SendSmsCode(code))
    }

    /**
     * Goes through the handle rather than a state callback, so it works from any screen; the
     * outcome arrives later as a Cancelled status.
     */
    override fun cancelProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        handle.terminateProcess()
    }

    /**
     * UI entry point; requires a SetPasswordState, unlike the two-argument overload below, which
     * the handle calls.
     */
    override fun setPassword(password: String) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as PasswordRecoveryScreenState.SetPasswordState).callback
            .requestNext(SetPassword(password))
    }


    override fun startNewProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        handle.startNewProcess()
    }

    override fun continueProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        handle.continueProcess()
    }

    /**
     * The flow callback is told first, then the session controller learns that the password
     * changed.
     */
    override fun onComplete(processState: PasswordRecoveryHandle.ProcessState) {
        flowCallback.onComplete(processState)
        sessionUpdater.notifyPasswordChanged()
    }

    override val viewState: MutableLiveData<PasswordRecoveryViewState> = MutableLiveData()
    /**
     * Clears the progress flag after each screen state has passed downstream.
     */
    private val rxScreenState = flowCallback.rxScreenState.doAfterNext {
        isShowingBlockingProgressDialog.postValue(false)
    }

    /**
     * ofType(Some) drops empty optionals; the cast assumes every Some wraps a
     * PasswordRecoveryStatusState.
     */
    private val rxStatusState = flowCallback.rxStatusState
        .ofType(Some::class.java)
        .map { it.value as PasswordRecoveryStatusState }.doAfterNext {
            // Processing keeps the dialog up: after acceptCode a Processing status leaves it true,
            // and a following NonTerminalError or Complete hides it.
            if (it != PasswordRecoveryStatusState.Processing)
                isShowingBlockingProgressDialog.postValue(false)
        }

    /**
     * Assigned once in init, because they are built from the two streams above.
     */
    private val rxProcessTerminalError: Observable<PasswordRecoveryProcessError>
    private val rxProcessRejection: Observable<PasswordRecoveryProcessRejection>
    private val rxCancellation: Observable<PasswordRecoveryProcessCancellation>
    private val rxProcessComplete: Observable<PasswordRecoveryStatusState.Complete>

    /**
     * Each event is delivered once to an observer rather than replayed, so a rotation does not
     * show the same error twice.
     */
    override val processTerminalError: SingleLiveEvent<PasswordRecoveryProcessError> = SingleLiveEvent()
    override val processNonTerminalError: SingleLiveEvent<PasswordRecoveryProcessError> = SingleLiveEvent()
    override val rxProcessNonTerminalError: Observable<PasswordRecoveryProcessError>
    override val processRejection: SingleLiveEvent<PasswordRecoveryProcessRejection> = SingleLiveEvent()
    override val processCancellation: SingleLiveEvent<PasswordRecoveryProcessCancellation> = SingleLiveEvent()
    override val processComplete: SingleLiveEvent<PasswordRecoveryStatusState.Complete> = SingleLiveEvent()
    /**
     * Starts true, so the dialog shows until the first screen state or non-Processing status
     * arrives.
     */
    override val isShowingBlockingProgressDialog: MutableLiveData<Boolean> = MutableLiveData(true)

    init {
        // Each screen state is checked for an attached error; a null result becomes an empty Maybe
        // and emits nothing. switchMapMaybe drops a pending check when a newer screen state
        // arrives. Errors from NonTerminalError statuses are merged into the same stream.
        rxProcessNonTerminalError = rxScreenState
            .switchMapMaybe {
                PasswordRecoveryProcessError.fromState(it)?.toMaybe() ?: Maybe.empty()
            }.mergeWith(
                rxStatusState
                    .ofType(PasswordRecoveryStatusState.NonTerminalError::class.java)
                    .map { PasswordRecoveryProcessError.fromError(it) }
            )

        rxProcessTerminalError = rxStatusState
            .ofType(PasswordRecoveryStatusState.TerminalError::class.java).map {
                PasswordRecoveryProcessError.fromError(it)
            }

        // A Rejected status with no suggested message yields an empty message string.
        rxProcessRejection = rxStatusState
            .ofType(PasswordRecoveryStatusState.Rejected::class.java).map {
                PasswordRecoveryProcessRejection(
                    it.rejectionCode,
                    it.processState.suggestedRejectionMessage ?: ""
                )
            }

        // The cancellation value is a single object, so every Cancelled status maps to the same
        // event.
        rxCancellation = rxStatusState
            .ofType(PasswordRecoveryStatusState.Cancelled::class.java)
            .map { PasswordRecoveryProcessCancellation }

        rxProcessComplete = rxStatusState
            .ofType(PasswordRecoveryStatusState.Complete::class.java)

        // Each stream is subscribed on the io scheduler, so results reach LiveData through
        // postValue; the disposables are cleared with the onClear scope.
        rxProcessRejection.subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(processRejection::postValue).addTo(scopeProvider.onClearDisposables)

        rxProcessTerminalError.subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(processTerminalError::postValue).addTo(scopeProvider.onClearDisposables)

        rxProcessNonTerminalError.subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(processNonTerminalError::postValue).addTo(scopeProvider.onClearDisposables)

        rxProcessComplete.subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(processComplete::postValue).addTo(scopeProvider.onClearDisposables)

        rxCancellation.subscribeOn(schedulerProvider.ioScheduler)
            .subscribe(processCancellation::postValue).addTo(scopesProvider.onClearDisposables)

        // switchMapSingle drops an unfinished conversion when a newer screen state arrives, so
        // only the latest view state is posted.
        rxScreenState
            .switchMapSingle { convertToViewState(it) }
            .subscribeOn(schedulerProvider.computationScheduler)
            .subscribe(viewState::postValue)
            .addTo(scopeProvider.onClearDisposables)
    }

    /**
     * Init and CreateProcess map directly. SendCode writes the extras first and then emits.
     * SetPassword takes the type from the field or from the extra.
     */
    private fun convertToViewState(state: PasswordRecoveryScreenState): Single<PasswordRecoveryViewState> = when (state) {
        is PasswordRecoveryScreenState.Init -> PasswordRecoveryViewState.InitViewState().toSingle()
        is PasswordRecoveryScreenState.CreateProcessState -> PasswordRecoveryViewState.CreateProcessViewState.toSingle()

        // Caches the entered values so they survive a restored process; falls back to the cached extras
        is PasswordRecoveryScreenState.SendCodeState ->
            (recoveryType?.let {
                // Runs only when recoveryType is set; a null phone or email is stored as an empty
                // string. With recoveryType null nothing is written and the view state is emitted
                // at once.
                cacheRecoveryValues(
                    it,
                    phone ?: "",
                    email ?: ""
                )
            } ?: Completable.complete()).toSingleDefault(
                PasswordRecoveryViewState.SendCodeViewState(
                    state.callback,
                    state.resendRequester,
                    state.error,
                    state.checkCodeRemainingAttempts,
                    state.resendSmsIntervalSeconds,
                    state.resendSmsRemainingAttempts,
                    state.codeLength,
                    recoveryType
                        ?: RecoveryType.valueOf(handle.getExtra<String>(EXTRA_RECOVERY_TYPE).blockingGet()),
                    phone
                        ?: handle.getExtra<String>(EXTRA_PHONE).blockingGet(),
                    email
                        ?: handle.getExtra<String>(EXTRA_EMAIL).blockingGet()
                )
            )
        is PasswordRecoveryScreenState.SetPasswordState ->
            PasswordRecoveryViewState.SetPasswordViewState(
                state.callback,
                state.error,
                recoveryType
                    ?: RecoveryType.valueOf(handle.getExtra<String>(EXTRA_RECOVERY_TYPE).blockingGet())
            ).toSingle()
    }

    /**
     * concat performs the three writes in order, each after the previous completes, and skips the
     * rest after a failure. Errors are logged and then turned into completion, so the SendCode
     * view state is still emitted.
     */
    private fun cacheRecoveryValues(recoveryType: RecoveryType, phone: String, email: String): Completable = Completable.concat(
        listOf(
            handle.addExtra(EXTRA_RECOVERY_TYPE, recoveryType.name),
            handle.addExtra(EXTRA_PHONE, phone),
            handle.addExtra(EXTRA_EMAIL, email)
        )
    ).doOnError { Timber.e(it) }
        .onErrorComplete()

    /**
     * Handle callbacks from here to the end of the class go to flowCallback unchanged. Its
     * resulting screen and status states feed the streams built in init.
     */
    override fun createProcessWithCaptcha(callback: StateCallback<CreateProcessWithCaptcha>) {
        flowCallback.createProcessWithCaptcha(callback)
    }

    override fun onCancelled(processState: PasswordRecoveryHandle.ProcessState) {
        flowCallback.onCancelled(processState)
    }

    override fun onError(processState: PasswordRecoveryHandle.ProcessState) {
        flowCallback.onError(processState)
    }

    override fun onFailure(e: Throwable) {
        flowCallback.onFailure(e)
    }

    override fun onProcessing(processState: PasswordRecoveryHandle.ProcessState) {
        flowCallback.onProcessing(processState)
    }

    override fun onRejected(processState: PasswordRecoveryHandle.ProcessState) {
        flowCallback.onRejected(processState)
    }

    override fun sendSmsCode(
        callback: StateCallback<SendSmsCode>,
        resendRequester: PasswordRecoveryHandle.ICodeResendRequester,
        error: AbstractProcessState.Error?,
        checkCodeRemainingAttempts: Int,
        resendSmsIntervalSeconds: Int,
        resendSmsRemainingAttempts: Int,
        codeLength: Int?
    ) {
        // All code-entry parameters, including remaining attempts and resend interval, are passed
        // as received and appear again in SendCodeState.
        flowCallback.sendSmsCode(
            callback,
            resendRequester,
            error,
            checkCodeRemainingAttempts,
            resendSmsIntervalSeconds,
            resendSmsRemainingAttempts,
            codeLength
        )
    }

    /**
     * Called by the handle, not by the UI; the resulting SetPasswordState is what
     * setPassword(password) casts to.
     */
    override fun setPassword(callback: StateCallback<SetPassword>, error: AbstractProcessState.Error?) {
        flowCallback.setPassword(callback, error)
    }

    /**
     * Keys for handle extras. Writes and fallback reads must use the same key. The type is stored
     * by name, so RecoveryType.valueOf can read it back; a value that matches no constant makes
     * valueOf throw IllegalArgumentException.
     */
    companion object {
        private const val EXTRA_RECOVERY_TYPE = "recovery_password_recovery_type"
        private const val EXTRA_PHONE = "recovery_password_phone"
        private const val EXTRA_EMAIL = "recovery_password_email"
    }
}
