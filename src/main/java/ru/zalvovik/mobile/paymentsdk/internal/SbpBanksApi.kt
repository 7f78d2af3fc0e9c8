/*
 * A Retrofit service with a single suspending POST that sends the payment id as a header and the
 * request as the JSON body, returning the banks response wrapped in BaseResponse.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data.SbpBanksResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.banksrepository.data.SbpBanksWithDefaultBankRequest

internal interface SbpBanksApi {

    /**
     * The path is relative, so it resolves against the Retrofit instance's base URL.
     */
    @POST("info/banksOfSbp")
    suspend fun postSbpBanks(
        @Header("X-Payment-Id") paymentId: String,
        @Body request: SbpBanksWithDefaultBankRequest,
    ): BaseResponse<SbpBanksResponse>
}
