package com.solrerix.domain.bonuses.api

import java.math.BigDecimal
import kotlinx.coroutines.flow.Flow

/** The sum of the client's active free bets. */
interface IGetFreeBetsSumUC {
    operator fun invoke(): Flow<BigDecimal>
}
