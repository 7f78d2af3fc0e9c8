package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** The banks of the SBP (fast payment system) for a payment, with the base URL of their logos. */
@Serializable
internal data class SbpBanksResponse(
    val baseImageUrl: String = "",
    @SerialName("items")
    val banks: List<SbpBankDto> = emptyList(),
)
