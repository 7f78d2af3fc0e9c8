/*
 * Builds a serializable request that holds a list of bet records, created from one incoming coupon
 * through the companion factory.
 */
package com.meldalor.betting.commons.network.query

import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.core.session.api.domain.data.SessionInfo
import java.io.Serializable

class BetTrackRequest : Serializable {
    /**
     * The list is private and filled only by fromCoupon, so each request built there carries
     * exactly one bet.
     */
    private val bets = ArrayList<Bet>()

    private class Bet(
            val betDate: Long,
            val couponId: String,
            val clientCode: String,
            val sum: Double?,
            val currency: String?,
            val additionalInfo: List<String>?
    ) : Serializable

    companion object {

        fun fromCoupon(
                clientId: Long,
                currencyInfo: SessionInfo.Currency?,
                coupon: IncomingCoupon
        ): BetTrackRequest {
            // Registration id and client id become strings. A null currencyInfo or currency leaves
            // currency null, and additionalInfo is always null here.
            val bet = Bet(
                    coupon.regTime,
                    coupon.regId.toString(),
                    clientId.toString(),
                    coupon.stake,
                    currencyInfo?.currency?.currencyCode,
                    null
            )
            return BetTrackRequest().apply { bets.add(bet) }
        }
    }
}
