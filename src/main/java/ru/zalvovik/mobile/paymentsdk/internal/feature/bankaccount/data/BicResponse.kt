package ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data

import kotlinx.serialization.Serializable

/** GET info/bic/{bic}: the bank behind a BIC. */
@Serializable
internal data class BicResponse(
    val bic: String? = null,
    val bankName: String? = null,
    val correspondentAccount: String? = null,
)
