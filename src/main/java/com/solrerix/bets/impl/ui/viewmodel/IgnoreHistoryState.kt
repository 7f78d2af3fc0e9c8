/*
 * One shared handler that takes a betting history result and discards it, for where a callback is
 * required but no action is.
 */
package com.solrerix.bets.impl.ui.viewmodel

import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.meldalor.core.api.data.FallibleInstance

internal object IgnoreHistoryState : @kotlin.ParameterName(name = "instance") Function1<FallibleInstance<BettingHistoryState>, Unit> {
		override fun invoke(instance: FallibleInstance<BettingHistoryState>) {}
}
