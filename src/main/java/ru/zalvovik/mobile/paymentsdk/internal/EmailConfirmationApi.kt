/*
 * Declares Retrofit endpoints for sending an email confirmation code and for confirming the email
 * of a payment. Both put the payment id into the path and may pass an email-change grant token as
 * a header.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.EmailConfirmationRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.emailconfirmation.data.SendEmailCodeRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

internal interface EmailConfirmationApi {

    /**
     * Retrofit omits a header whose value is null, so a caller without a grant token passes null
     * here and in confirmEmail.
     */
    @POST("payment/{paymentId}/confirmation/sendEmailCode")
    suspend fun sendEmailCode(
        @Path("paymentId") paymentId: String,
        @Header(HEADER_EMAIL_CHANGE_GRANT_TOKEN) emailChangeGrantToken: String?,
        @Body body: SendEmailCodeRequest
    ): BaseResponse<SendMessageResponse>

    @POST("payment/{paymentId}/email/confirmation")
    suspend fun confirmEmail(
        @Path("paymentId") paymentId: String,
        @Body body: EmailConfirmationRequest,
        @Header(HEADER_EMAIL_CHANGE_GRANT_TOKEN) emailChangeGrantToken: String?
    ): BaseResponse<Unit>

    companion object {
        // Both methods use this constant, so the header name stays the same for both calls.
        const val HEADER_EMAIL_CHANGE_GRANT_TOKEN = "X-CUP-EmailChangeGrantToken"
    }
}
