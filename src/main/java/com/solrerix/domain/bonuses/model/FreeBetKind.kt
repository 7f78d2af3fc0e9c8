package com.solrerix.domain.bonuses.model

/**
 * The kind of a free bet: a free stake, or a stake returned when the bet loses. The server names it in any letter case.
 */
enum class FreeBetKind {
    FREE_BET,
    RISKFREE_BET,
    ;

    companion object {
        fun fromJsonValue(value: String?): FreeBetKind? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
