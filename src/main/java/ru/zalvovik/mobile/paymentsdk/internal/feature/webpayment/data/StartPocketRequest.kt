/*
 * Holds the fields of a serializable request, with channel, SMS code, bank, pocket, app, message,
 * amount and customer phone data, all nullable.
 */
package ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data

import kotlinx.serialization.Serializable
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.AmountDto

/**
 * Callers must pass the first four fields, though each may be null, while every later field
 * defaults to null when left out; amount is serialized as a nested AmountDto.
 */
@Serializable
internal data class StartPocketRequest(
    val channel: String?,
    val smsCode: String?,
    val rememberPocket: Boolean?,
    val cybertonicaTid: String?,
    val recipientBankId: String? = null,
    val senderBankId: String? = null,
    val pocketCode: String? = null,
    val appInstalled: String? = null,
    val sberPocketId: String? = null,
    val pocketName: String? = null,
    val isLongTermPaymentApproved: Boolean? = null,
    val appDeepLink: String? = null,
    val senderMessage: String? = null,
    val amount: AmountDto? = null,
    val pspProviderId: String? = null,
    val customerPhone: String? = null,
)
