/*
 * Request data carrying a merchant token and a two-part version number.
 */
package ru.jalnovio.mirpay.sdk.ipc.requestoperation.payment.model

import ru.jalnovio.mirpay.sdk.data.model.payment.MerchantToken

data class InitializePaymentClientRequest(

    val merchantToken: MerchantToken,

    val versionMajor: Int,

    val versionMinor: Int,
)
