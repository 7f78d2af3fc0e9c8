package ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data

import kotlinx.serialization.Serializable

/**
 * The payment's saved pockets (cards, accounts, wallets). Whether a new card may be added and
 * whether a new pocket may be created are the server's to say; a missing flag decodes as null and
 * each scenario falls back to its own rule.
 */
@Serializable
internal data class PocketListResponse(
    val pockets: List<Pocket>,
    val canAddCard: Boolean? = null,
    val isNewPocketAllowed: Boolean? = null,
)
