/*
 * Holds one bank entry as a kotlinx-serializable value.
 */
package ru.zalvovik.mobile.core.sbp.domain

import kotlinx.serialization.Serializable

@Serializable
data class SbpBankInfo(
    val id: String,
    val displayName: String,
    val imageName: String? = null,
    val priority: Int? = null,
    val isDefaultBank: Boolean,
    val isMcplatBank: Boolean,
    val webClientUrl: String? = null,
)
