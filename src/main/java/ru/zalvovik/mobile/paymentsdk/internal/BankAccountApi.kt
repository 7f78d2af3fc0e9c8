/*
 * Declares the Retrofit endpoints for the bank-account withdrawal flow. The two info calls send
 * the payment id in the X-Payment-Id header, and the three payment calls put it in the URL path.
 * Every method is a suspend function whose body is wrapped in BaseResponse, so on a non-2xx status
 * Retrofit throws an HttpException instead of returning a body.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.Path

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BankAccountInfoResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.BicResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.CheckMessageRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.NewBankAccountWithdrawRequest
import ru.zalvovik.mobile.paymentsdk.internal.feature.bankaccount.data.SavedBankAccountWithdrawRequest

internal interface BankAccountApi {

    /**
     * The bik value fills the {bic} path segment, which Retrofit URL-encodes by default.
     */
    @GET("info/bic/{bic}")
    suspend fun getBicInfo(
        @Header("X-Payment-Id") paymentIdHeader: String,
        @Path("bic") bik: String,
    ): BaseResponse<BicResponse>

    @POST("info/bankAccount")
    suspend fun submitBankAccountInfo(
        @Header("X-Payment-Id") paymentIdHeader: String,
        @Body request: BankAccountInfoRequest,
    ): BaseResponse<BankAccountInfoResponse>

    /**
     * The return type is BaseResponse of Unit, so callers learn only success or failure from the
     * envelope and get no payload.
     */
    @POST("payment/{paymentId}/bankAccount/checkMessage")
    suspend fun checkMessage(
        @Path("paymentId") paymentIdPath: String,
        @Body body: CheckMessageRequest,
    ): BaseResponse<Unit>

    @POST("payment/{paymentId}/start/newBankAccount")
    suspend fun startNewBankAccountWithdraw(
        @Path("paymentId") paymentIdPath: String,
        @Body body: NewBankAccountWithdrawRequest,
    ): BaseResponse<Unit>

    @POST("payment/{paymentId}/start/savedBankAccount")
    suspend fun startSavedBankAccountWithdraw(
        @Path("paymentId") paymentIdPath: String,
        @Body body: SavedBankAccountWithdrawRequest,
    ): BaseResponse<Unit>
}
