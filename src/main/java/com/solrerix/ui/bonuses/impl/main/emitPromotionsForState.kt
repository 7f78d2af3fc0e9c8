/*
 * Turns a content request state into a stream of screen content states. Loading emits nothing and
 * an error emits one mapped error state. Success follows the locale: each language starts a
 * combine of rewards state, loyalty error flag, bonus banners and footer. That combine maps to a
 * server-unavailable state or to promotions content.
 */
package com.solrerix.ui.bonuses.impl.main

import com.solrerix.ui.bonuses.impl.main.data.ContentState
import java.util.Locale
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest

private suspend fun FlowCollector<ContentState>.emitPromotionsForState(
    viewModel: BonusesViewModel,
    state: ContentRequestState
) {
    // Only the language part of the locale matters here: distinctUntilChanged drops updates that
    // keep the same language. transformLatest cancels the running combine when the language
    // changes, so content for the old language stops. combine waits until every source has emitted
    // once, so the onStart seeds of false and an empty banner list let content appear before the
    // error flag and banners load.
    fun getPromotionsState(
        locale: Flow<Locale>,
    ): Flow<ContentState> =
        locale
            .map { it.language }
            .distinctUntilChanged()
            .transformLatest { language ->
                emitAll(
                    combine(
                        flow = viewModel.rewardsRequestState,
                        flow2 = viewModel.hasLoyaltyRequestErrorUC().onStart { emitFalseForBonuses() },
                        flow3 = viewModel.getAccountBonusBannersUC().onStart { emitEmptyBonusBanners() },
                        flow4 = viewModel.footerState,
                        transform = { bonusesState, errored, bonuses, footer ->
                            if (viewModel.hasRequestError(bonusesState, errored, bonuses)) {
                                // If hasRequestError reports a failure in the rewards state, error
                                // flag or banners, the whole screen becomes the server-unavailable
                                // state.
                                viewModel.mapServerUnavailableContentState()
                            } else {
                                // The language captured from transformLatest stays fixed for the
                                // life of this combine.
                                viewModel.promotionsMapper.mapContentState(
                                    bonuses,
                                    viewModel.sessionWatcher.isSignedIn,
                                    language,
                                    footer,
                                    viewModel.getAppConfigUC()
                                )
                            }
                        }
                    )
                )
            }

    val contentState = when (state) {
        ContentRequestState.Loading -> emptyFlow()
        is ContentRequestState.Error -> flowOf(viewModel.mapErrorContentState(state.error))
        ContentRequestState.Success -> getPromotionsState(locale = viewModel.localeRepository.getLocale())
    }

    emitAll(contentState)
}
