/*
 * Maps each emitted Long, whose value is unused, to a betting history request; state is read again
 * on every emission, so the choice follows the last stored state.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.impl.ui.data.BetTypeFilterVO
import com.meldalor.core.api.data.FallibleInstance

import io.reactivex.Single
import io.reactivex.SingleSource

// Loads the first page when there is no state yet, otherwise updates the current state.
internal class LoadOrUpdateBettingHistory(
		private val viewModel: BettingHistoryViewModel,
		private val betTypeFilter: BetTypeFilterVO
) : @kotlin.ParameterName(name = "it") Function1<Long, SingleSource<out FallibleInstance<BettingHistoryState>>> {
		override fun invoke(it: Long): Single<out FallibleInstance<BettingHistoryState>> {
				val currentState = viewModel.rxBettingHistoryState.value
				return when {
						// Only the first load passes the locale language; both calls get the bet
						// type filter built from the same filter value.
						currentState == null -> viewModel.loadFirstBettingHistoryPageUC(
								viewModel.localeManager.locale.language,
								viewModel.getBetTypesFilter(betTypeFilter)
						)
						else -> viewModel.updateBettingHistoryUC(
								viewModel.getBetTypesFilter(betTypeFilter),
								currentState
						)
				}
		}
}
