/*
 * Serializable bank details returned for a BIC; any field missing from the input decodes as null.
 */
package ru.zalvovik.mobile.core.bankaccount.domain

import kotlinx.serialization.Serializable

@Serializable
data class BankInfo(
    val bic: String? = null,
    val bankName: String? = null,
    val correspondentAccount: String? = null
)
