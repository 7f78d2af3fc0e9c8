package com.solrerix.domain.bonuses.model

/**
 * What loyalty/useBonus answers about a bonus, named by the server in any letter case; a result
 * the app does not know is UNKNOWN.
 */
enum class UseBonusStatus {
    IN_PROGRESS,
    SET_FOR_WINBACK,
    UNKNOWN,
    ;

    companion object {
        fun fromJsonValue(value: String?): UseBonusStatus =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
