package ru.zalvovik.mobile.paymentsdk.internal

import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data.CustomerInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data.RegistrationRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.signup.data.ValidateRegistrationFormRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.smscode.data.SendMessageResponse

/** The customer's sign-up with the payment provider: captcha, form check and the SMS code. */
internal interface RegistrationApiService {

    /** The captcha image of the given kind, as drawn by the backend. */
    @GET("registration/captcha/{type}")
    suspend fun getCaptcha(@Path("type") type: String): ResponseBody

    /** The payment's customer: the e-mail the sign-up form starts with ([CustomerInfoExecutor]). */
    @GET("registration/customerInfo")
    suspend fun fetchCustomerInfo(@Header("X-Payment-Id") paymentSession: String): BaseResponse<CustomerInfoResponse>

    @POST("registration/formValidation")
    suspend fun validateRegistrationForm(@Body request: ValidateRegistrationFormRequest): BaseResponse<Unit>

    /** Sends the sign-up code by SMS to the payment's customer. */
    @POST("registration/sendMessage")
    suspend fun sendMessage(@Header("X-Payment-Id") paymentId: String): BaseResponse<SendMessageResponse>

    /** Signs the payment's customer up with the form and the code sent by SMS. */
    @POST("registration/continue")
    suspend fun signUp(
        @Header("X-Payment-Id") paymentId: String,
        @Body registrationRequest: RegistrationRequest,
    ): BaseResponse<Unit>
}
