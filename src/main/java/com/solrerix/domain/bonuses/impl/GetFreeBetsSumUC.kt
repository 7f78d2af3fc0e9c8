/*
 * Recomputes the total on every free-bets emission by adding the values of the bets whose isActive
 * is true.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.data.bonuses.api.IBonusesRepository
import com.solrerix.domain.bonuses.api.IGetFreeBetsSumUC
import java.math.BigDecimal
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Only active free bets (active or being processed) count. */
internal class GetFreeBetsSumUC @Inject constructor(
    private val bonusesRepository: IBonusesRepository,
) : IGetFreeBetsSumUC {

    /**
     * No active bets gives BigDecimal.ZERO. Active values 10 and 2.50 next to a used bet of 5 sum
     * to 12.50.
     */
    override fun invoke(): Flow<BigDecimal> = bonusesRepository.freeBets.map { freeBets ->
        freeBets.filter { it.isActive }.fold(BigDecimal.ZERO) { sum, freeBet -> sum + freeBet.value }
    }
}
