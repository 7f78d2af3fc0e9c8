/*
 * Describes one step of bet placement as an integer subject plus a Bundle of arguments, so it can
 * travel wherever a Bundle can. Each companion factory pairs one subject constant with the
 * argument keys its readers expect. A reader must switch on subject before pulling values, because
 * the keys and value types differ per subject. The ARG_REQUEST_ID key holds a Long for
 * REG_ID_RECEIVED but a serializable String for SUCCESS.
 */
package com.meldalor.betting.commons.domain.data

import android.os.Bundle
import com.meldalor.betting.api.network.data.Coupon
import com.meldalor.betting.api.network.data.IncomingCoupon
import java.io.Serializable

class BetPlaceMessage(
    @param:Subject val subject: Int,
    val args: Bundle
) {
    /**
     * Source retention only: the marker is dropped at compile time, so nothing checks at runtime
     * that subject is one of the constants below.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class Subject

    companion object {
        const val REG_ID_RECEIVED = 1
        const val DELAY_BEGIN = 2
        const val DELAY_IN_PROGRESS = 3
        const val DELAY_COMPLETE = 4
        const val RESULT_UNKNOWN = 5
        const val SUCCESS = 6
        const val ERROR = 7
        const val TIMEOUT_VIOLATION = 8
        const val ERROR_DELAY = 9

        const val ARG_REQUEST_ID = "requestId"
        const val ARG_ATTEMPT = "attempt"
        const val ARG_DELAY = "delay"
        const val ARG_COUPON = "coupon"
        const val ARG_CLIENT_SALDO = "clientSaldo"
        const val ARG_BONUS_CLIENT_SALDO = "bonusClientSaldo"
        const val ARG_TIMEOUT = "timeout"
        const val ARG_ERROR_CODE = "error"
        const val ARG_ERROR_MESSAGE = "errorMessage"

        fun regIdReceived(requestId: Long): BetPlaceMessage {
            val args = Bundle()
            args.putLong(ARG_REQUEST_ID, requestId)
            return BetPlaceMessage(REG_ID_RECEIVED, args)
        }

        /**
         * DELAY_BEGIN and DELAY_IN_PROGRESS carry the same two keys, so only the subject tells
         * them apart.
         */
        fun delayBegin(attempt: Int, delay: Long): BetPlaceMessage {
            val args = Bundle()
            args.putInt(ARG_ATTEMPT, attempt)
            args.putLong(ARG_DELAY, delay)
            return BetPlaceMessage(DELAY_BEGIN, args)
        }

        fun delayInProgress(attempt: Int, delay: Long): BetPlaceMessage {
            val args = Bundle()
            args.putInt(ARG_ATTEMPT, attempt)
            args.putLong(ARG_DELAY, delay)
            return BetPlaceMessage(DELAY_IN_PROGRESS, args)
        }

        fun delayComplete(attempt: Int): BetPlaceMessage {
            val args = Bundle()
            args.putInt(ARG_ATTEMPT, attempt)
            return BetPlaceMessage(DELAY_COMPLETE, args)
        }

        fun errorDelay(attempt: Int): BetPlaceMessage {
            val args = Bundle()
            args.putInt(ARG_ATTEMPT, attempt)
            return BetPlaceMessage(ERROR_DELAY, args)
        }

        /**
         * Carries no arguments, so every get on its Bundle returns the type's default value or
         * null.
         */
        fun resultUnknown(): BetPlaceMessage {
            return BetPlaceMessage(RESULT_UNKNOWN, Bundle())
        }

        fun success(coupon: IncomingCoupon?, clientSaldo: Double?, bonusAccountClientSaldo: Double?, regId: String?): BetPlaceMessage {
            val args = Bundle()
            // A non-null coupon that is not Serializable makes this cast throw ClassCastException;
            // a null coupon is stored as null.
            args.putSerializable(ARG_COUPON, coupon as Serializable?)
            args.putSerializable(ARG_CLIENT_SALDO, clientSaldo)
            args.putSerializable(ARG_BONUS_CLIENT_SALDO, bonusAccountClientSaldo)
            // The regId String goes under the request-id key, so SUCCESS readers must use
            // getSerializable here, not getLong as for REG_ID_RECEIVED.
            args.putSerializable(ARG_REQUEST_ID, regId)
            return BetPlaceMessage(SUCCESS, args)
        }

        fun error(errorCode: Int, errorMessage: String?, coupon: Coupon?): BetPlaceMessage {
            val args = Bundle()
            args.putInt(ARG_ERROR_CODE, errorCode)
            args.putString(ARG_ERROR_MESSAGE, errorMessage)
            args.putSerializable(ARG_COUPON, coupon as Serializable?)
            return BetPlaceMessage(ERROR, args)
        }

        fun timeoutViolation(availableIn: Long): BetPlaceMessage {
            val args = Bundle()
            args.putLong(ARG_TIMEOUT, availableIn)
            return BetPlaceMessage(TIMEOUT_VIOLATION, args)
        }
    }
}
