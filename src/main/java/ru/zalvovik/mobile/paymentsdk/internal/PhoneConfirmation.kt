package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.mobileoperators.withdraw.data.OtpIsRequiredRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.webpayment.data.StartPocketRequest

/**
 * The phone step of a payment to a mobile operator's account, for [SendPaymentMessageAction],
 * its one caller: whether the channel [tuCode] needs a code, and the payment's start by the channel
 * and the typed phone.
 */
internal class PhoneConfirmation(
    private val paymentId: String,
    private val paymentApi: PaymentApi,
) {

    suspend fun isSmsRequired(phone: String, tuCode: String): Boolean =
        paymentApi.checkOtpRequired(paymentId, OtpIsRequiredRequest(tuCode)).responseData?.otpIsRequired == true

    suspend fun submitPhone(phone: String, tuCode: String, numberIndex: Int?) {
        paymentApi.startPocketPayment(
            paymentId,
            StartPocketRequest(channel = tuCode, smsCode = null, rememberPocket = null, cybertonicaTid = null, customerPhone = phone),
        )
    }
}
