package com.meldalor.betting.api.network.data

/**
 * A restriction on a bonus bet as the coupon server sends it: its text, the action that lifts it
 * ("ActionIdentification" for an identification still to be done) with the action's caption, and
 * whether the client has already met it.
 */
data class BonusBetRestrictionDTO(
    val id: String?,
    val description: String?,
    val action: String?,
    val actionText: String?,
    val isAccepted: Boolean,
)
