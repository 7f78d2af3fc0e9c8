/*
 * Bridges an email add, confirm or change flow to the UI. In init it subscribes to the flow
 * callback's screen and status streams and turns them into a view state, one-shot error, rejection
 * and cancellation events, and a profile refresh once the flow completes. User actions cast the
 * callback's current screen state to the expected type and request the next step, showing a
 * blocking progress dialog that the streams hide again. The email the user types is kept in memory
 * and also stored as a handle extra, so later steps can read it back when the in-memory value is
 * null.
 */
package com.meldalor.email.impl.fon.ui.viewmodel.orchestrator

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.utils.toMaybe
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.email.impl.fon.R
import com.meldalor.email.impl.fon.domain.data.CreateProcess
import com.meldalor.email.impl.fon.domain.data.SendCode
import com.meldalor.email.impl.fon.domain.handle.EmailHandle
import com.meldalor.email.impl.fon.ui.data.EmailFlowType
import com.meldalor.email.impl.fon.ui.data.EmailProcessCancellation
import com.meldalor.email.impl.fon.ui.data.EmailProcessError
import com.meldalor.email.impl.fon.ui.data.EmailProcessRejection
import com.meldalor.email.impl.fon.ui.data.EmailViewState
import com.meldalor.email.impl.fon.ui.viewmodel.data.EmailScreenState
import com.meldalor.email.impl.fon.ui.viewmodel.data.EmailStatusState
import com.meldalor.process.commons.ui.viewmodel.ProcessOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.ofType
import timber.log.Timber

internal class EmailOrchestratorViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val flowCallback: EmailFlowCallback,
    private val handle: EmailHandle,
    private val profileUpdater: IProfileController.Updater,
    private val profileWatcher: IProfileController.Watcher
) : ProcessOrchestratorViewModel<EmailViewState>(scopeProvider, schedulerProvider, handle),
    IEmailOrchestratorViewModel {

    companion object {
        /**
         * Handle extra key under which the typed email is stored by cacheEmailNumber and read back
         * when newEmail is null.
         */
        private const val EXTRA_EMAIL = "change_email"
    }

    // temporary email cache
    private var newEmail: String? = null

    /**
     * Screen states straight from the callback; they hide the progress dialog after each item.
     */
    private val rxScreenState: Observable<EmailScreenState>
    /**
     * Status states with empty Some wrappers dropped and the value unwrapped.
     */
    private val rxStatusState: Observable<EmailStatusState>

    override val toolbarTitle: MutableLiveData<IStringVO>

    override val rxProcessNonTerminalError: Observable<EmailProcessError>
    private val rxProcessTerminalError: Observable<EmailProcessError>
    private val rxProcessRejection: Observable<EmailProcessRejection>
    private val rxCancellation: Observable<EmailProcessCancellation>

    override val processTerminalError = SingleLiveEvent<EmailProcessError>()
    override val processNonTerminalError = SingleLiveEvent<EmailProcessError>()
    override val processRejection = SingleLiveEvent<EmailProcessRejection>()
    override val processCancellation = SingleLiveEvent<EmailProcessCancellation>()

    override val viewState = MutableLiveData<EmailViewState>()

    init {
        // rxScreenState is subscribed to more than once below, so this hide is posted once per
        // subscriber for each item.
        rxScreenState = flowCallback
            .rxScreenState
            .doAfterNext { isShowingBlockingProgressDialog.postValue(false) }
        rxStatusState = flowCallback
            .rxStatusState
            .ofType<Some<EmailStatusState>>()
            .map { it.value }
            .doAfterNext {
                // While the status is Processing the dialog stays up; any other status hides it.
                if (it !is EmailStatusState.Processing) {
                    isShowingBlockingProgressDialog.postValue(false)
                }
            }

        // The title is chosen once, from the profile as it is at construction, and does not follow
        // later profile changes.
        toolbarTitle = MutableLiveData(
            when (getFlowType()) {
                EmailFlowType.ADD -> IStringVO.Resource(R.string.title_add_email)
                EmailFlowType.CONFIRM -> IStringVO.Resource(R.string.title_confirm_email)
                EmailFlowType.CHANGE -> IStringVO.Resource(R.string.title_change_email)
            }
        )

        // Non-terminal errors come from two sources: an error carried inside a SendCodeState
        // screen, and a NonTerminalError status. switchMapMaybe drops a pending extraction when a
        // newer screen state arrives.
        rxProcessNonTerminalError = Observable.merge(
            rxScreenState.switchMapMaybe(::extractNonTerminalError),
            rxStatusState.ofType<EmailStatusState.NonTerminalError>()
                .map { EmailProcessError.fromError(it) }
        )

        rxProcessTerminalError = rxStatusState
            .ofType<EmailStatusState.TerminalError>()
            .map { EmailProcessError.fromError(it) }

        rxProcessRejection = rxStatusState
            .ofType<EmailStatusState.Rejected>()
            .map {
                EmailProcessRejection(
                    it.rejectionCode,
                    it.processState.suggestedRejectionMessage.orEmpty()
                )
            }

        rxCancellation = rxStatusState
            .ofType<EmailStatusState.Cancelled>()
            .map { EmailProcessCancellation }

        // These subscriptions run on the io scheduler, so postValue is used to hand results to the
        // main thread. All of them are disposed through onClearDisposables.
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
            .subscribeOn(schedulerProvider.ioScheduler)
            .subscribe { processCancellation.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)

        // switchMapSingle cancels the conversion of an older screen state when a newer one
        // arrives. For example, a SendCodeState still waiting on cacheEmailNumber is replaced and
        // never emitted.
        rxScreenState
            .switchMapSingle(::convertToViewState)
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe { viewState.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)

        // When the flow completes, the profile is fetched again so that getFlowType and
        // isEmailConfirmed read the updated email. The fetched value itself is discarded.
        rxScreenState
            .filter { it is EmailScreenState.Completed }
            .flatMapSingle { profileUpdater.profile() }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Null when there is no profile or no email info.
     */
    private fun getCurrentEmail() = profileWatcher.profile?.emailInfo?.email

    /**
     * A missing profile or email info counts as not confirmed.
     */
    override fun isEmailConfirmed(): Boolean = profileWatcher.profile?.emailInfo?.isConfirmed
        ?: false

    /**
     * The flow type is derived from the current profile. A null or empty email gives ADD. A
     * non-empty email that is confirmed gives CHANGE, and one that is not confirmed gives CONFIRM.
     */
    private fun getFlowType(): EmailFlowType {
        val email = getCurrentEmail()
        return when {
            email.isNullOrEmpty() -> EmailFlowType.ADD
            isEmailConfirmed() -> EmailFlowType.CHANGE
            else -> EmailFlowType.CONFIRM
        }
    }

    override fun acceptCreateProcess(newEmail: String) {
        isShowingBlockingProgressDialog.postValue(true)
        // The email is remembered here so that the captcha and send-code steps can reuse it.
        this.newEmail = newEmail
        // Throws ClassCastException unless the callback currently holds a CreateProcessState, so
        // this must only be called while that screen is shown.
        val createProcessState = flowCallback.state as EmailScreenState.CreateProcessState
        createProcessState.callback.requestNext(CreateProcess(newEmail, null, null, null))
    }

    override fun acceptCreateProcessWithCaptcha(captcha: JsonObject) {
        isShowingBlockingProgressDialog.postValue(true)
        val captchaState = flowCallback.state as EmailScreenState.CaptchaState
        // Falls back to the stored extra, blocking the calling thread until it is read. A null
        // result is passed on through orEmpty.
        val email = newEmail ?: handle.getExtra<String>(EXTRA_EMAIL).blockingGet()
        captchaState.callback.requestNext(CreateProcess(email.orEmpty(), null, null, captcha))
    }

    override fun acceptCode(code: String) {
        isShowingBlockingProgressDialog.postValue(true)
        // Same rule as the other accept methods: the current state must be SendCodeState, or the
        // cast throws.
        val sendCodeState = flowCallback.state as EmailScreenState.SendCodeState
        sendCodeState.callback.requestNext(SendCode(code))
    }

    override fun cancelProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        // The dialog shown here is hidden only when the next screen state, or a status other than
        // Processing, arrives.
        handle.terminateProcess()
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
     * Maps each screen state to the view state the UI renders. Flow type and email are read from
     * the profile at the moment of conversion.
     */
    private fun convertToViewState(state: EmailScreenState): Single<EmailViewState> = when (state) {
        is EmailScreenState.Init -> EmailViewState.InitViewState().toSingle()
        is EmailScreenState.CreateProcessState -> {
            val flowType = getFlowType()
            val email = getCurrentEmail()
            EmailViewState.CreateProcessViewState(flowType, email)
                .toSingle()
        }
        is EmailScreenState.SendCodeState -> {
            // The email is cached before the view state is emitted. A caching failure is logged
            // and swallowed, so the view state is still emitted.
            val cacheEmailNumberCompletable = cacheEmailNumber()
            val flowType = getFlowType()
            cacheEmailNumberCompletable.toSingleDefault(
                EmailViewState.SendCodeViewState(
                    flowType,
                    newEmail ?: handle.getExtra<String>(EXTRA_EMAIL).blockingGet(),
                    state.callback,
                    state.error,
                    state.codeLength,
                    state.sendCodeRemainingAttempts,
                    state.resendCodeIntervalSeconds
                )
            )
        }
        is EmailScreenState.Completed -> EmailViewState.CompletedState(
            getProcessCompletedText()
        ).toSingle()
        is EmailScreenState.CaptchaState -> {
            // The captcha step also stores the typed email first, so the retry in
            // acceptCreateProcessWithCaptcha can still find it.
            cacheEmailNumber().toSingleDefault(
                EmailViewState.CaptchaViewState()
            )
        }
    }

    /**
     * Only a SendCodeState can yield a non-terminal error here; every other screen yields nothing.
     */
    private fun extractNonTerminalError(state: EmailScreenState): Maybe<EmailProcessError> =
        when (state) {
            is EmailScreenState.SendCodeState -> extractError(state)
            else -> Maybe.empty()
        }

    private fun extractError(
        state: EmailScreenState.SendCodeState
    ): Maybe<EmailProcessError> =
        when (val error = state.error) {
            // No error means nothing is emitted. For error code 10 with sendCodeRemainingAttempts
            // null, the result is WrongCodeError(0); any other code goes through the generic
            // fromError mapping.
            null -> Maybe.empty()
            else -> when (error.errorCode) {
                // wrong code
                10 -> EmailProcessError.WrongCodeError(
                    state.sendCodeRemainingAttempts ?: 0
                ).toMaybe()
                else -> EmailProcessError.fromError(error).toMaybe()
            }
        }

    /**
     * Completes immediately when no email has been typed. Otherwise it writes the email under
     * EXTRA_EMAIL, logging any error and then completing anyway.
     */
    private fun cacheEmailNumber(): Completable =
        newEmail?.let { email ->
            handle.addExtra(EXTRA_EMAIL, email)
                .doOnError { Timber.e(it) }
                .onErrorComplete()
        } ?: Completable.complete()

    /**
     * The completion text follows the same profile-based rule as getFlowType, evaluated when the
     * Completed state is converted.
     */
    private fun getProcessCompletedText(): IStringVO = when (getFlowType()) {
        EmailFlowType.ADD -> IStringVO.Resource(R.string.result_email_added)
        EmailFlowType.CONFIRM -> IStringVO.Resource(R.string.result_email_confirmed_2)
        EmailFlowType.CHANGE -> IStringVO.Resource(R.string.result_email_changed_2)
    }
}
