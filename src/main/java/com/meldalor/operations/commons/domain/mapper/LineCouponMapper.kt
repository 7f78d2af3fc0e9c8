/*
 * Converts a line coupon response into a CouponDetails.Line. The money fields in the header are
 * rescaled by 100 into doubles, and the body's kind string picks the coupon type. Bets are copied
 * one to one. Missing optional body parts get defaults instead of causing a failure.
 */
package com.meldalor.operations.commons.domain.mapper

import com.solrerix.domain.bonuses.model.FreeBetKind
import com.meldalor.coupon.api.domain.data.CouponType
import com.meldalor.operations.api.domain.data.Bet
import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.data.CouponHeader
import com.meldalor.operations.api.network.query.LineCouponResponse
import javax.inject.Inject

/**
 * Маппер из сетевой модели в доменную модель [CouponDetails].
 */
class LineCouponMapper @Inject constructor() {

    fun mapToCouponDetails(lineCouponResponse: LineCouponResponse): CouponDetails {
        // Sums are divided by 100, so a sum of 1550 becomes 15.5. A missing outcome or bonus
        // outcome stays null rather than becoming 0.0.
        val header = CouponHeader(
            regId = lineCouponResponse.header.regId,
            state = lineCouponResponse.header.state,
            currency = lineCouponResponse.header.currency,
            sum = lineCouponResponse.header.sum.toDouble() / 100,
            winSum = lineCouponResponse.header.outcome?.let { it.toDouble() / 100 },
            checkCode = lineCouponResponse.header.checkCode,
            regTime = lineCouponResponse.header.regTime,
            calcTime = lineCouponResponse.header.calcTime,
            bonusAccountSum = lineCouponResponse.header.bonusAccountSum.toDouble() / 100,
            bonusAccountWinSum = lineCouponResponse.header.bonusAccountOutcome
                ?.let { it.toDouble() / 100 },
            couponOriginalK = lineCouponResponse.header.couponOriginalK,
            couponK = lineCouponResponse.header.couponK
        )
        // Only the three known kinds map to a type, and "combo" becomes EXPRESS. Any other string
        // gives a null type.
        val type = when (lineCouponResponse.body.kind) {
            "single" -> CouponType.SINGLE
            "system" -> CouponType.SYSTEM
            "combo" -> CouponType.EXPRESS
            else -> null
        }
        val freeBetKind = lineCouponResponse.body.bonusBetKind
            ?.let { FreeBetKind.fromJsonValue(it) }
        // A missing system value counts as 1.
        val systemCount = lineCouponResponse.body.system ?: 1
        // A null bet list becomes an empty list. Each factor value is kept in its string form.
        val bets = lineCouponResponse.body.bets?.map {
            Bet(
                factorValue = it.factorValue.toString(),
                stakeName = it.stakeName,
                paramText = it.paramText,
                result = it.result,
                resultScore = it.resultScore,
                eventName = it.eventName,
                eventStartDate = it.eventStartTime,
                sportId = it.sportId,
                eventId = it.eventId
            )
        } ?: emptyList()
        return CouponDetails.Line(header, systemCount, freeBetKind, type, bets)
    }
}
