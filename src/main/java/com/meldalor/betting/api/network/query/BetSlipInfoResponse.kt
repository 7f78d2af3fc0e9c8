package com.meldalor.betting.api.network.query

import com.meldalor.betting.api.network.data.BonusBetRestrictionDTO
import com.meldalor.coupon.commons.network.data.BetDTO
import com.meldalor.core.session.api.network.response.BaseResponse
import com.solrerix.domain.bonuses.model.FreeBetKind
import java.math.BigDecimal

/**
 * The bet slip as the server sees it: each outcome's current state (bets, in the coupon's order),
 * the express quote k, the system's number of combinations, the stake sums and taxes, whether the
 * coupon is restricted (and which bet restricts it), whether it cannot be bet at all, and the
 * bonus bets the client may use on it.
 */
class BetSlipInfoResponse(
    val bets: List<BetDTO>? = null,
    val k: Double = 0.0,
    val systemNumber: Int = 0,
    val sums: Sums? = null,
    val taxes: Taxes? = null,
    val isRestricted: Boolean = false,
    val restrictionMessage: String? = null,
    val restrictedBetIndex: Long? = null,
    val getRestrictionsFree: Boolean = false,
    val cantBet: Boolean = false,
    val cantBetMessage: String? = null,
    val bonusBets: List<BonusBetDTO>? = null
) : BaseResponse() {

    /** Stake bounds, the coupon's quote and the win the maximum stake brings at it. */
    class Sums(
        val min: Double? = null,
        val max: Double? = null,
        val k: Double? = null,
        val maxWinForAmount: Double? = null
    )

    class Taxes(
        val maxRefundedNetProfit: Double? = null,
        val tax: Double? = null,
        val refund: Double? = null,
        val maxWinAfterTaxes: Double? = null
    )

    class BonusBetDTO(
        val id: Long,
        val value: BigDecimal,
        val freeBetKind: FreeBetKind? = null,
        val restriction: BonusBetRestrictionDTO? = null,
        val expireTime: Long? = null
    )
}
