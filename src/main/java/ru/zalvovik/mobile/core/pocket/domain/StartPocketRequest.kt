/*
 * Holds the parameters for starting a pocket. Only channel is required; every other field defaults
 * to null, so callers set just the fields that apply.
 */
package ru.zalvovik.mobile.core.pocket.domain

data class StartPocketRequest(
    val channel: String,
    val smsCode: String? = null,
    val rememberPocket: Boolean? = null,
    val recipientBankId: String? = null,
    val senderBankId: String? = null,
    val pocketCode: String? = null,
    val appInstalled: String? = null,
    val sberPocketId: String? = null,
    val pocketName: String? = null,
    val isLongTermPaymentApproved: Boolean? = null,
    val appDeepLink: String? = null,
    val senderMessage: String? = null,
    val amount: Amount? = null
)
