/*
 * Declares the single POST endpoint that Retrofit implements. The FmsUnitRequest body is
 * serialized to JSON, and the reply is decoded as FmsUnitResponse.
 */
package com.welmedor.dadata.base.impl.api

import com.welmedor.dadata.base.impl.api.request.FmsUnitRequest
import com.welmedor.dadata.base.impl.api.response.FmsUnitResponse
import io.reactivex.Single
import retrofit2.http.Body
import retrofit2.http.POST

internal interface DaDataApi {

    @POST("suggestions/api/4_1/rs/suggest/fms_unit")
    fun suggestFmsUnit(@Body query: FmsUnitRequest): Single<FmsUnitResponse>
}
