/*
 * Turns a CouponSellMessage into a value of the subclass's chosen type T. transform reads the
 * integer subject, pulls the typed arguments for that subject out of args by key, and passes them
 * to one abstract hook. A subclass fills in every hook to build its T. The class keeps no state,
 * so calls may come in any order.
 */
package com.meldalor.coupon.commons.domain.util

import com.meldalor.coupon.commons.domain.data.CouponSellMessage
import com.meldalor.coupon.commons.network.query.CouponSellResponse

internal abstract class CouponSellMessageTransformer<T> {

    /**
     * Subjects 1 to 8 each map to exactly one hook, and the result of that hook is returned.
     */
    fun transform(message: CouponSellMessage): T = when (message.subject) {
        // Registration id received
        1 -> {
            transformRegistrationIdReceived(regId = message.args.getLong("requestId"))
        }
        // Delay begin
        2 -> {
            transformDelayBegin(
                attempt = message.args.getInt("attempt"),
                delay = message.args.getLong("delay")
            )
        }
        // Delay in progress
        3 -> {
            // The same "delay" key that holds the full delay for subject 2 holds the remaining
            // delay here.
            transformDelayInProgress(
                attempt = message.args.getInt("attempt"),
                delayRemaining = message.args.getLong("delay")
            )
        }
        // Delay end
        4 -> {
            transformDelayEnd(attempt = message.args.getInt("attempt"))
        }
        // Success
        5 -> {
            // If "response" is missing or holds another type, the cast throws instead of
            // returning.
            transformSuccess(response = message.args.getSerializable("response") as CouponSellResponse)
        }
        // Denied
        6 -> {
            transformDenied(
                denialReason = message.args.getInt("denialReason"),
                response = message.args.getSerializable("response") as CouponSellResponse
            )
        }
        // Result unknown
        7 -> {
            transformResultUnknown()
        }
        // Error
        8 -> {
            // errorMessage is nullable, so an absent "errReason" reaches the hook as is.
            transformError(
                errorCode = message.args.getInt("errCode"),
                errorMessage = message.args.getString("errReason")
            )
        }
        else -> {
            // Any other subject throws, so a subclass never sees an unknown kind.
            throw IllegalStateException("Unexpected subject: ${message.subject}")
        }
    }

    abstract fun transformRegistrationIdReceived(regId: Long): T

    abstract fun transformDelayBegin(attempt: Int, delay: Long): T

    abstract fun transformDelayInProgress(attempt: Int, delayRemaining: Long): T

    abstract fun transformDelayEnd(attempt: Int): T

    abstract fun transformSuccess(response: CouponSellResponse): T

    abstract fun transformDenied(denialReason: Int, response: CouponSellResponse): T

    abstract fun transformResultUnknown(): T

    abstract fun transformError(errorCode: Int, errorMessage: String?): T
}
