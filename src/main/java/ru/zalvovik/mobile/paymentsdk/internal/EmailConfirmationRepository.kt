/*
 * Sends an email code for the held payment through the API, attaching the currently stored token,
 * and can clear that token from storage.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.SendEmailCodeRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

internal class EmailConfirmationRepository(
    val paymentId: String,
    val serviceApi: EmailConfirmationApi,
    val tokenStorage: EncryptedTokenStorage
) {

    suspend fun sendEmailCode(email: String? = null): SendMessageResponse {
        val response =
            serviceApi.sendEmailCode(paymentId, tokenStorage.token, SendEmailCodeRequest(email))
        // If the response has no data, the !! throws NullPointerException to the caller.
        return response.responseData!!
    }

    fun clearToken() {
        tokenStorage.token = null
    }
}
