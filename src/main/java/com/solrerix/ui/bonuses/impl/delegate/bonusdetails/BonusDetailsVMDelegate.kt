/*
 * Drives the bonus details dialog by pushing BonusDetailsState values and blocking-dialog flags
 * through two channels that the UI reads as flows. Opening a dialog first renders the given
 * reward. It then keeps that coroutine alive to re-fetch the bonus whenever the locale's language
 * changes, and a newer dialog cancels the older one's coroutine. Activation either routes to the
 * deposit screen or calls the activation use case, which can open a browser screen, re-render the
 * bonus or emit an error state.
 */
package com.solrerix.ui.bonuses.impl.delegate.bonusdetails

import com.solrerix.core.common.data.FResult
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Some
import com.solrerix.data.locale.api.ILocaleRepository
import com.solrerix.domain.bonuses.api.IActivateBonusUC
import com.solrerix.domain.bonuses.api.IFindBonusByIDUC
import com.solrerix.domain.bonuses.model.BonusActivationResult
import com.solrerix.domain.bonuses.model.BonusStatus
import com.solrerix.domain.bonuses.model.Reward
import com.solrerix.domain.core.config.api.IGetAppConfigUC
import com.solrerix.domain.loyalty.api.IFindWinbackBonusPromoIDUC
import com.solrerix.domain.loyalty.api.IGetProgressBannerUrlUC
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.BonusDetailsState
import com.solrerix.ui.bonuses.api.delegate.bonusdetails.IBonusDetailsVMDelegate
import com.solrerix.ui.bonuses.impl.delegate.bonusdetails.mapper.BonusDetailsMapper
import com.solrerix.ui.core.common.formatter.IUrlFormatter
import com.solrerix.ui.core.mvvm.BaseVMDelegateV2
import com.solrerix.ui.core.mvvm.ViewModelScopes
import com.solrerix.ui.core.routing.IRouterV2
import com.meldalor.core.commons.payload.SupportContainerPayload
import com.meldalor.core.impl.fon.web.ui.view.data.WebPayload
import com.meldalor.navigation.api.screen.BaseScreenPayload
import com.meldalor.navigation.api.screen.config.ScreenConfig
import com.meldalor.payments.api.ui.data.DepositPayload
import com.meldalor.payments.api.ui.data.PaymentPayload
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.receiveAsFlow

class BonusDetailsVMDelegate @Inject constructor(
    private val localeRepository: ILocaleRepository,
    private val findBonusByIDUC: IFindBonusByIDUC,
    private val findWinbackBonusPromoIDUC: IFindWinbackBonusPromoIDUC,
    private val getProgressBannerUrlUC: IGetProgressBannerUrlUC,
    private val activateBonusUC: IActivateBonusUC,
    private val getAppConfigUC: IGetAppConfigUC,
    private val bonusDetailsMapper: BonusDetailsMapper,
    private val urlFormatter: IUrlFormatter,
    router: IRouterV2,
    scopes: ViewModelScopes,
) : BaseVMDelegateV2(router, scopes), IBonusDetailsVMDelegate {

    /**
     * Both channels are created with no capacity, so every send suspends its coroutine until the
     * UI receives the value, and receiveAsFlow gives each value to only one collector.
     */
    private val bonusDetailsStateChannel: Channel<BonusDetailsState> = Channel()
    private val blockingDialogEventChannel: Channel<Boolean> = Channel()

    /**
     * Holds the Job of the coroutine that last opened a details dialog, whose locale subscription
     * never finishes on its own, so it is the handle used to stop it.
     */
    private var bonusUpdatesJob: Job? = null

    override val bonusDetailsState: Flow<BonusDetailsState> = bonusDetailsStateChannel
        .receiveAsFlow()

    override val blockingDialogEvent: Flow<Boolean> = blockingDialogEventChannel
        .receiveAsFlow()

    /**
     * The launched coroutine does not end after the first render, because openBonusDetailsDialog
     * goes on to collect locale updates until it is cancelled.
     */
    override fun openBonusDetails(reward: Reward.Bonus, isActivationAvailable: Boolean) {
        launch { openBonusDetailsDialog(reward, isActivationAvailable) }
    }

    override fun onOpenChatClicked() {
        launch {
            val payload: BaseScreenPayload = SupportContainerPayload()
            router.openScreen(payload)
        }
    }

    /**
     * The bonus is looked up again by ID here rather than taken from the dialog, so an ID that is
     * no longer found gives an error state instead of an action.
     */
    override fun onActivateBonusClicked(rewardID: String) {
        launch {
            when (val found = findBonusByIDUC.invoke(rewardID)) {
                is Some -> {
                    val bonus = found.value
                    // Deposit-enabled bonuses are not activated directly: the user is sent to the
                    // deposit screen, with the bonus offer ID passed along (null when there is no
                    // offer).
                    if (bonus.byDepositEnabled) {
                        val depositPayload = DepositPayload(
                            null,
                            null,
                            null,
                            null,
                            bonus.offer?.offerId,
                            PaymentPayload.DepositFromScreen.bonuses,
                        )
                        val payload: BaseScreenPayload = PaymentPayload.deposit(
                            depositPayload,
                            PaymentPayload.DepositFromScreen.bonuses,
                        )
                        router.openScreen(payload)
                    } else {
                        // Activation is passed as available here, so a SetForWinback result
                        // re-renders the bonus with activation allowed whatever the dialog was
                        // first opened with.
                        activateBonus(bonus, isActivationAvailable = true)
                    }
                }
                is None -> bonusDetailsStateChannel.send(bonusDetailsMapper.mapErrorState())
            }
        }
    }

    override fun onFullRulesClicked(url: String) {
        launch {
            val browserPayload: BaseScreenPayload = WebPayload.internal(url)
            router.openScreen(browserPayload)
        }
    }

    /**
     * Sends true before and false after the promo and banner lookups so the UI can block input
     * meanwhile. Any missing promo ID, banner URL or formatted URL ends in the error state.
     */
    private suspend fun openBonusProgress(rewardID: String) {
        blockingDialogEventChannel.send(true)
        when (val promoID = findWinbackBonusPromoIDUC.invoke(rewardID)) {
            is Some -> when (val bannerUrl = getProgressBannerUrlUC.invoke(promoID.value)) {
                is Some -> {
                    // The banner path is resolved against the configured site base URL, and a null
                    // from the formatter is treated as an error, not opened.
                    val url = urlFormatter
                        .format(getAppConfigUC().siteBaseUrl, bannerUrl.value)
                        ?.fullUrl

                    if (url == null) {
                        bonusDetailsStateChannel.send(bonusDetailsMapper.mapErrorState())
                    } else {
                        val browserScreenPayload = WebPayload.internal(url)

                        router.openScreen(browserScreenPayload) { ScreenConfig.primaryForward }
                    }
                }
                is None -> bonusDetailsStateChannel.send(bonusDetailsMapper.mapErrorState())
            }
            is None -> bonusDetailsStateChannel.send(bonusDetailsMapper.mapErrorState())
        }
        blockingDialogEventChannel.send(false)
    }

    private suspend fun openBonusDetailsDialog(reward: Reward.Bonus, isActivationAvailable: Boolean) {
        val previousJob = bonusUpdatesJob
        // The new Job is stored before the old one is cancelled, so from here on only this
        // coroutine's locale subscription stays active.
        bonusUpdatesJob = currentCoroutineContext()[Job]
        previousJob?.cancel()
        // Loading is sent first and then the state built from the passed reward, so the dialog
        // shows content without waiting for any fetch.
        bonusDetailsStateChannel.send(bonusDetailsMapper.mapLoadingState())
        bonusDetailsStateChannel.send(bonusDetailsMapper.mapBonus(reward, isActivationAvailable, getAppConfigUC()))

        // Suspends here for the life of the dialog, and it returns only when the flow completes or
        // the coroutine is cancelled by a later openBonusDetails call.
        subscribeToBonusUpdates(reward.id, isActivationAvailable)
    }

    /**
     * Brackets the activation call with true and false blocking-dialog events, and each result
     * branch maps to a browser screen, a re-render or an error state.
     */
    private suspend fun activateBonus(bonus: Reward.Bonus, isActivationAvailable: Boolean) {
        blockingDialogEventChannel.send(true)
        when (val result = activateBonusUC.invoke(bonus.id)) {
            is FResult.Success -> when (val status = result.data) {
                is BonusActivationResult.Activated -> {
                    val url = urlFormatter
                        .format(getAppConfigUC().siteBaseUrl, status.url)
                        ?.fullUrl

                    if (url == null) {
                        bonusDetailsStateChannel.send(bonusDetailsMapper.mapErrorState())
                    } else {
                        val browserScreenPayload = WebPayload.internal(url)
                        router.openScreen(browserScreenPayload) { ScreenConfig.primaryForward }
                    }
                }
                is BonusActivationResult.SetForWinback -> {
                    // The new status is applied to a local copy and rendered at once, with no
                    // re-fetch of the bonus.
                    val updatedBonus = bonus.copy(status = BonusStatus.IN_ORDER_FOR_WINBACK)
                    bonusDetailsStateChannel.send(
                        bonusDetailsMapper.mapBonus(updatedBonus, isActivationAvailable, getAppConfigUC())
                    )
                }
                is BonusActivationResult.NotFound -> bonusDetailsStateChannel
                    .send(bonusDetailsMapper.mapErrorState())
            }
            is FResult.Error -> bonusDetailsStateChannel.send(bonusDetailsMapper.mapErrorState(result))
        }
        blockingDialogEventChannel.send(false)
    }

    // Reloads the bonus each time the app locale changes
    private suspend fun subscribeToBonusUpdates(rewardID: String, isActivationAvailable: Boolean) {
        localeRepository
            .getLocale()
            .map { locale -> locale.language }
            .distinctUntilChanged()
            .collect {
                // Each distinct language reloads the bonus by ID, and if it has disappeared the
                // dialog switches to the error state.
                when (val found = findBonusByIDUC.invoke(rewardID)) {
                    is Some -> bonusDetailsStateChannel.send(
                        bonusDetailsMapper.mapBonus(found.value, isActivationAvailable, getAppConfigUC())
                    )
                    is None -> bonusDetailsStateChannel.send(bonusDetailsMapper.mapErrorState())
                }
            }
    }
}
