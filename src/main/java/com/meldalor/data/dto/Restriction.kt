/*
 * Models account restrictions as a sealed hierarchy of bet, withdrawal and deposit kinds, each
 * carrying a Reason and two optional BigDecimal limits. Each kind's fromReasonString factory turns
 * a raw reason string into a Reason through one shared private parser. As a result, all three
 * accept the same strings and fail the same way.
 */
package com.meldalor.data.dto

import java.math.BigDecimal

/**
 * Both limits are nullable, and a null limit satisfies neither of the limit checks in
 * hasRestriction.
 */
sealed class Restriction(open val reason: Reason, open val oneTimeLimit: BigDecimal?, open val totalLimit: BigDecimal?) {
    data class Bet(override val reason: Reason, override val oneTimeLimit: BigDecimal?, override val totalLimit: BigDecimal?) : Restriction(reason, oneTimeLimit, totalLimit) {
        companion object {
            fun fromReasonString(reason: String, oneTimeLimit: BigDecimal?, totalLimit: BigDecimal?): Bet {
                return Bet(reasonForString(reason), oneTimeLimit, totalLimit)
            }
        }
    }

    data class Withdrawal(override val reason: Reason, override val oneTimeLimit: BigDecimal?, override val totalLimit: BigDecimal?) : Restriction(reason, oneTimeLimit, totalLimit) {
        companion object {
            fun fromReasonString(reason: String, oneTimeLimit: BigDecimal?, totalLimit: BigDecimal?): Withdrawal {
                return Withdrawal(reasonForString(reason), oneTimeLimit, totalLimit)
            }
        }
    }
    data class Deposit(override val reason: Reason, override val oneTimeLimit: BigDecimal?, override val totalLimit: BigDecimal?) : Restriction(reason, oneTimeLimit, totalLimit) {
        companion object {
            fun fromReasonString(reason: String, oneTimeLimit: BigDecimal?, totalLimit: BigDecimal?): Deposit {
                return Deposit(reasonForString(reason), oneTimeLimit, totalLimit)
            }
        }
    }
    enum class Reason {
        MANUAL,
        VERIFICATION
    }

    companion object {
        private fun reasonForString(reasonString: String): Reason {
            // Matching is exact and case-sensitive: "manual" maps to MANUAL, while "Manual" or any
            // other text throws IllegalArgumentException out of whichever fromReasonString factory
            // called it.
            return when (reasonString) {
                "manual" -> Reason.MANUAL
                "verification" -> Reason.VERIFICATION
                else -> throw IllegalArgumentException("$reasonString is an unknown reason")
            }
        }
    }
}
