package com.meldalor.core.sportbook.api.logo

import com.meldalor.core.sportbook.api.logo.data.CountryFlag

/** The flags of the regions (countries) that teams and tournaments belong to. */
interface IFlagsRepository {
    /** The flag of a region, or null when none is known (or the flags are not loaded yet). */
    fun getFlagByRegionId(regionId: String): CountryFlag?
}
