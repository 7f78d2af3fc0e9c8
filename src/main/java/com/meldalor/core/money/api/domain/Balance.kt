package com.meldalor.core.money.api.domain

import com.meldalor.core.currency.api.domain.ICurrency
import java.math.BigDecimal

/**
 * The client's money: unavailable while signed out, otherwise the real-money saldo with the
 * optional sport and casino bonus saldos and the sum on hold, all in one currency.
 */
sealed class Balance {

    object Unavailable : Balance()

    data class Available(
        val saldo: BigDecimal,
        val sportBonusSaldo: BigDecimal?,
        val casinoBonusSaldo: BigDecimal?,
        val holdSaldo: BigDecimal?,
        val currency: ICurrency
    ) : Balance() {

        /** The real money. */
        val monetary: Amount
            get() = Amount(saldo, currency)

        val sportBonus: Amount?
            get() = sportBonusSaldo?.let { Amount(it, currency) }

        val casinoBonus: Amount?
            get() = casinoBonusSaldo?.let { Amount(it, currency) }

        val onHold: Amount?
            get() = holdSaldo?.let { Amount(it, currency) }

        /** What a sport bet can take: the real money plus the sport bonus. */
        val totalSport: Amount
            get() = Amount(saldo + (sportBonusSaldo ?: BigDecimal.ZERO), currency)
    }
}
