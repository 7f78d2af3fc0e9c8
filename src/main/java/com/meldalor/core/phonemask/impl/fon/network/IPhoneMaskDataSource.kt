package com.meldalor.core.phonemask.impl.fon.network

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.phonemask.impl.fon.network.query.AllowedCountriesResponse
import io.reactivex.Single

/** The countries whose phone numbers the client may enter (`clientsapi getAllowedCountries`). */
interface IPhoneMaskDataSource {
    fun getAllowedCountries(): Single<FallibleInstance<AllowedCountriesResponse>>
}
