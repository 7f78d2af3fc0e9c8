package com.meldalor.operations.api.domain.data

import com.meldalor.coupon.api.domain.data.CouponType
import com.solrerix.domain.bonuses.model.FreeBetKind
import java.io.Serializable

/** The details of a coupon from the operations history: a line (sport) coupon or a toto one. */
sealed class CouponDetails : Serializable {
    abstract val header: CouponHeader
    abstract val systemCount: Int
    abstract val freeBetKind: FreeBetKind?

    data class Line(
        override val header: CouponHeader,
        override val systemCount: Int,
        override val freeBetKind: FreeBetKind?,
        val type: CouponType?,
        val bets: List<Bet>,
    ) : CouponDetails()

    data class Toto(
        override val header: CouponHeader,
        override val systemCount: Int,
        val games: List<Game>,
        override val freeBetKind: FreeBetKind?,
    ) : CouponDetails()
}

/** One bet of a line coupon. */
data class Bet(
    val factorValue: String,
    val stakeName: String,
    val paramText: String?,
    val result: String?,
    val resultScore: String?,
    val eventName: String?,
    val eventStartDate: Long?,
    val sportId: Int?,
    val eventId: Int,
) : Serializable
