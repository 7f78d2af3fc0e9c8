/*
 * Domain model of account restrictions by kind (deposit, withdrawal, bet), each with a reason and
 * optional one-time and total limits. The fromReason factories map session-level reasons into the
 * local Reason enum, and hasRestriction scans a list for a kind, optionally filtered by reason and
 * by limit.
 */
package com.meldalor.restrictions.api.fon.domain.data

import com.solrerix.core.common.ext.isNonNullAndNonZero
import com.solrerix.core.common.ext.isNonNullAndZero
import com.meldalor.core.session.api.domain.data.SessionInfo
import java.math.BigDecimal

sealed class Restriction(
    open val reason: Reason,
    open val oneTimeLimit: BigDecimal?,
    open val totalLimit: BigDecimal?
) {

    companion object {

        /**
         * The when is exhaustive, so adding a value to SessionInfo.Restriction.Reason breaks
         * compilation here until that value is mapped.
         */
        private fun mapReason(reason: SessionInfo.Restriction.Reason): Reason =
            when (reason) {
                SessionInfo.Restriction.Reason.MANUAL -> Reason.MANUAL
                SessionInfo.Restriction.Reason.VERIFICATION -> Reason.VERIFICATION
                SessionInfo.Restriction.Reason.RESPONSIBLE_GAMING -> Reason.RESPONSIBLE_GAMING
            }
    }

    enum class Reason { MANUAL, VERIFICATION, RESPONSIBLE_GAMING }

    data class Deposit(
        override val reason: Reason,
        override val oneTimeLimit: BigDecimal?,
        override val totalLimit: BigDecimal?
    ) : Restriction(reason, oneTimeLimit, totalLimit) {

        companion object {

            fun fromReason(
                reason: SessionInfo.Restriction.Reason,
                oneTimeLimit: BigDecimal?,
                totalLimit: BigDecimal?
            ): Deposit =
                Deposit(mapReason(reason), oneTimeLimit, totalLimit)
        }
    }

    data class Withdrawal(
        override val reason: Reason,
        override val oneTimeLimit: BigDecimal?,
        override val totalLimit: BigDecimal?
    ) : Restriction(reason, oneTimeLimit, totalLimit) {

        companion object {

            fun fromReason(
                reason: SessionInfo.Restriction.Reason,
                oneTimeLimit: BigDecimal?,
                totalLimit: BigDecimal?
            ): Withdrawal =
                Withdrawal(mapReason(reason), oneTimeLimit, totalLimit)
        }
    }

    data class Bet(
        override val reason: Reason,
        override val oneTimeLimit: BigDecimal?,
        override val totalLimit: BigDecimal?
    ) : Restriction(reason, oneTimeLimit, totalLimit) {

        companion object {

            fun fromReason(
                reason: SessionInfo.Restriction.Reason,
                oneTimeLimit: BigDecimal?,
                totalLimit: BigDecimal?
            ): Bet =
                Bet(mapReason(reason), oneTimeLimit, totalLimit)
        }
    }
}

/**
 * Reified R lets the check test each element's runtime type; a null reason matches any reason.
 */
inline fun <reified R : Restriction> List<Restriction>.hasRestriction(
    reason: Restriction.Reason? = null,
    includingPartialRestriction: Boolean = false
): Boolean {
    return this.any { restriction ->
        restriction is R && (reason == null || restriction.reason == reason) && when (R::class) {
            Restriction.Deposit::class, Restriction.Withdrawal::class -> {
                // With includingPartialRestriction true, a nonzero limit counts; otherwise only a
                // zero limit does. Example: oneTimeLimit 100 with totalLimit null matches only the
                // partial query, while totalLimit 0 with oneTimeLimit null matches only the
                // default query.
                if (includingPartialRestriction) {
                    restriction.oneTimeLimit.isNonNullAndNonZero() || restriction.totalLimit.isNonNullAndNonZero()
                } else {
                    restriction.oneTimeLimit.isNonNullAndZero() || restriction.totalLimit.isNonNullAndZero()
                }
            }
            else -> true
        }
    }
}
