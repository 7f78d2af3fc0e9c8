/*
 * Request body holding the SMS code sent for message checking.
 */
package ru.zalvovik.mobile.core.bankaccount.data

import kotlinx.serialization.Serializable

@Serializable
internal data class CheckMessageRequestDto(
    val smsCode: String
)
