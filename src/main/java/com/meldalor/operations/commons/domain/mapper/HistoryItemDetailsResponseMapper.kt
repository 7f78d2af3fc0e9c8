/*
 * Turns a toto history details response into a CouponDetails.Toto. Header fields are copied as
 * received, the response's variant count becomes the system count, and each game is rebuilt field
 * by field.
 */
package com.meldalor.operations.commons.domain.mapper

import com.meldalor.operations.api.domain.data.CouponDetails
import com.meldalor.operations.api.domain.data.CouponHeader
import com.meldalor.operations.api.domain.data.Game
import com.meldalor.operations.api.network.query.HistoryItemDetailsResponse
import javax.inject.Inject

/**
 * Маппер из сетевой модели в доменную модель [CouponDetails].
 */
class HistoryItemDetailsResponseMapper @Inject constructor() {

    fun mapToCouponDetails(response: HistoryItemDetailsResponse): CouponDetails {
        // Amounts are passed through unchanged, unlike the line mapper, which divides them by 100.
        // Both coefficient fields are always null here.
        val header = CouponHeader(
            regId = response.regId,
            state = response.state,
            currency = response.currency,
            sum = response.sum,
            winSum = response.winSum,
            checkCode = response.checkCode,
            regTime = response.regTime,
            calcTime = response.calcTime,
            bonusAccountSum = response.bonusAccountSum,
            bonusAccountWinSum = response.bonusAccountWinSum,
            couponOriginalK = null,
            couponK = null
        )
        val freeBetKind = response.freeBetKind
        val systemCount = response.variantCount
        val games = response.games.map {
            Game(
                id = it.id,
                tournament = it.tournament,
                name = it.name,
                startTime = it.startTime,
                bet = it.bet,
                score = it.score,
                result = it.result,
                disciplineId = it.disciplineId
            )
        }
        // The argument order differs from CouponDetails.Line: here the free bet kind comes last,
        // after the games.
        return CouponDetails.Toto(header, systemCount, games, freeBetKind)
    }
}
