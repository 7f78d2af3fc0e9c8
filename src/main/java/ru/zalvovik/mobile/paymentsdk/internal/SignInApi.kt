package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.signin.data.SignInRequest

/**
 * The payment customer's sign-in with the payment provider. A refusal may demand a captcha (the
 * `x-is-captcha-required` header, [ErrorResponseException.needCaptcha]); its image is [RegistrationApiService.getCaptcha].
 */
internal interface SignInApi {
    @POST("authorization/signIn")
    suspend fun signIn(@Header("X-Payment-Id") paymentId: String, @Body request: SignInRequest): BaseResponse<Unit>
}
