/*
 * Models one step of a coupon sell flow as an integer subject taken from a fixed set of constants,
 * plus a Bundle of arguments keyed by the ARG_ constants. The companion's factory functions build
 * each kind of message and put in only the keys that kind uses. A reader switches on subject first
 * and then reads the matching keys; a key that was never put returns the Bundle getter's default.
 */
package com.meldalor.coupon.commons.domain.data

import android.os.Bundle
import androidx.annotation.IntDef
import com.meldalor.coupon.commons.network.query.CouponSellResponse

class CouponSellMessage(
    @Subject val subject: Int,
    val args: Bundle
) {
    /**
     * Subject has source retention, so it only lets lint flag ints outside the eight constants
     * below and has no effect at runtime.
     */
    @Retention(AnnotationRetention.SOURCE)
    @IntDef(
        REG_ID_RECEIVED,
        DELAY_FULL,
        DELAY_LEFT,
        DELAY_COMPLETE,
        SUCCESS,
        DENIED,
        RESULT_UNKNOWN,
        ERROR
    )
    annotation class Subject

    companion object {
        const val REG_ID_RECEIVED = 1
        const val DELAY_FULL = 2
        const val DELAY_LEFT = 3
        const val DELAY_COMPLETE = 4
        const val SUCCESS = 5
        const val DENIED = 6
        const val RESULT_UNKNOWN = 7
        const val ERROR = 8

        const val ARG_DELAY = "delay"
        const val ARG_REQUEST_ID = "requestId"
        const val ARG_ERR_CODE = "errCode"
        const val ARG_ERR_MESSAGE = "errReason"
        const val ARG_ATTEMPT = "attempt"
        const val ARG_RESPONSE = "response"
        const val ARG_DENIAL_REASON = "denialReason"

        fun regIdReceived(requestId: Long): CouponSellMessage =
            CouponSellMessage(
                subject = REG_ID_RECEIVED,
                args = Bundle().apply {
                    putLong(ARG_REQUEST_ID, requestId)
                }
            )

        fun success(response: CouponSellResponse) =
            CouponSellMessage(
                subject = SUCCESS,
                args = Bundle().apply {
                    // putSerializable compiles here only because CouponSellResponse is
                    // Serializable, and the reader must cast it back when getting ARG_RESPONSE.
                    putSerializable(ARG_RESPONSE, response)
                }
            )

        fun denied(response: CouponSellResponse) =
            CouponSellMessage(
                subject = DENIED,
                args = Bundle().apply {
                    // The denial reason is copied into its own int key so a reader can get it
                    // without deserializing the response, which is also stored in full.
                    putInt(ARG_DENIAL_REASON, response.denialReason)
                    putSerializable(ARG_RESPONSE, response)
                }
            )

        fun error(errorCode: Int, errorMessage: String?) =
            CouponSellMessage(
                subject = ERROR,
                args = Bundle().apply {
                    putInt(ARG_ERR_CODE, errorCode)
                    // errorMessage may be null, and putString stores that null, so reading
                    // ARG_ERR_MESSAGE returns null for this message.
                    putString(ARG_ERR_MESSAGE, errorMessage)
                }
            )

        fun delayFull(attempt: Int, delay: Long) =
            CouponSellMessage(
                subject = DELAY_FULL,
                args = Bundle().apply {
                    putInt(ARG_ATTEMPT, attempt)
                    putLong(ARG_DELAY, delay)
                }
            )

        /**
         * Carries the same keys as delayFull, so the two kinds differ only in subject.
         */
        fun delayLeft(attempt: Int, delay: Long) =
            CouponSellMessage(
                subject = DELAY_LEFT,
                args = Bundle().apply {
                    putInt(ARG_ATTEMPT, attempt)
                    putLong(ARG_DELAY, delay)
                }
            )

        fun delayComplete(attempt: Int) =
            CouponSellMessage(
                subject = DELAY_COMPLETE,
                args = Bundle().apply {
                    putInt(ARG_ATTEMPT, attempt)
                }
            )

        /**
         * The Bundle is empty, so every get on these args returns the key's default value.
         */
        fun resultUnknown() =
            CouponSellMessage(
                subject = RESULT_UNKNOWN,
                args = Bundle()
            )
    }
}
