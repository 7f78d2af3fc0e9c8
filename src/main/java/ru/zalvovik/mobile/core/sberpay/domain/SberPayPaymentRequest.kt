/*
 * Inputs for starting a SberPay payment; every field except channel may be null.
 */
package ru.zalvovik.mobile.core.sberpay.domain

data class SberPayPaymentRequest(
    val channel: String,
    val pocketName: String?,
    val sberPocketId: String?,
    val appInstalled: String?,
    val appDeepLink: String?,
    val rememberPocket: Boolean?,
)
