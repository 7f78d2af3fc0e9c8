/*
 * Describes deposit state as either a data-free unauthorized singleton or an authorized snapshot
 * holding balances, currency and display flags.
 */
package com.meldalor.betting.api.domain.data

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

sealed class MakeDepositState {
    object Unauthorized : MakeDepositState()

    data class Authorized(
        val monetaryBalance: BigDecimal?,
        val bonusBalance: BigDecimal?,
        val fracSize: Int,
        val currency: ICurrency,
        val isMonetaryBalanceHighlighted: Boolean,
        val isBonusBalanceHighlighted: Boolean,
        val isAvailable: Boolean
    ) : MakeDepositState()
}
