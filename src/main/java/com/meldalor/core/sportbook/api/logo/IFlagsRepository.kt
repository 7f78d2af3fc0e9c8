package com.meldalor.core.sportbook.api.logo

import com.meldalor.core.sportbook.api.logo.data.CountryFlag

/** Region (country) flags by the line's region id. */
interface IFlagsRepository {
    fun getFlagByRegionId(regionId: String): CountryFlag
}
