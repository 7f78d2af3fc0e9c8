/*
 * Holds four nullable strings as a data class that kotlinx.serialization can encode and decode.
 */
package ru.zalvovik.mobile.core.bankaccount.data

import kotlinx.serialization.Serializable

@Serializable
public data class StartSavedBankAccountDto(
    val channel: String?,
    val pocketCode: String?,
    val smsCode: String?,
    val cybertonicaTid: String?
)
