package com.meldalor.payments.commons.network.datasource

import com.meldalor.payments.commons.network.request.BaseResponse
import io.reactivex.Single

/** The withdrawal favourites calls of the client API. */
interface IWithdrawalDataSource {

    fun addFacilityToFavourites(facilityId: String): Single<BaseResponse>

    fun removeFacilityFromFavourites(facilityId: String): Single<BaseResponse>
}
