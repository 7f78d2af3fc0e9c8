package com.meldalor.core.phonemask.impl.fon.network.query

import com.meldalor.core.session.api.network.response.BaseResponse

/** The answer of `getAllowedCountries`: the allowed countries with their phone formats, in order. */
class AllowedCountriesResponse(
    val countries: List<AllowedCountryDTO>? = null,
) : BaseResponse()

/** One allowed country: its dial code, the lengths a number may have, its region and ISO code. */
class AllowedCountryDTO(
    val code: String? = null,
    val phoneMinLength: Int? = null,
    val phoneMaxLength: Int? = null,
    val country: String? = null,
    val iso: String? = null,
)
