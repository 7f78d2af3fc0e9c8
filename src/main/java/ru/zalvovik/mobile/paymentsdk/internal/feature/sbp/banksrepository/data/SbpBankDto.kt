/*
 * Holds one bank entry decoded with kotlinx.serialization, and fields left out of the input take
 * their defaults.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data

import kotlinx.serialization.Serializable

/**
 * An absent priority becomes Int.MAX_VALUE.
 */
@Serializable
internal data class SbpBankDto(

    val id: String,
    val displayName: String,
    val imageName: String? = null,

    val priority: Int = Int.MAX_VALUE,
    val isDefaultBank: Boolean = false,

    val webClientUrl: String? = null,
    val isMcplatBank: Boolean = false,
)
