package com.meldalor.core.sportbook.commons.logo

import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.sportbook.api.logo.IFlagsRepository
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import javax.inject.Inject

/**
 * Country flags from the CMS class "Content.CountryFlag", which the app prepares at start: one
 * entry per region (`regionId`, `name`, `code` and the flag images `logoSuggested`, `logoSmall`,
 * `logoLarge`, relative links joined to the static host). Only prepared entries are read, so the
 * lookup never waits for the network.
 */
class FlagsRepository @Inject constructor(
    private val contentRepository: IContentRepositoryRx,
    private val appFeatures: IAppFeatures,
) : IFlagsRepository {

    override fun getFlagByRegionId(regionId: String): CountryFlag? {
        val entry = contentRepository.getPreparedEntries(IContentRepositoryRx.CLASS_COUNTRY_FLAGS)
            ?.firstOrNull { it.getOptionalLong(KEY_REGION_ID)?.toString() == regionId }
            ?: return null
        return CountryFlag(
            regionId = regionId,
            name = entry.getOptionalString("name"),
            code = entry.getOptionalString("code"),
            logoSuggestedUrl = entry.getOptionalString("logoSuggested")?.let(::staticUrl),
            logoSmallUrl = entry.getOptionalString("logoSmall")?.let(::staticUrl),
            logoLargeUrl = entry.getOptionalString("logoLarge")?.let(::staticUrl),
        )
    }

    private fun staticUrl(link: String): String = when {
        link.startsWith("http://") || link.startsWith("https://") -> link
        link.startsWith("/") || appFeatures.staticUrl.endsWith("/") -> appFeatures.staticUrl + link
        else -> appFeatures.staticUrl + "/" + link
    }

    private companion object {
        const val KEY_REGION_ID = "regionId"
    }
}
