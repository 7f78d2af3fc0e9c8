/*
 * Fetches a PAM value for the payment id fixed at construction by wrapping the bank and phone
 * arguments in a PamRequest and calling the SBP API.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.pam.data.PamRequest

internal class PamPaymentRepository(
    private val paymentId: String,
    private val pamNetworkApiService: PamSbpApi
) {

    suspend fun loadPaymentPamValue(
        bankA: String,
        phoneE: String
    ): String? {
        val pamRequest = PamRequest(bankA, phoneE)
        val response = pamNetworkApiService.requestPamOfSbp(paymentId, pamRequest)
        val pamResponse = response.responseData
        // The result is null when the response has no responseData or that data has no pam.
        val pam = pamResponse?.pam

        return pam
    }
}
