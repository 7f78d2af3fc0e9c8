/*
 * Turns a bet-settings use case and a bet-sell use case into LiveData that a view can observe, and
 * routes UI events back to those use cases. Once constructed, it watches the authorization stream;
 * on each emission it posts the flag and rebuilds the subscriptions that map settings, dimming
 * option and gold-bet state into LiveData. A BehaviorRelay keeps the latest bet-sell option so a
 * click can be answered at once from memory. All Rx subscriptions are added to the clear scope's
 * disposables, and values reach LiveData through postValue, so emissions may come from a
 * background scheduler.
 */
package com.meldalor.betting.impl.ui.delegate

import androidx.lifecycle.MutableLiveData
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.ext.toOptional
import com.meldalor.betting.api.domain.usecase.IBetSellUC
import com.meldalor.betting.api.domain.usecase.IBetSettingsUC
import com.meldalor.betting.api.ui.event.InternalBetSettingUIEvent
import com.meldalor.betting.api.ui.vo.BetSettingsDimmingOptionVO
import com.meldalor.betting.api.ui.vo.FavoriteBetsSettingsVO
import com.meldalor.betting.commons.ui.vo.GoldBetStateVO
import com.meldalor.betting.impl.ui.internal.util.BetSettingsVMDelegateUtil
import com.meldalor.betting.impl.ui.state.BetSettingsState
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.money.api.domain.GoldBet
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.addTo
import timber.log.Timber
import javax.inject.Inject

internal class BetSettingsVMDelegate @Inject constructor(
    private val betSettingsUC: IBetSettingsUC,
    private val schedulerProvider: ISchedulerProvider,
    private val scopesProvider: IScopesProvider,
    private val activityScopesProvider: IScopesProvider,
    private val betSellUC: IBetSellUC,
    private val currencyFormatter: ICurrencyFormatter,
    private val appFeatures: IAppFeatures,
) : IBetSettingsVMDelegate {

    /**
     * Holds the subscriptions built for the current authorization state; it is null until the
     * first authorization emission and is replaced on each later one.
     */
    private var betSettingsCompositeDisposable: CompositeDisposable? = null
    /**
     * Starts at UP so a BetSellClicked event always has a value to post, even before the bet-sell
     * use case has emitted.
     */
    private val rxBetSellChangeActualOption: BehaviorRelay<BetSellChangeOption> = BehaviorRelay.createDefault(BetSellChangeOption.UP)

    private val isUserAuthorized = MutableLiveData<Boolean>()
    private val betSettings = MutableLiveData<BetSettingsState>()
    private val dimmingOption = MutableLiveData<BetSettingsDimmingOptionVO>()
    private val goldBet = MutableLiveData<Optional<GoldBetStateVO>>()
    private val betSellEvent = SingleLiveEvent<BetSellChangeOption>()

    override fun isUserAuthorized(): MutableLiveData<Boolean> = isUserAuthorized
    override fun getBetSettings(): MutableLiveData<BetSettingsState> = betSettings
    override fun getDimmingOption(): MutableLiveData<BetSettingsDimmingOptionVO> = dimmingOption
    override fun getGoldBet(): MutableLiveData<Optional<GoldBetStateVO>> = goldBet
    override fun getBetSellEvent(): SingleLiveEvent<BetSellChangeOption> = betSellEvent

    /**
     * BetSellClicked is answered locally from the relay; every other event goes to the settings
     * use case, and that subscription lives until the clear scope is disposed.
     */
    override fun handleUiEvent(event: InternalBetSettingUIEvent) {
        when (event) {
            is InternalBetSettingUIEvent.BetSellClicked -> {
                // Posts the relay's current value, which is the last distinct option from the use
                // case or the initial UP.
                getBetSellEvent().postValue(rxBetSellChangeActualOption.value)
                return
            }
            else -> betSettingsUC.handleUiEvent(event).subscribe().addTo(scopesProvider.onClearDisposables)
        }
    }

    override fun overwriteBetSettingsIfPossible(favoriteBetsSettings: FavoriteBetsSettingsVO?) {
        betSettingsUC.overwriteBetSettingsIfPossible(favoriteBetsSettings).subscribe()
    }

    override fun setNewBetSellChangeOption(option: BetSellChangeOption) {
        // The new option reaches the relay only if the use case then emits it on
        // rxBetSellChangeOption, and only if it differs from the previous option.
        betSellUC.couponSellChangeToggle(option).subscribe().addTo(scopesProvider.onClearDisposables)
    }

    init {
        // Re-subscribes to the settings streams whenever the authorization state changes
        betSettingsUC.rxIsUserAuthorized.subscribe { isUserAuthorized ->
            isUserAuthorized().postValue(isUserAuthorized)
            // Disposing the old composite disposes every subscription it holds, so streams set up
            // for the previous authorization state stop before new ones start.
            betSettingsCompositeDisposable?.dispose()
            betSettingsCompositeDisposable = CompositeDisposable(
                betSettingsUC
                    .rxBetSettings
                    .map {
                        // favoriteBetsVisible follows the sign-in flag of the secondary contract,
                        // so favorites show only for a signed-in contract.
                        BetSettingsState(
                            betSettings = it.settings,
                            initPack = it.secondaryContractVO,
                            favoriteBetsState = BetSettingsVMDelegateUtil.mapFavoriteBetsState(it, currencyFormatter),
                            favoriteBetsVisible = it.secondaryContractVO.isSignedIn,
                            useBettingTermsV2 = appFeatures.useBettingTermsV2
                        )
                    }
                    .subscribeTo(getBetSettings()),
                betSettingsUC.rxDimmingOption.subscribeTo(getDimmingOption()),
                betSettingsUC.rxGoldBet
                    .map { goldBet -> mapGoldBet(goldBet.toNullable()).toOptional() }
                    .subscribeTo(getGoldBet()),
                betSellUC
                    .rxBetSellChangeOption
                    .distinctUntilChanged()
                    .subscribe(rxBetSellChangeActualOption)
                    .addTo(scopesProvider.onClearDisposables),
            )
        }.addTo(scopesProvider.onClearDisposables)
    }

    /**
     * Gold bet state passes through as null when the source Optional is empty; the caller wraps
     * the result in an Optional again, so the LiveData always receives a non-null Optional.
     */
    private fun mapGoldBet(goldBet: GoldBet?): GoldBetStateVO? =
        when (goldBet) {
            is GoldBet.Disallowed -> GoldBetStateVO.Disallowed
            is GoldBet.Allowed -> GoldBetStateVO.Allowed(isOn = goldBet.isOn)
            null -> null
        }

    /**
     * Subscribes on the computation scheduler and posts each item to the given LiveData. An error
     * is logged and, as in Rx generally, ends that stream. The returned Disposable can therefore
     * be placed in the per-authorization composite.
     */
    private fun <T> Observable<T>.subscribeTo(liveData: MutableLiveData<T>): Disposable =
        subscribeOn(schedulerProvider.computationScheduler)
            .subscribe({
                // postValue can be called from a background thread; if several values are posted
                // before the main thread runs, only the last one is delivered.
                liveData.postValue(it)
            }, {Timber.e(it)})
            .addTo(scopesProvider.onClearDisposables)
}
