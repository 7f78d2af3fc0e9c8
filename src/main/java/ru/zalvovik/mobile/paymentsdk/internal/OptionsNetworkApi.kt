package ru.zalvovik.mobile.paymentsdk.internal

import retrofit2.http.GET
import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.BaseResponse
import ru.zalvovik.mobile.paymentsdk.internal.feature.options.data.OptionsResponse

/** The payment's options; the payment is the one the device registered for (its identity header). */
internal interface OptionsNetworkApi {

    @GET("info/options")
    suspend fun getOptions(): BaseResponse<OptionsResponse>
}
