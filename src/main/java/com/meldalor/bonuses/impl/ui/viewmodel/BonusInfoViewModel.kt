/*
 * Drives a bonus details screen from a BonusInfoPayload kept in saved state. On creation it looks
 * up the bonus through findBonusById and, if that yields nothing or fails, requests it for the
 * current locale language. The activate action either asks for a deposit screen or calls
 * activateBonus and turns the result into one-shot events. Work is subscribed on the io scheduler
 * and observed on the ui scheduler. Every subscription is added to onClearDisposables, so each one
 * ends when that scope is cleared.
 */
package com.meldalor.bonuses.impl.ui.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.ui.bonuses.widget.details.BonusInfoVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.bonuses.api.ui.data.BonusInfoPayload
import com.meldalor.bonuses.impl.R
import com.meldalor.bonuses.impl.domain.IBonusRewardsUC
import com.meldalor.bonuses.impl.ui.model.ActivationResult
import com.meldalor.bonuses.impl.ui.utils.BonusToVOMapper
import com.meldalor.core.api.async.IScopesProvider
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.async.livedata.SingleLiveEvent
import com.meldalor.core.commons.ui.view.viewmodel.BaseViewModel
import io.reactivex.rxkotlin.addTo
import javax.inject.Inject

class BonusInfoViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    scopesProvider: IScopesProvider,
    schedulersProvider: ISchedulerProvider,
    private val bonusRewardsUC: IBonusRewardsUC,
    private val bonusToVOMapper: BonusToVOMapper,
    private val localeManager: ILocaleManager
) : BaseViewModel(scopesProvider, schedulersProvider), IBonusInfoViewModel {
    /**
     * The payload is required: if the "payload" key is absent, construction fails at once rather
     * than leaving later rewardId reads to fail.
     */
    private val payload = savedStateHandle.get<BonusInfoPayload>("payload")
        ?: throw UninitializedPropertyAccessException("${BonusInfoPayload::class.java.canonicalName} missing")

    override val bonusDetails = MutableLiveData<BonusInfoVO>()
    override val loadingInProgress = MutableLiveData<Boolean>()
    override val bonusInfoActionEvent = SingleLiveEvent<BonusInfoActionEvent>()

    init {
        bonusRewardsUC.findBonusById(payload.rewardId)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe({
                // An empty Optional and a failed lookup both fall back to loadData, so a bonus
                // missing from the lookup still gets requested for the current locale.
                it.toNullable()?.let { bonus ->
                    bonusDetails.postValue(bonusToVOMapper.map(bonus, payload.isActivationAvailable))
                } ?: loadData()
            }, { loadData() })
            .addTo(scopesProvider.onClearDisposables)
    }

    private fun loadData() {
        localeManager.rxLocale
            .switchMapSingle {
                // switchMapSingle drops an in-flight request when a new locale is emitted and
                // requests again in that language, so the details refresh on each locale change
                // until the scope is cleared.
                bonusRewardsUC.requestBonusById(it.language, payload.rewardId)
            }
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe({ optionalBonus ->
                optionalBonus.toNullable()
                    ?.let {
                        // A request that succeeds with an empty Optional is reported with the same
                        // default error as a failed request.
                        bonusDetails.postValue(bonusToVOMapper.map(it, payload.isActivationAvailable))
                    }
                    ?: bonusInfoActionEvent.postValue(
                        BonusInfoActionEvent.Error(
                            IStringVO.Resource(R.string.error_default_message)
                        )
                    )
            }, {
                bonusInfoActionEvent.postValue(
                    BonusInfoActionEvent.Error(
                        IStringVO.Resource(R.string.error_default_message)
                    )
                )
            })
            .addTo(scopesProvider.onClearDisposables)
    }

    override fun handleActivateButtonClick(rewardID: String) {
        bonusRewardsUC.findBonusById(rewardID)
            .subscribeOn(schedulersProvider.ioScheduler)
            .observeOn(schedulersProvider.uiScheduler)
            .subscribe({
            val bonus = it.toNullable()
            val offer = bonus?.offer
            // Deposit-enabled bonuses skip activateBonus and only ask for the deposit screen,
            // whose offerId is null when the bonus has no offer. A bonus that is not found goes on
            // to activateBonus.
            if (bonus != null && bonus.byDepositEnabled) {
                bonusInfoActionEvent.postValue(
                    BonusInfoActionEvent.OpenDepositEvent(offer?.offerId)
                )
            } else {
                // The loading flag is set when this subscription starts and cleared in both the
                // success and error branches, so it cannot stay true after a result.
                bonusRewardsUC.activateBonus(rewardID)
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .observeOn(schedulersProvider.uiScheduler)
                    .doOnSubscribe { loadingInProgress.postValue(true) }
                    .subscribe({
                        loadingInProgress.postValue(false)
                        // SetForWinback posts no event here. It instead redraws the details with a
                        // winback status.
                        when (it) {
                            is ActivationResult.Activated -> bonusInfoActionEvent.postValue(
                                BonusInfoActionEvent.OpenBonusProgressEvent(it.url)
                            )

                            is ActivationResult.SetForWinback -> handleSetForWinbackState(rewardID)
                            is ActivationResult.Error -> bonusInfoActionEvent.postValue(
                                BonusInfoActionEvent.Error(it.errorMessage)
                            )
                        }
                    }, {
                        loadingInProgress.postValue(false)
                        // The throwable's localizedMessage is shown as plain text when it is
                        // non-null. Otherwise the default error resource is used.
                        bonusInfoActionEvent.postValue(
                            BonusInfoActionEvent
                                .Error(
                                    it.localizedMessage?.let { message ->
                                        IStringVO.Plain(message)
                                    } ?: IStringVO.Resource(R.string.error_default_message)
                                )
                        )
                    }).addTo(scopesProvider.onClearDisposables)
            }
        }, {
            // If the lookup itself fails, activation is never tried and only the default error is
            // posted.
            bonusInfoActionEvent.postValue(
                BonusInfoActionEvent.Error(IStringVO.Resource(R.string.error_default_message))
            )
        }).addTo(scopesProvider.onClearDisposables)
    }

    /**
     * A fresh rewards update starts for each locale emission. Completion and errors are ignored,
     * and no subscribeOn or observeOn is applied.
     */
    override fun triggerBonusesUpdate() {
        localeManager.rxLocale.switchMapCompletable {
            bonusRewardsUC.triggerRewardsUpdate(it.language)
        }.subscribe({}, {}).addTo(scopesProvider.onClearDisposables)
    }

    // Shows the bonus as waiting for winback, requesting it first if it is not cached
    private fun handleSetForWinbackState(rewardID: String) {
        bonusRewardsUC.findBonusById(rewardID)
            .subscribeOn(schedulersProvider.ioScheduler)
            .map {
                // map is used only for its side effects, and its output is discarded by the empty
                // subscribe. A found bonus is copied with status IN_ORDER_FOR_WINBACK before
                // mapping. postValue is used because this block runs on the io scheduler.
                it.toNullable()?.let { bonus ->
                    bonusDetails.postValue(
                        bonusToVOMapper.map(
                            bonus.copy(
                                status = BonusStatus.IN_ORDER_FOR_WINBACK
                            ), payload.isActivationAvailable
                        )
                    )
                } ?: localeManager.rxLocale
                    .switchMapSingle {
                        // This request uses the rewardID argument rather than payload.rewardId. An
                        // empty result is ignored silently here, unlike in loadData.
                        bonusRewardsUC.requestBonusById(it.language, rewardID)
                    }
                    .subscribeOn(schedulersProvider.ioScheduler)
                    .observeOn(schedulersProvider.uiScheduler)
                    .subscribe({ optionalBonus ->
                        optionalBonus.toNullable()?.let { bonus ->
                            bonusDetails.postValue(
                                bonusToVOMapper.map(
                                    bonus.copy(
                                        status = BonusStatus.IN_ORDER_FOR_WINBACK
                                    ), payload.isActivationAvailable
                                )
                            )
                        }
                    }, {
                        // Only failures of the nested locale request are reported by this handler.
                        bonusInfoActionEvent.postValue(
                            BonusInfoActionEvent.Error(IStringVO.Resource(R.string.error_default_message))
                        )
                    }).addTo(scopesProvider.onClearDisposables)
            }.subscribe({}, {
                // Failures of the outer lookup, or exceptions thrown inside map, are reported by
                // this handler with the default error.
                bonusInfoActionEvent.postValue(
                    BonusInfoActionEvent.Error(IStringVO.Resource(R.string.error_default_message))
                )
            }).addTo(scopesProvider.onClearDisposables)
    }
}
