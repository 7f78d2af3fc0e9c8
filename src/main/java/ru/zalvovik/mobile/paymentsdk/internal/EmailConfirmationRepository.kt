package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.SendEmailCodeRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

internal class EmailConfirmationRepository(
    private val paymentId: String,
    private val emailConfirmationServiceApi: EmailConfirmationApi,
    private val emailConfirmationTokenStorage: TokenStorage2
) {

    /**
     * If email is null, the request is sent with a null email.
     */
    suspend fun sendEmailCode(email: String? = null): SendMessageResponse {
        val response =
            emailConfirmationServiceApi.sendEmailCode(paymentId, emailConfirmationTokenStorage.token, SendEmailCodeRequest(email))
        // A response without data throws NullPointerException.
        return response.responseData!!
    }

    fun clearToken() {
        // After this call, requests send a null token until a new one is stored.
        emailConfirmationTokenStorage.token = null
    }
}
