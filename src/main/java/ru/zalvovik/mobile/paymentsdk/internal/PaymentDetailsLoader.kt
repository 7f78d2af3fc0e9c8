package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentdetails.domain.PaymentDetail

/** The details of payment [paymentId] from the SDK's API ([remoteSource]); a refusal throws. */
internal class PaymentDetailsLoader(
    private val paymentId: String,
    private val remoteSource: PaymentDetailsApi,
) {
    suspend fun load(): List<PaymentDetail> = remoteSource.getPaymentDetails(paymentId).responseData.orEmpty()
}
