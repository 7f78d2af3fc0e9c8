package com.meldalor.restrictions.api.fon.domain.data

/**
 * Where a limitation is shown: the side menu, the betting screens (inline and the sticky bottom
 * block) and the deposit and withdrawal screens (a transient and a sticky block each).
 */
enum class RestrictionTarget {
    DRAWER,
    BET,
    BOTTOM_STICKY,
    DEPOSIT_TRANSIENT,
    DEPOSIT_STICKY,
    WITHDRAWAL_TRANSIENT,
    WITHDRAWAL_STICKY,
}
