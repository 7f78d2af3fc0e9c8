/*
 * Runs a phone number add, confirm or change process by turning the screen and status states from
 * flowCallback into view states and one-shot events, and by passing user input to the callback of
 * the current screen state or to the handle. Each input method shows the blocking progress dialog.
 * A later screen state, or any status other than Processing, hides it. The number entered in
 * acceptCreateProcess is kept for the captcha retry and is stored as a handle extra once an SMS
 * screen appears. All subscriptions are made in init and are disposed through onClearDisposables.
 */
package com.meldalor.phonechange.impl.fon.ru.ui.viewmodel.orchestrator

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Some
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ext.instanceOrNull
import com.meldalor.core.commons.utils.toMaybe
import com.meldalor.core.commons.utils.toSingle
import com.meldalor.core.profile.api.domain.IProfileController
import com.meldalor.core.profile.api.domain.data.ProfileBundle
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.core.session.api.domain.data.SessionInfo
import com.meldalor.phonechange.api.domain.uc.IGetCpsDifferentPhoneInfoUC
import com.meldalor.phonechange.api.ui.data.PhoneFlowType
import com.meldalor.phonechange.commons.fon.domain.data.CreateProcess
import com.meldalor.phonechange.commons.fon.domain.data.SendCpsSmsCode
import com.meldalor.phonechange.commons.fon.domain.data.SendSmsCode
import com.meldalor.phonechange.commons.fon.domain.handle.TsupisPhoneNumberChangeHandle
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessCancellation
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessError
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeProcessRejection
import com.meldalor.phonechange.commons.fon.ui.view.data.PhoneChangeViewState
import com.meldalor.phonechange.commons.fon.ui.viewmodel.data.TsupisPhoneChangeScreenState
import com.meldalor.phonechange.commons.fon.ui.viewmodel.data.TsupisPhoneChangeStatusState
import com.meldalor.phonechange.impl.fon.ru.R
import com.meldalor.process.commons.ui.viewmodel.ProcessOrchestratorViewModel
import com.google.gson.JsonObject
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.addTo
import timber.log.Timber

class PhoneChangeOrchestratorViewModel(
    scopeProvider: IScopesProvider,
    schedulerProvider: ISchedulerProvider,
    private val flowCallback: PhoneChangeFlowCallback,
    private val handle: TsupisPhoneNumberChangeHandle,
    private val profileUpdater: IProfileController.Updater,
    private val profileWatcher: IProfileController.Watcher,
    private val getCpsDifferentPhoneInfoUC: IGetCpsDifferentPhoneInfoUC,
    private val sessionUpdater: ISessionController.Updater
) : ProcessOrchestratorViewModel<PhoneChangeViewState>(
        scopeProvider, schedulerProvider, handle
    ), IPhoneChangeOrchestratorViewModel {

    /**
     * Set only by acceptCreateProcess, so it stays null when no number was entered in this
     * instance; the Cps view state then reads the number back from the handle extra.
     */
    private var newNumber: String? = null

    /**
     * The dialog is hidden after each screen state has been handled downstream, and this runs once
     * for every subscriber to the stream.
     */
    private val rxScreenState = flowCallback
        .rxScreenState
        .doAfterNext { isShowingBlockingProgressDialog.postValue(false) }

    /**
     * Emissions that are not Some are dropped, and the wrapped value is cast to
     * TsupisPhoneChangeStatusState.
     */
    private val rxStatusState = flowCallback
        .rxStatusState
        .ofType(Some::class.java)
        .map { it.value as TsupisPhoneChangeStatusState }
        .doAfterNext {
            when {
                // Processing keeps the dialog on screen, and every other status hides it.
                it !is TsupisPhoneChangeStatusState.Processing -> {
                    isShowingBlockingProgressDialog.postValue(false)
                }
            }
        }

    /**
     * The title is computed once, from the profile at construction, and is not updated afterwards;
     * for example, a profile with no phone number gets the add title.
     */
    override val toolbarTitle = MutableLiveData<IStringVO>(
        when (getFlowType()) {
            PhoneFlowType.ADD -> IStringVO.Resource(R.string.title_add_phone)
            PhoneFlowType.CONFIRM -> IStringVO.Resource(R.string.title_confirm_phone)
            PhoneFlowType.CHANGE -> IStringVO.Resource(R.string.title_change_phone)
        }
    )

    /**
     * fromState gives null for screen states that carry no error, and those states are skipped;
     * switchMapMaybe drops any pending result when a new screen state arrives.
     */
    override val rxProcessNonTerminalError = Observable.merge(
        rxScreenState
            .switchMapMaybe { state ->
                PhoneChangeProcessError.fromState(state)?.toMaybe() ?: Maybe.empty()
            },
        rxStatusState
            .ofType(TsupisPhoneChangeStatusState.NonTerminalError::class.java)
            .map { PhoneChangeProcessError.fromError(it) }
    )
    private val rxProcessTerminalError = rxStatusState
        .ofType(TsupisPhoneChangeStatusState.TerminalError::class.java)
        .map { PhoneChangeProcessError.fromError(it) }
    /**
     * A rejection with no suggested message gets an empty plain string as its text.
     */
    private val rxProcessRejection = rxStatusState
        .ofType(TsupisPhoneChangeStatusState.Rejected::class.java)
        .map { PhoneChangeProcessRejection(it.rejectionCode, IStringVO.Plain(it.processState.suggestedRejectionMessage ?: "")) }
    private val rxCancellation = rxStatusState
        .ofType(TsupisPhoneChangeStatusState.Cancelled::class.java)
        .map { PhoneChangeProcessCancellation }

    override val processNonTerminalError = SingleLiveEvent<PhoneChangeProcessError>()
    override val processTerminalError = SingleLiveEvent<PhoneChangeProcessError>()
    override val processRejection = SingleLiveEvent<PhoneChangeProcessRejection>()
    override val processCancellation = SingleLiveEvent<PhoneChangeProcessCancellation>()

    override val viewState = MutableLiveData<PhoneChangeViewState>()

    /**
     * Read again from profileWatcher on each access, so it is null when there is no profile or no
     * phone number info.
     */
    private val currentPhoneNumber: String?
        get() = profileWatcher.profile?.phoneNumberInfo?.phoneNumber

    /**
     * A missing profile or missing phone number info counts as unconfirmed.
     */
    override val isPhoneNumberConfirmed: Boolean
        get() = profileWatcher.profile?.phoneNumberInfo?.isConfirmed ?: false

    /**
     * Each stream is subscribed on a background scheduler, so results reach the LiveData through
     * postValue rather than setValue.
     */
    init {
        this.rxProcessRejection
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { processRejection.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        this.rxProcessTerminalError
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { processTerminalError.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        this.rxProcessNonTerminalError
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe { processNonTerminalError.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        this.rxCancellation
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribeTo(processCancellation)
        // switchMapSingle drops the conversion of an older state when a newer one arrives, which
        // cancels the profile and session calls zipped for Completed.
        this.rxScreenState
            .switchMapSingle { convertToViewState(it) }
            .subscribeOn(schedulersProvider.computationScheduler)
            .subscribe { viewState.postValue(it) }
            .addTo(scopesProvider.onClearDisposables)
        // Refreshes the profile once the process has completed
        rxScreenState
            .filter { it is TsupisPhoneChangeScreenState.Completed }
            .flatMapSingle { profileUpdater.profile() }
            .subscribeOn(schedulersProvider.ioScheduler)
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * For example, a null or empty number gives ADD, a number that is not confirmed gives CONFIRM,
     * and a confirmed number gives CHANGE.
     */
    private fun getFlowType(): PhoneFlowType {
        val currentPhoneNumber = currentPhoneNumber

        return when {
            currentPhoneNumber.isNullOrEmpty() -> PhoneFlowType.ADD
            isPhoneNumberConfirmed.not() -> PhoneFlowType.CONFIRM
            else -> PhoneFlowType.CHANGE
        }
    }

    /**
     * The number is stored before the request so that the captcha retry and cachePhoneNumber can
     * reuse it; the cast requires the current screen state to be CreateProcessState.
     */
    override fun acceptCreateProcess(newNumber: String) {
        isShowingBlockingProgressDialog.postValue(true)
        this.newNumber = newNumber
        (flowCallback.state as TsupisPhoneChangeScreenState.CreateProcessState).callback.requestNext(
            CreateProcess(newNumber)
        )
    }

    /**
     * Sends the number stored by acceptCreateProcess again, or an empty string if none was stored;
     * the current state must be CreateProcessStateWithCaptcha.
     */
    override fun acceptCreateProcessWithCaptcha(captcha: JsonObject) {
        isShowingBlockingProgressDialog.postValue(true)
        (flowCallback.state as TsupisPhoneChangeScreenState.CreateProcessStateWithCaptcha).callback.requestNext(
            CreateProcess(newNumber.orEmpty(), captcha = captcha)
        )
    }

    /**
     * The current screen state must be SendSmsCodeState.Default, otherwise the cast throws.
     */
    override fun acceptSmsCode(smsCode: String) {
        this.isShowingBlockingProgressDialog.postValue(true)
        (this.flowCallback.state as TsupisPhoneChangeScreenState.SendSmsCodeState.Default)
            .callback
            .requestNext(SendSmsCode(smsCode))
    }

    /**
     * The current screen state must be SendSmsCodeState.Cps, otherwise the cast throws.
     */
    override fun acceptCpsSmsCode(cpsSmsCode: String) {
        this.isShowingBlockingProgressDialog.postValue(true)
        (this.flowCallback.state as TsupisPhoneChangeScreenState.SendSmsCodeState.Cps)
            .callback
            .requestNext(SendCpsSmsCode(cpsSmsCode))
    }

    /**
     * The dialog stays visible until the next screen state or status that is not Processing hides
     * it; the two methods below behave the same way.
     */
    override fun cancelProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        this.handle.terminateProcess()
    }

    override fun startNewProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        this.handle.startNewProcess()
    }

    override fun continueProcess() {
        isShowingBlockingProgressDialog.postValue(true)
        this.handle.continueProcess()
    }

    /**
     * Called for each screen state on the computation scheduler; every branch except Completed
     * builds its view state straight from the state and the profile.
     */
    private fun convertToViewState(state: TsupisPhoneChangeScreenState): Single<PhoneChangeViewState> {
        return when(state) {
            is TsupisPhoneChangeScreenState.Init -> PhoneChangeViewState.InitViewState().toSingle()
            is TsupisPhoneChangeScreenState.CreateProcessState -> PhoneChangeViewState.CreateProcessViewState(getFlowType(), currentPhoneNumber, isPhoneNumberConfirmed).toSingle()
            is TsupisPhoneChangeScreenState.CreateProcessStateWithCaptcha -> PhoneChangeViewState.CaptchaViewState().toSingle()
            is TsupisPhoneChangeScreenState.SendSmsCodeState.Default -> {
                // The number is cached before the view state is emitted, but this screen shows the
                // number currently in the profile, not the new one.
                return cachePhoneNumber()
                    .toSingleDefault(PhoneChangeViewState.SendSmsCodeViewState.Default(
                        currentPhoneNumber,
                        state.codeLength,
                        state.resendCodeIntervalSeconds
                    ))
            }
            is TsupisPhoneChangeScreenState.SendSmsCodeState.Cps -> {
                // The fallback is evaluated when this branch builds its view state, and
                // blockingGet blocks the computation thread until the handle returns the extra
                // that an earlier screen stored.
                return cachePhoneNumber()
                    .toSingleDefault(PhoneChangeViewState.SendSmsCodeViewState.Cps(
                        newNumber ?: this.handle.getExtra<String>(EXTRA_PHONE_NUMBER).blockingGet(),
                        state.codeLength,
                        state.resendCodeIntervalSeconds
                    ))
            }
            is TsupisPhoneChangeScreenState.Completed -> getProcessCompletedText().let { completedText -> Single.zip(
                profileUpdater.profile(), sessionUpdater.updateSession(),
                { profileInstance: FallibleInstance<ProfileBundle>, sessionInfoInstance: FallibleInstance<SessionInfo> ->

                    val userProfile = profileInstance.instanceOrNull?.profile

                    // If a refresh fails, FallibleInstance turns the result into nulls, so
                    // isPhoneDifferent defaults to false; the text was chosen before the zip, from
                    // the profile as it was before the refresh.
                    PhoneChangeViewState.CompletedState(
                        completedText,
                        sessionInfoInstance.instanceOrNull?.cps?.isPhoneDifferent ?: false,
                        userProfile?.cpsPhoneNumber,
                        userProfile?.phoneNumberInfo?.phoneNumber,
                        getCpsDifferentPhoneInfoUC()
                    )
                }
            ) }
        }
    }

    /**
     * Logs any error from addExtra and then swallows it, so the SMS view state is still emitted
     * when caching fails; with no stored number this completes without doing anything.
     */
    private fun cachePhoneNumber(): Completable {
        val newNumber = newNumber

        return if (newNumber != null) {
            this.handle.addExtra(EXTRA_PHONE_NUMBER, newNumber)
            .doOnError { Timber.e(it) }
            .onErrorComplete()
        } else Completable.complete()
    }

    /**
     * This reads the profile as it was before the completed process reloads it. A confirmed number
     * gives the "changed" text and an unconfirmed one the "confirmed" text.
     */
    private fun getProcessCompletedText(): IStringVO {
        return if (isPhoneNumberConfirmed) {
            IStringVO.Resource(R.string.result_phone_number_changed)
        } else {
            IStringVO.Resource(R.string.result_phone_number_confirmed)
        }
    }

    companion object {
        /**
         * The same key is used to write the number in cachePhoneNumber and to read it back in the
         * Cps fallback.
         */
        private const val EXTRA_PHONE_NUMBER = "change_phone_number"
    }
}
