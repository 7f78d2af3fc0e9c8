/*
 * Turns the Deposit Limits flow callback's screen and status streams into LiveData for the UI, and
 * passes user actions back into the process. The view model also serves as the handle's flow
 * callback and forwards each handle event unchanged to flowCallback. flowCallback's rxScreenState
 * and rxStatusState then feed the Rx pipelines built in init. Each user action sets the blocking
 * progress flag to true before calling the handle or the current state's callback. The flag is
 * cleared after every screen state and after every status other than Processing. All subscriptions
 * go into the clear-scope disposables, so they end when the view model is cleared.
 */
package com.meldalor.process.android.depositlimits.ui.viewmodel.orchestrator

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Some
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.utils.toMaybe
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessCancellation
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessError
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsProcessRejection
import com.meldalor.process.android.depositlimits.ui.view.data.DepositLimitsViewState
import com.meldalor.process.android.depositlimits.ui.viewmodel.data.DepositLimitsScreenState
import com.meldalor.process.android.depositlimits.ui.viewmodel.data.DepositLimitsStatusState
import com.meldalor.process.commons.domain.AbstractProcessState
import com.meldalor.process.commons.ui.viewmodel.ProcessOrchestratorViewModel
import com.meldalor.process.commons.domain.handle.StateCallback
import com.meldalor.process.depositlimits.DepositLimitsHandle
import com.meldalor.process.depositlimits.model.CreateProcess
import com.meldalor.process.depositlimits.model.EnterCode
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo

/**
 * View model orchestrating the Deposit Limits process.
 *
 * @param schedulerProvider the scheduler provider
 * @param handle the Deposit Limits process handle
 * @param flowCallback the Deposit Limits flow callback
 * @param profileUpdater the mobile app user profile updater
 */
class DepositLimitsOrchestratorViewModel(
        scopeProvider: IScopesProvider,
        schedulerProvider: ISchedulerProvider,
        private val handle: DepositLimitsHandle,
        private val flowCallback: DepositLimitsFlowCallback,
        private val profileUpdater: IProfileController.Updater,
        private val profileWatcher: IProfileController.Watcher,
) : ProcessOrchestratorViewModel<DepositLimitsViewState>(scopeProvider, schedulerProvider, handle),
        IDepositLimitsOrchestratorViewModel,
        DepositLimitsHandle.FlowCallback {

    /**
     * Screen states from flowCallback; after each item passes downstream, the blocking progress
     * flag is posted false. This happens once per subscription, and this stream is subscribed by
     * several pipelines below.
     */
    private val rxScreenState: Observable<DepositLimitsScreenState>

    /**
     * Status values arrive wrapped: only Some items are unwrapped, and Processing is dropped, so
     * it never clears the progress flag or reaches the error, rejection or cancellation streams.
     */
    private val rxStatusState: Observable<DepositLimitsStatusState>

    override val viewState = MutableLiveData<DepositLimitsViewState>()

    override val rxProcessNonTerminalError: Observable<DepositLimitsProcessError>

    private val rxProcessTerminalError: Observable<DepositLimitsProcessError>

    private val rxProcessRejection: Observable<DepositLimitsProcessRejection>

    private val rxCancellation: Observable<DepositLimitsProcessCancellation>

    /**
     * Starts true, so the blocking dialog shows until the first screen state or non-Processing
     * status arrives.
     */
    override val isShowingBlockingProgressDialog = MutableLiveData<Boolean>(true)

    override val processTerminalError = SingleLiveEvent<DepositLimitsProcessError>()

    override val processNonTerminalError = SingleLiveEvent<DepositLimitsProcessError>()

    override val processRejection = SingleLiveEvent<DepositLimitsProcessRejection>()

    override val processCancellation = SingleLiveEvent<DepositLimitsProcessCancellation>()

    init {
        rxScreenState = flowCallback.rxScreenState
                .doAfterNext { isShowingBlockingProgressDialog.postValue(false) }

        rxStatusState = flowCallback.rxStatusState
                .ofType(Some::class.java)
                .map { it.value as DepositLimitsStatusState }
                .filter { it != DepositLimitsStatusState.Processing }
                .doAfterNext { isShowingBlockingProgressDialog.postValue(false) }

        // Non-terminal errors come from two sources merged together: screen states for which
        // fromState returns non-null, and NonTerminalError statuses. A null from fromState becomes
        // an empty Maybe, so that screen state yields no error.
        rxProcessNonTerminalError = Observable.merge(
                rxScreenState.switchMapMaybe { DepositLimitsProcessError.fromState(it)?.toMaybe() ?: Maybe.empty() },
                rxStatusState
                        .ofType(DepositLimitsStatusState.NonTerminalError::class.java)
                        .map { DepositLimitsProcessError.fromError(it) }
        )

        // Terminal errors, rejections and cancellation are each picked from the status stream by
        // subtype, so one status item reaches at most one of these three streams.
        rxProcessTerminalError = rxStatusState
                .ofType(DepositLimitsStatusState.TerminalError::class.java)
                .map { DepositLimitsProcessError.fromError(it) }

        rxProcessRejection = rxStatusState
                .ofType(DepositLimitsStatusState.Rejected::class.java)
                .map { DepositLimitsProcessRejection.fromRejection(it) }

        rxCancellation = rxStatusState
                .ofType(DepositLimitsStatusState.Cancelled::class.java)
                .map { DepositLimitsProcessCancellation }

        // The work is subscribed on the IO scheduler, so results are delivered with postValue
        // rather than setValue.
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

        // switchMapSingle discards a pending conversion when a newer screen state arrives, so only
        // the latest state reaches viewState.
        rxScreenState
                .switchMapSingle { convertToViewState(it) }
                .subscribe { viewState.postValue(it) }
                .addTo(scopesProvider.onClearDisposables)

        // On Completed, the user profile is refreshed and the result discarded; onErrorComplete
        // turns a failed refresh into completion, so one failure does not end this subscription.
        rxScreenState
                .filter { it is DepositLimitsScreenState.Completed }
                .flatMapMaybe { profileUpdater.profile().toMaybe().onErrorComplete() }
                .subscribeOn(schedulersProvider.ioScheduler)
                .subscribe()
                .addTo(scopesProvider.onClearDisposables)

        rxCancellation
                .subscribeOn(schedulerProvider.ioScheduler)
                .subscribe { processCancellation.postValue(it) }
                .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Shows the blocking dialog before the handle call; it stays up until the next screen state or
     * non-Processing status clears it.
     */
    override fun startNewProcess() {
        isShowingBlockingProgressDialog.postValue(true)

        handle.startNewProcess()
    }

    override fun continueProcess() {
        isShowingBlockingProgressDialog.postValue(true)

        handle.continueProcess()
    }

    /**
     * Cancelling terminates the process through the handle; a resulting Cancelled status then
     * reaches processCancellation.
     */
    override fun cancelProcess() {
        isShowingBlockingProgressDialog.postValue(true)

        handle.terminateProcess()
    }

    override fun acceptCreateProcess(createProcess: CreateProcess) {
        isShowingBlockingProgressDialog.postValue(true)

        // The cast requires the current flow state to be CreateProcessState; any other state
        // throws ClassCastException, so call this only while the create screen is shown.
        val state =
                flowCallback.state as DepositLimitsScreenState.CreateProcessState

        state.callback.requestNext(createProcess)
    }

    override fun acceptCode(code: String) {
        isShowingBlockingProgressDialog.postValue(true)

        // Same rule as in acceptCreateProcess: the current state must be WaitForCodeState. The raw
        // code string is wrapped in EnterCode before being passed to that state's callback.
        val state =
                flowCallback.state as DepositLimitsScreenState.WaitForCodeState

        state.callback.requestNext(EnterCode(code))
    }

    /**
     * Maps each screen state to its view state, wrapped in a Single so the switchMapSingle
     * pipeline in init can consume it.
     */
    private fun convertToViewState(state: DepositLimitsScreenState): Single<DepositLimitsViewState> =
            when (state) {
                is DepositLimitsScreenState.Init -> DepositLimitsViewState.InitViewState.toSingle()

                is DepositLimitsScreenState.CreateProcessState -> DepositLimitsViewState.CreateProcessViewState.toSingle()

                is DepositLimitsScreenState.WaitForCodeState -> {
                    // Read from the watcher's current profile at conversion time; null if the
                    // profile or its phone info is absent.
                    val phoneNumber = profileWatcher.profile?.phoneNumberInfo?.phoneNumber

                    // The last argument is true only when the state carries an error, for example
                    // after a wrong code was entered.
                    DepositLimitsViewState.WaitForCodeViewState(
                            phoneNumber,
                            state.confirmationCodeInfo,
                            state.resendRequester,
                            state.error != null
                    ).toSingle()
                }

                is DepositLimitsScreenState.Completed -> DepositLimitsViewState.Completed(state.limits).toSingle()
            }

    /**
     * The FlowCallback methods below forward every handle event straight to flowCallback, whose
     * stream updates then flow through the pipelines set up in init.
     */
    override fun createProcess(callback: StateCallback<CreateProcess>) =
            flowCallback.createProcess(callback)

    override fun onCancelled(processState: DepositLimitsHandle.ProcessState) =
            flowCallback.onCancelled(processState)

    /**
     * The callback, process state and optional limits are passed through as received; a Completed
     * screen state then triggers the profile refresh in init.
     */
    override fun onComplete(
            callback: StateCallback<CreateProcess>,
            processState: DepositLimitsHandle.ProcessState,
            limits: DepositLimitsHandle.ProcessState.Limits?
    ) =
            flowCallback.onComplete(callback, processState, limits)

    override fun onError(processState: DepositLimitsHandle.ProcessState) =
            flowCallback.onError(processState)

    override fun onFailure(e: Throwable) = flowCallback.onFailure(e)

    /**
     * Limits may be null and are forwarded as received.
     */
    override fun onProcessing(
            processState: DepositLimitsHandle.ProcessState,
            limits: DepositLimitsHandle.ProcessState.Limits?
    ) =
            flowCallback.onProcessing(processState, limits)

    override fun onRejected(processState: DepositLimitsHandle.ProcessState) =
            flowCallback.onRejected(processState)

    /**
     * All five arguments, including the nullable error, code info and limits, are forwarded
     * unchanged; the resulting WaitForCodeState is what acceptCode later casts to.
     */
    override fun waitForCode(
            callback: StateCallback<EnterCode>,
            resendRequester: DepositLimitsHandle.ICodeResendRequester,
            error: AbstractProcessState.Error?,
            confirmationCodeInfo: DepositLimitsHandle.ProcessState.ConfirmationCodeInfo?,
            limits: DepositLimitsHandle.ProcessState.Limits?
    ) =
            flowCallback.waitForCode(callback, resendRequester, error, confirmationCodeInfo, limits)

}
