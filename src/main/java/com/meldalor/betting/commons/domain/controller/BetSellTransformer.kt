/*
 * Each override of CouponSellMessageTransformer builds the matching BetSellStatus. Every status is
 * stamped with the marker and change option fixed at construction, and every status except Success
 * also carries the asked price. The class only shapes results and holds no other state, so one
 * instance serves a single sale.
 */
package com.meldalor.betting.commons.domain.controller

import com.meldalor.betting.api.domain.data.BetSellStatus
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.coupon.commons.domain.util.CouponSellMessageTransformer
import com.meldalor.coupon.commons.network.query.CouponSellResponse
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Turns the messages of one sale of the coupon [marker] for [price] into its statuses. A sale made
 * carries the sum the server paid, which may differ from the price asked.
 */
internal class BetSellTransformer(
    private val marker: Long,
    private val price: Double,
    private val change: BetSellChangeOption
) : CouponSellMessageTransformer<BetSellStatus>() {

    override fun transformRegistrationIdReceived(regId: Long): BetSellStatus =
        BetSellStatus.RegIdReceived(marker, price, change, regId)

    override fun transformDelayBegin(attempt: Int, delay: Long): BetSellStatus =
        BetSellStatus.DelayBegin(marker, price, change, attempt, delay)

    override fun transformDelayInProgress(attempt: Int, delayRemaining: Long): BetSellStatus =
        BetSellStatus.DelayInProgress(marker, price, change, attempt, delayRemaining)

    override fun transformDelayEnd(attempt: Int): BetSellStatus =
        BetSellStatus.DelayEnd(marker, price, change, attempt)

    /**
     * Success takes response.sum in place of price, so it reports the sum actually paid; every
     * other status repeats the asked price.
     */
    override fun transformSuccess(response: CouponSellResponse): BetSellStatus =
        BetSellStatus.Success(marker, response.sum, change)

    /**
     * Denied keeps the whole response beside the reason code, so the caller can read more than the
     * code.
     */
    override fun transformDenied(denialReason: Int, response: CouponSellResponse): BetSellStatus =
        BetSellStatus.Denied(marker, price, change, denialReason, response)

    override fun transformResultUnknown(): BetSellStatus =
        BetSellStatus.ResultUnknown(marker, price, change)

    /**
     * A non-null server text is wrapped as a plain string. A null text leaves the message null,
     * while the error code is still kept.
     */
    override fun transformError(errorCode: Int, errorMessage: String?): BetSellStatus =
        BetSellStatus.Error(
            marker, price, change,
            ErrorData.Message(errorCode = errorCode, message = errorMessage?.let { IStringVO.Plain(it) })
        )
}
