/*
 * Serializable request that carries a recipient phone, which may be null.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data

import kotlinx.serialization.Serializable

@Serializable
internal data class SbpBanksWithDefaultBankRequest(
    val recipientPhone: String?,
)
