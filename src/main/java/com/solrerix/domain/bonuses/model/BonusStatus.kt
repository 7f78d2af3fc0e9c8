package com.solrerix.domain.bonuses.model

/**
 * The state of a bonus reward. The server names it in any letter case.
 */
enum class BonusStatus {
    UNKNOWN,
    ACTIVE,
    WINBACK_START,
    IN_ORDER_FOR_WINBACK,
    WINBACK_FINISH,
    WINBACK_ACCOUNT_ZEROED,
    WINBACK_TIMEOUTED,
    WINBACK_CANCELLED,
    EXPIRED,
    ;

    companion object {
        fun fromJsonValue(value: String?): BonusStatus =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
