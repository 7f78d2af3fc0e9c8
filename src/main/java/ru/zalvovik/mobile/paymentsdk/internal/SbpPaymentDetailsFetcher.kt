/*
 * Loads SBP payment details for one fixed payment id through the API.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

internal class SbpPaymentDetailsFetcher(
    val paymentId: String,
    val sbpPaymentDetailsApi: SbpPaymentDetailsApi
) {

    suspend fun fetchDetails(): SbpPaymentDetails {
        // Suspends on the API call; a null responseData throws NullPointerException.
        return sbpPaymentDetailsApi.getPaymentDetails(paymentId).responseData!!
    }
}
