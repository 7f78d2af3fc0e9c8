/*
 * Turns the password change flow's screen and status streams into LiveData for the UI, and sends
 * user input back to the step callback held by the current screen state. Screen states from
 * flowCallback become viewState through convertToViewState and also feed non-terminal errors.
 * Present status values become terminal-error, rejection, cancellation and non-terminal-error
 * events. Each action method first shows the blocking progress dialog, and the dialog is hidden
 * again when a new screen state or a non-Processing status arrives. All subscriptions are added to
 * onClearDisposables.
 */
package com.meldalor.passwordchange.impl.fon.ui.viewmodel.orchestrator

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Some
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.utils.toMaybe
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.passwordchange.api.ui.data.PasswordChangePayload
import com.meldalor.passwordchange.commons.domain.data.CreateProcess
import com.meldalor.passwordchange.commons.domain.data.CreateProcessWithCaptcha
import com.meldalor.passwordchange.commons.domain.data.EnterCode
import com.meldalor.passwordchange.commons.domain.data.EnterNewPassword
import com.meldalor.passwordchange.commons.domain.data.SetAuthMethod
import com.meldalor.passwordchange.commons.domain.data.SetPassword
import com.meldalor.passwordchange.commons.domain.handle.PasswordChangeHandle
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessCancellation
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessError
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeProcessRejection
import com.meldalor.passwordchange.commons.ui.view.data.PasswordChangeViewState
import com.meldalor.passwordchange.commons.ui.viewmodel.data.PasswordChangeScreenState
import com.meldalor.passwordchange.commons.ui.viewmodel.data.PasswordChangeStatusState
import com.meldalor.process.commons.ui.viewmodel.ProcessOrchestratorViewModel
import com.google.gson.JsonObject
import com.jakewharton.rxrelay2.PublishRelay
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType

/**
 * View model implementation for orchestrating password change.
 *
 * Uses [PasswordChangeHandle] to handle changing a password. Converts [PasswordChangeScreenState]s from
 * [PasswordChangeFlowCallback] to [PasswordChangeViewState]s. Handles user interaction (sending user actions) to the
 * handle through state delegates and handling requests from the handle for user actions on the new screen by using
 * [PasswordChangeFlowCallback].
 */
internal class PasswordChangeOrchestratorViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    payload: PasswordChangePayload,
    private val handle: PasswordChangeHandle,
    private val flowCallback: PasswordChangeFlowCallback,
    private val sessionUpdater: ISessionController.Updater,
) : ProcessOrchestratorViewModel<PasswordChangeViewState>(
    scopeProvider, schedulerProvider, handle,
), IPasswordChangeOrchestratorViewModel, PasswordChangeHandle.FlowCallback by flowCallback {

    /**
     * Seeded once from the payload; nothing shown here updates it afterwards.
     */
    override val isMandatoryChange = MutableLiveData(payload.isMandatoryChange)

    /**
     * The stream is not shared, so doAfterNext runs once per subscriber; both the view-state chain
     * and the error merge hide the dialog for each screen state.
     */
    private val rxScreenState: Observable<PasswordChangeScreenState> = flowCallback
        .rxScreenState
        .doAfterNext { isShowingBlockingProgressDialog.postValue(false) }

    /**
     * Keeps only wrapped present values and unwraps them. Processing leaves the dialog up, while
     * TerminalError, Rejected or Cancelled hide it.
     */
    private val rxStatusState: Observable<PasswordChangeStatusState> = flowCallback
        .rxStatusState
        .ofType<Some<PasswordChangeStatusState>>()
        .map { it.value }
        .doAfterNext { if (it !is PasswordChangeStatusState.Processing) isShowingBlockingProgressDialog.postValue(false) }

    override val viewState = MutableLiveData<PasswordChangeViewState>()

    /**
     * Carries errors pushed by the enter-new-password delegate that acceptCreateProcess installs.
     */
    private val _rxProcessNonTerminalManualError = PublishRelay.create<PasswordChangeProcessError>()
    /**
     * Non-terminal errors come from three sources: the manual relay, errors read from
     * EnterCodeState or SetPasswordState screens, and NonTerminalError statuses. Other screen
     * states give an empty Maybe and add nothing.
     */
    override val rxProcessNonTerminalError: Observable<PasswordChangeProcessError> = Observable.merge(
        _rxProcessNonTerminalManualError,
        rxScreenState.switchMapMaybe { extractNonTerminalError(it) },
        rxStatusState.ofType(PasswordChangeStatusState.NonTerminalError::class.java)
            .map { PasswordChangeProcessError.fromError(it) },
    )
    /**
     * Maps TerminalError statuses to process errors for processTerminalError.
     */
    private val rxProcessTerminalError: Observable<PasswordChangeProcessError> = rxStatusState
        .ofType(PasswordChangeStatusState.TerminalError::class.java)
        .map { PasswordChangeProcessError.fromError(it) }
    /**
     * Maps Rejected statuses to rejection objects for processRejection.
     */
    private val rxProcessRejection: Observable<PasswordChangeProcessRejection> = rxStatusState
        .ofType(PasswordChangeStatusState.Rejected::class.java)
        .map { PasswordChangeProcessRejection.fromRejection(it) }
    /**
     * Every Cancelled status maps to the single PasswordChangeProcessCancellation object.
     */
    private val rxCancellation: Observable<PasswordChangeProcessCancellation> = rxStatusState
        .ofType(PasswordChangeStatusState.Cancelled::class.java)
        .map { PasswordChangeProcessCancellation }

    /**
     * SingleLiveEvent delivers each outcome once, so an error or cancellation is not replayed
     * after a configuration change.
     */
    override val processTerminalError = SingleLiveEvent<PasswordChangeProcessError>()
    override val processNonTerminalError = SingleLiveEvent<PasswordChangeProcessError>()
    override val processRejection = SingleLiveEvent<PasswordChangeProcessRejection>()
    override val processCancellation = SingleLiveEvent<PasswordChangeProcessCancellation>()

    init {
        // switchMapSingle drops an unfinished conversion when a newer screen state arrives, so the
        // newest state wins. postValue is used because the work runs on the computation scheduler.
        rxScreenState
            .switchMapSingle { convertToViewState(it) }
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe { viewState.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        // Each status-derived stream is posted from the io scheduler into its own event holder.
        rxProcessRejection
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { processRejection.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        rxProcessTerminalError
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { processTerminalError.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        rxProcessNonTerminalError
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { processNonTerminalError.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        rxCancellation
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { processCancellation.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun startNewProcess() {
        // The dialog goes up before the handle is called, and stays up until the next screen state
        // or a non-Processing status hides it.
        isShowingBlockingProgressDialog.postValue(true)
        handle.startNewProcess()
    }

    override fun continueProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        handle.continueProcess()
    }

    /**
     * The cast below throws ClassCastException if the current screen is not CreateProcessState, so
     * this may only be called while that screen is shown.
     */
    override fun acceptCreateProcess(createProcess: CreateProcess) {
        isShowingBlockingProgressDialog.postValue(true)
        // The delegate is registered before requestNext, so it is already in place when the flow
        // reaches the enter-new-password step. With no error, it hides the dialog, requests a
        // default EnterNewPassword and returns true. With an error, it emits a non-terminal error
        // and returns false, leaving the dialog to the error path.
        flowCallback.setEnterNewPasswordDelegate { callback, error ->
            if (error == null) {
                isShowingBlockingProgressDialog.postValue(false)
                callback.requestNext(EnterNewPassword())
                true
            } else {
                _rxProcessNonTerminalManualError.accept(PasswordChangeProcessError.fromError(error))
                false
            }
        }
        (flowCallback.state as PasswordChangeScreenState.CreateProcessState)
            .callback
            .requestNext(createProcess)
    }

    /**
     * The raw captcha JSON is wrapped in CreateProcessWithCaptcha and passed to the captcha
     * screen's callback.
     */
    override fun acceptCreateProcessWithCaptcha(captcha: JsonObject) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as PasswordChangeScreenState.CreateProcessStateWithCaptcha)
            .callback
            .requestNext(CreateProcessWithCaptcha(captcha))
    }

    /**
     * Valid only while EnterCodeState is the current screen state.
     */
    override fun acceptEnterCode(enterCode: EnterCode) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as PasswordChangeScreenState.EnterCodeState).callback.requestNext(enterCode)
    }

    /**
     * Valid only while SetPasswordState is the current screen state.
     */
    override fun acceptSetPassword(setPassword: SetPassword) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as PasswordChangeScreenState.SetPasswordState).callback.requestNext(setPassword)
    }

    /**
     * Valid only while EnterNewPasswordState is the current screen state.
     */
    override fun acceptEnterNewPassword(enterNewPassword: EnterNewPassword) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as PasswordChangeScreenState.EnterNewPasswordState).callback.requestNext(
            enterNewPassword
        )
    }

    /**
     * Changes the auth method through the EnterCodeState's authMethodSetter rather than its step
     * callback, so it also requires the enter-code screen.
     */
    override fun acceptSetAuthMethod(setAuthMethod: SetAuthMethod) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as PasswordChangeScreenState.EnterCodeState)
            .authMethodSetter
            .setAuthMethod(setAuthMethod)
    }

    override fun cancelProcess() {
        // The dialog stays up until a status such as Cancelled arrives and hides it through
        // rxStatusState.
        isShowingBlockingProgressDialog.postValue(true)
        handle.terminateProcess()
    }

    /**
     * Each screen state maps to a view state that is already built. EnterCodeState turns its error
     * into a boolean flag (error present gives true). SetPasswordState and EnterNewPasswordState
     * share one view state.
     */
    private fun convertToViewState(state: PasswordChangeScreenState): Single<PasswordChangeViewState> {
        return when (state) {
            is PasswordChangeScreenState.Init -> PasswordChangeViewState
                .InitViewState()
                .toSingle()
            is PasswordChangeScreenState.CreateProcessState -> PasswordChangeViewState
                .CreateProcessViewState()
                .toSingle()
            is PasswordChangeScreenState.CreateProcessStateWithCaptcha -> PasswordChangeViewState
                .CaptchaViewState()
                .toSingle()
            is PasswordChangeScreenState.EnterCodeState -> PasswordChangeViewState
                .EnterCodeViewState(
                    state.authCode,
                    state.authMethod,
                    state.authMethodInfo,
                    state.possibleAuthMethods,
                    state.error != null,
                    state.resendRequester,
                )
                .toSingle()
            is PasswordChangeScreenState.SetPasswordState, is PasswordChangeScreenState.EnterNewPasswordState -> PasswordChangeViewState
                .EnterNewPasswordState
                .toSingle()
            is PasswordChangeScreenState.Completed -> PasswordChangeViewState
                .CompleteViewState
                .toSingle()
        }
    }

    /**
     * Only the enter-code and set-password screens carry errors that are shown as non-terminal.
     * Every other state yields Maybe.empty.
     */
    private fun extractNonTerminalError(state: PasswordChangeScreenState): Maybe<PasswordChangeProcessError> {
        return when (state) {
            is PasswordChangeScreenState.EnterCodeState -> PasswordChangeProcessError
                .fromState(state)
                .toMaybe()
            is PasswordChangeScreenState.SetPasswordState -> PasswordChangeProcessError
                .fromState(state)
                .toMaybe()
            else -> Maybe.empty()
        }
    }

    /**
     * Sign-out runs on the io scheduler without handling its result, and is disposed with the view
     * model if it is still running.
     */
    override fun logout() {
        sessionUpdater
            .signOut()
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }
}
