/*
 * Sends each betting history result through the view model's error state mapper and posts what it
 * returns as the item list.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.meldalor.core.api.data.FallibleInstance

internal class ErrorStateItems(
		private val viewModel: BettingHistoryViewModel
) : @kotlin.ParameterName(name = "instance") Function1<FallibleInstance<BettingHistoryState>, Unit> {
		override fun invoke(instance: FallibleInstance<BettingHistoryState>) {
				// On a null mapping nothing is posted.
				viewModel
						.betHistoryToVOMapper
						.mapErrorState(instance)
						?.apply(viewModel.items::postValue)
		}
}
