package com.solrerix.domain.bonuses.model

/**
 * The state of a free bet. The server names it in any letter case.
 */
enum class FreeBetStatus {
    ACTIVE,
    PROCESSING,
    USED,
    EXPIRED,
    ;

    companion object {
        fun fromJsonValue(value: String?): FreeBetStatus? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
