/*
 * A sealed bet state where every variant has a stake and only Allowed carries an on flag.
 */
package com.meldalor.core.money.api.domain

sealed class GoldBet {
    abstract val stake: Amount

    data class Allowed(
            override val stake: Amount,
            val isOn: Boolean
    ) : GoldBet()

    data class Disallowed(
            override val stake: Amount
    ) : GoldBet()
}
