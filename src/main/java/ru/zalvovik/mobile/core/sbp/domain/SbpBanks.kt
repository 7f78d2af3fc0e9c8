/*
 * Wraps the bank list; absent fields decode to null or an empty list.
 */
package ru.zalvovik.mobile.core.sbp.domain

import kotlinx.serialization.Serializable

@Serializable
data class SbpBanks(
    val baseImageUrl: String? = null,
    val items: List<SbpBankInfo> = emptyList(),
)
