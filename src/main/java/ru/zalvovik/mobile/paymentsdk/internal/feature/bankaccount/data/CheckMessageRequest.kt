package ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data

import kotlinx.serialization.Serializable

/** POST payment/{id}/bankAccount/checkMessage: the SMS code the customer entered. */
@Serializable
internal data class CheckMessageRequest(val smsCode: String)
