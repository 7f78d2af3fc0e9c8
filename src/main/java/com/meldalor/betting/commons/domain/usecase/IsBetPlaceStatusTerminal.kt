/*
 * Decides whether bet placing has finished: an absent status counts as terminal, otherwise the
 * status's own isTerminal flag decides.
 */
package com.meldalor.betting.commons.domain.usecase

import com.solrerix.core.common.data.Optional
import com.meldalor.betting.api.domain.data.BetPlaceStatus

object IsBetPlaceStatusTerminal : (Optional<out BetPlaceStatus>) -> Boolean {

    override fun invoke(betPlaceStatusOpt: Optional<out BetPlaceStatus>): Boolean {
        val betPlaceStatus = betPlaceStatusOpt.toNullable()
        return betPlaceStatus == null || betPlaceStatus.isTerminal
    }

}
