package com.meldalor.core.sportbook.commons.logo

import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import javax.inject.Inject

/**
 * Flags from the CMS class of country flags, as prepared in the content cache. A region the CMS has
 * no flag for gets a flag without a name, code or pictures.
 */
class FlagsRepository @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
) : IFlagsRepository {

    override fun getFlagByRegionId(regionId: String): CountryFlag {
        val entry = contentRepository.getPreparedEntries(IContentRepositoryRx.CLASS_COUNTRY_FLAGS)
            ?.firstOrNull { it.isValid && it.getOptionalString(KEY_REGION_ID) == regionId }
        return CountryFlag(
            regionId = regionId,
            name = entry?.getOptionalString(KEY_NAME),
            code = entry?.getOptionalString(KEY_CODE),
            logoSuggestedUrl = entry?.getOptionalString(KEY_LOGO_SUGGESTED),
            logoSmallUrl = entry?.getOptionalString(KEY_LOGO_SMALL),
            logoLargeUrl = entry?.getOptionalString(KEY_LOGO_LARGE),
        )
    }

    private companion object {
        const val KEY_REGION_ID = "regionId"
        const val KEY_NAME = "name"
        const val KEY_CODE = "code"
        const val KEY_LOGO_SUGGESTED = "logoSuggested"
        const val KEY_LOGO_SMALL = "logoSmall"
        const val KEY_LOGO_LARGE = "logoLarge"
    }
}
