package com.meldalor.betting.commons.domain.controller

import com.meldalor.betting.api.domain.data.BetPlaceStatus
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.data.IncomingCoupon
import com.meldalor.betting.commons.domain.data.BetPlaceMessage
import com.meldalor.core.api.ui.locale.ILocaleManager
import com.meldalor.core.commons.data.ErrorData
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Turns the messages of one placement of [coupon] into its statuses. An error that carries the
 * server's coupon is the coupon's rejection, told apart by its result code: the quotes changed
 * (the coupon holds the current ones), the stake is out of the bounds the coupon holds, or the
 * funds do not cover it; any other code is an error of the coupon. An error without a coupon is
 * the request's own. A lost result is reported with [unknownErrorMessage].
 */
class BetPlaceTransformer(
    private val localeManager: ILocaleManager,
    private val coupon: Coupon,
    private val unknownErrorMessage: IStringVO
) {

    fun transform(message: BetPlaceMessage): BetPlaceStatus {
        val args = message.args
        return when (message.subject) {
            BetPlaceMessage.REG_ID_RECEIVED ->
                BetPlaceStatus.RegIdReceived(coupon, args.getLong(BetPlaceMessage.ARG_REQUEST_ID))
            BetPlaceMessage.DELAY_BEGIN -> BetPlaceStatus.DelayBegin(
                coupon, args.getInt(BetPlaceMessage.ARG_ATTEMPT), args.getLong(BetPlaceMessage.ARG_DELAY)
            )
            BetPlaceMessage.DELAY_IN_PROGRESS -> BetPlaceStatus.DelayInProgress(
                coupon, args.getInt(BetPlaceMessage.ARG_ATTEMPT), args.getLong(BetPlaceMessage.ARG_DELAY)
            )
            BetPlaceMessage.DELAY_COMPLETE ->
                BetPlaceStatus.DelayEnd(coupon, args.getInt(BetPlaceMessage.ARG_ATTEMPT))
            BetPlaceMessage.ERROR_DELAY ->
                BetPlaceStatus.ErrorDelay(coupon, args.getInt(BetPlaceMessage.ARG_ATTEMPT))
            BetPlaceMessage.RESULT_UNKNOWN ->
                BetPlaceStatus.ResultUnknown(coupon, ErrorData.Message(message = unknownErrorMessage), null)
            BetPlaceMessage.TIMEOUT_VIOLATION ->
                BetPlaceStatus.TimeoutViolation(coupon, args.getLong(BetPlaceMessage.ARG_TIMEOUT))
            BetPlaceMessage.SUCCESS -> BetPlaceStatus.Success(
                coupon,
                args.getSerializable(BetPlaceMessage.ARG_COUPON) as IncomingCoupon,
                args.getSerializable(BetPlaceMessage.ARG_CLIENT_SALDO) as Double?,
                args.getSerializable(BetPlaceMessage.ARG_BONUS_CLIENT_SALDO) as Double?,
                args.getSerializable(BetPlaceMessage.ARG_REQUEST_ID) as String?
            )
            BetPlaceMessage.ERROR -> transformError(
                args.getInt(BetPlaceMessage.ARG_ERROR_CODE),
                args.getString(BetPlaceMessage.ARG_ERROR_MESSAGE),
                args.getSerializable(BetPlaceMessage.ARG_COUPON) as IncomingCoupon?
            )
            else -> throw IllegalStateException("Unexpected subject: ${message.subject}")
        }
    }

    private fun transformError(errorCode: Int, errorMessage: String?, incoming: IncomingCoupon?): BetPlaceStatus {
        val errorData = ErrorData.Message(errorCode = errorCode, message = errorMessage?.let { IStringVO.Plain(it) })
        return when {
            incoming == null -> BetPlaceStatus.Error(coupon, errorData, null, null)
            errorCode == RESULT_QUOTES_CHANGED -> BetPlaceStatus.CouponChange(coupon, incoming)
            errorCode == RESULT_STAKE_OUT_OF_LIMITS ->
                BetPlaceStatus.StakeOutOfLimits(coupon, incoming, errorMessage.orEmpty())
            errorCode == RESULT_INSUFFICIENT_FUNDS -> BetPlaceStatus.InsufficientFunds(coupon, errorData)
            else -> BetPlaceStatus.Error(coupon, errorData, errorData, incoming)
        }
    }

    companion object {
        /** The coupon's result codes (resultCode of the server's coupon); 0 is an accepted bet. */
        const val RESULT_QUOTES_CHANGED = 1
        const val RESULT_STAKE_OUT_OF_LIMITS = 2
        const val RESULT_INSUFFICIENT_FUNDS = 3
    }
}
