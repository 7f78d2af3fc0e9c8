package com.solrerix.domain.bonuses.model

/**
 * The state of free spins on their way to the game account. The server names it in any letter case.
 */
enum class FreeSpinStatus {
    NOT_TRANSFERED,
    TRANSFERING,
    TRANSFERED,
    REJECTED,
    TRANSFER_ERROR,
    USED,
    EXPIRED,
    ;

    companion object {
        fun fromJsonValue(value: String?): FreeSpinStatus? =
            values().firstOrNull { it.name.equals(value, ignoreCase = true) }
    }
}
