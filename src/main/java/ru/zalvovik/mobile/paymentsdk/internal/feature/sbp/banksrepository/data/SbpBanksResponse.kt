package ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data

import kotlinx.serialization.Serializable

/** The SBP banks (`info/banksOfSbp`) and the base URL their logos are under. */
@Serializable
internal data class SbpBanksResponse(
    val banks: List<SbpBankDto>,
    val baseImageUrl: String,
)
