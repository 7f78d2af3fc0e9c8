/*
 * Connects a superexpress bet use case to a bottom sheet UI by exposing five LiveData holders that
 * are filled from streams the use case publishes. At construction it starts loading outcomes and
 * watches the latest bet streams together with the sign-in status. Each new pair drops the
 * previous per-stream subscriptions and, for a Bet, subscribes again. User actions are passed to
 * the use case as Completables run on the computation scheduler, with errors only logged.
 * Subscriptions are added to the scope's onClearDisposables, and sign-up behaviour is delegated to
 * the injected sign-up delegate.
 */
package com.meldalor.superexpress.impl.fon.ui.delegate

import androidx.lifecycle.MutableLiveData

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.meldalor.betting.api.domain.data.BetInputState
import com.meldalor.betting.commons.ui.vo.BetAlertVO
import com.meldalor.betting.commons.ui.vo.BetInputStateVO
import com.meldalor.betting.impl.ui.mapper.BetStateMapper
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.session.api.domain.ISessionController
import com.meldalor.signup.api.ui.delegate.ISignUpVMDelegate
import com.meldalor.superexpress.api.domain.usecase.models.SuperexpressCarouselItemPayload
import com.meldalor.superexpress.impl.fon.domain.models.CompositeQuoteId
import com.meldalor.superexpress.impl.fon.domain.models.SuperexpressBetStateStreams
import com.meldalor.superexpress.impl.fon.domain.usecase.ISuperexpressBetUC
import com.meldalor.superexpress.impl.fon.ui.mapper.ISuperexpressBetStateMapper
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetBottomSheetState
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetCarouselState
import com.meldalor.superexpress.impl.fon.ui.widget.SuperexpressBetInfoState
import com.meldalor.tax.api.domain.ui.mapper.ITaxInfoStateMapper

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.Observables

import java.math.BigDecimal

import javax.inject.Inject

import timber.log.Timber

internal class BottomSheetSuperexpressBetVMDelegate @Inject constructor(
    val betUC: ISuperexpressBetUC,
    private val sessionWatcher: ISessionController.Watcher,
    private val currencyFormatter: ICurrencyFormatter,
    private val schedulerProvider: ISchedulerProvider,
    private val scopesProvider: IScopesProvider,
    private val taxInfoStateMapper: ITaxInfoStateMapper,
    private val superexpressBetStateMapper: ISuperexpressBetStateMapper,
    signUpVMDelegate: ISignUpVMDelegate,
    private val appMetaInfo: IAppMetaInfo,
    private val appFeatures: IAppFeatures,
) : IBottomSheetSuperexpressBetVMDelegate, ISignUpVMDelegate by signUpVMDelegate {
    /**
     * All five holders are written with postValue from computation-scheduler threads, so observers
     * get values on the main thread, and several posts made before dispatch collapse into the last
     * one.
     */
    override val bottomSheetState = MutableLiveData<SuperexpressBetBottomSheetState>()
    override val superexpressBetInfoState = MutableLiveData<SuperexpressBetInfoState>()
    override val carouselState = MutableLiveData<SuperexpressBetCarouselState>()
    override val inputState = MutableLiveData<BetInputStateVO>()
    override val alertState = MutableLiveData<BetAlertVO>()

    init {
        // Runs once per delegate instance; nothing here reacts to its completion, and its
        // subscription lives until the scope's disposables are cleared.
        betUC.loadOutcomes()
            .subscribe()
            .addTo(scopesProvider.onClearDisposables)

        // Re-subscribes to the bet streams whenever they or the sign-in status change
        CompositeDisposable().let { stateDisposables ->
            Observable.combineLatest(
                betUC.rxStateStreams,
                sessionWatcher.rxIsSignedIn,
                { streams, isSignedIn -> streams to isSignedIn }
            )
                .doFinally { stateDisposables.clear() }
                .subscribe { (streams, isSignedIn) ->
                    stateDisposables.clear()

                    // stateDisposables was cleared just above, so the previous Bet's five
                    // subscriptions stop before new ones post into the same LiveData; for None
                    // nothing is resubscribed and each LiveData keeps its last value.
                    when (streams) {
                        is SuperexpressBetStateStreams.Bet ->
                            streams.subscribeTo(isSignedIn, stateDisposables)
                        SuperexpressBetStateStreams.None -> {}
                    }
                }
                .addTo(scopesProvider.onClearDisposables)
        }
    }

    override fun toggleQuote(quoteID: CompositeQuoteId) {
        subscribeInternal(
            betUC.toggleOutcome(quoteID)
        )
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun selectCarouselItem(carouselItem: SuperexpressCarouselItemPayload) {
        subscribeInternal(betUC.selectCarouselItem(carouselItem))
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Stakes set programmatically are ignored, so writing a stake into the field does not reach
     * the use case as a manual change; a restored value still counts as manual and carries its
     * flag along.
     */
    override fun notifyOnStakeChange(value: BigDecimal, isRestoredFromSavedState: Boolean, isSetProgrammatically: Boolean) {
        if (!isSetProgrammatically) {
            betUC.notifyOnManualStakeChange(value, isRestoredFromSavedState)
        }
    }

    override fun placeBet() {
        subscribeInternal(betUC.placeBet())
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun acknowledgeBetResult(isSuccess: Boolean) {
        subscribeInternal(betUC.acknowledgeBetResult(isSuccess))
            .addTo(scopesProvider.onClearDisposables)
    }

    /**
     * isSignedIn is a fixed value captured here; it stays current only because the outer
     * combineLatest calls this again whenever the sign-in status changes.
     */
    private fun SuperexpressBetStateStreams.Bet.subscribeTo(
        isSignedIn: Boolean,
        disposables: CompositeDisposable,
    ) {
        // Starting the Optional stream with None lets this emit as soon as rxAreOutcomesSelected
        // does. For example, selected=true with no input yet posts (signedIn, true, false), and
        // the first non-waiting input state turns the third flag true. Waiting-bet states are
        // filtered out, so they cannot reset that flag.
        Observables.combineLatest(
            rxAreOutcomesSelected,
            rxInputState.filter { state -> state.isWaitingBet().not() }
                .map<Optional<BetInputState>> { state -> Some(state) }
                .startWith(None)
        )
            .subscribeInternal { (isSelected, input) ->
                bottomSheetState.postValue(
                    SuperexpressBetBottomSheetState(
                        isSignedIn,
                        isSelected,
                        input is Some<*>
                    )
                )
            }
            .addTo(disposables)

        // Bet info and carousel items are mapped and posted one-to-one, with no filtering or
        // deduplication.
        rxSuperexpressBetInfoState
            .map(superexpressBetStateMapper::mapBetInfo)
            .subscribeInternal { superexpressBetInfoState.postValue(it) }
            .addTo(disposables)

        rxCarouselItems
            .map(superexpressBetStateMapper::mapCarouselItems)
            .subscribeInternal { carouselState.postValue(it) }
            .addTo(disposables)

        // Each input state is mapped with isFastBet=false, and only the betInputStateVO part of
        // the mapping result is posted.
        rxInputState
            .map { state -> BetStateMapper.map(
                inputState = state, currencyFormatter = currencyFormatter, taxInfoStateMapper = taxInfoStateMapper, isFastBet = false, appMetaInfo = appMetaInfo, appFeatures = appFeatures
            ) }
            .subscribeInternal { inputState.postValue(it.betInputStateVO) }
            .addTo(disposables)

        // Each alert input state posts a new alert built only from appFeatures, so the alert
        // content does not depend on the state itself.
        rxInputState
            .filter { state -> state.isAlert() }
            .map { BetStateMapper.mapBetAlert(appFeatures) }
            .subscribeInternal { alertState.postValue(it) }
            .addTo(disposables)
    }

    /**
     * onSuccess defaults to a no-op, and every caller in this class uses the default; errors are
     * logged and the Completable ends.
     */
    private fun subscribeInternal(completable: Completable, onSuccess: () -> Unit = {}): Disposable {
        return completable.subscribeOn(schedulerProvider.computationScheduler)
            .subscribe(
                { onSuccess() },
                { e -> Timber.e(e) }
            )
    }

    /**
     * An error ends that stream after logging, so its LiveData stops updating until the outer
     * subscription calls subscribeTo again.
     */
    private fun <T : Any?> Observable<T>.subscribeInternal(onNext: (T) -> Unit): Disposable {
        return this.subscribeOn(schedulerProvider.computationScheduler)
            .subscribe(
                { value -> onNext(value) },
                { e -> Timber.e(e) }
            )
    }
}
