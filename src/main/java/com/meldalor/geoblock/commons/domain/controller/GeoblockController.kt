/*
 * Decides whether the app may be used from the current location. The geo check request and the
 * preparation of the settings content block are zipped, so the result is built only once both
 * finish. An allowed response gives Allowed. A refusal gives Restricted with a text read from the
 * prepared block. A failed response or any stream error gives Disallowed.Error.
 */
package com.meldalor.geoblock.commons.domain.controller

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.geoblock.api.domain.controller.IGeoblockController
import com.meldalor.geoblock.api.domain.data.GeoAccessCheckResult
import com.meldalor.geoblock.commons.network.IGeoblockDataSource
import io.reactivex.Single
import javax.inject.Inject

class GeoblockController @Inject constructor(
    private val geoblockDataSource: IGeoblockDataSource,
    private val contentRepository: IContentRepositoryRx,
) : IGeoblockController {

    override fun checkGeoAccess(): Single<GeoAccessCheckResult> {
        val checkGeoAccessSingle = geoblockDataSource.checkGeoAccess()
        // Preparation is turned into a Single of Unit only so it can join the zip, and it
        // guarantees the entries are prepared before extractRestrictionText reads them.
        val restrictionTextSingle = contentRepository.prepare(BLOCK_ID)
            .andThen(Single.just(Unit))

        return Single.zip(checkGeoAccessSingle, restrictionTextSingle) { geoblockDTO, _ ->
            when (geoblockDTO) {
                is FallibleInstance.Success ->
                    if (geoblockDTO.instance.allowed) {
                        GeoAccessCheckResult.Allowed
                    } else {
                        GeoAccessCheckResult.Disallowed.Restricted(
                            extractRestrictionText(geoblockDTO.instance.countryIso2),
                        )
                    }

                is FallibleInstance.Error ->
                    GeoAccessCheckResult.Disallowed.Error(geoblockDTO.errorData)
            }
        }.onErrorReturn {
            // Errors from either source, or thrown inside the zip function, become an error
            // result, so the returned Single never fails.
            GeoAccessCheckResult.Disallowed.Error(
                ErrorData.fromException(it),
            )
        }
    }

    /**
     * Takes the first alias that yields text: for "DE", "geoBlocking.texts.DE", then
     * "geoBlocking.texts.main", then "geoBlocking.texts", then plain "Access Denied"; a null
     * country starts at the main alias.
     */
    private fun extractRestrictionText(countryIso2: String?): IStringVO =
        countryIso2
            ?.let { getOptionalTextByAlias(contentRepository, "$ALIAS_PREFIX.$it") }
            ?: getOptionalTextByAlias(contentRepository, "$ALIAS_PREFIX.main")
            ?: getOptionalTextByAlias(contentRepository, ALIAS_PREFIX)
            ?: IStringVO.Plain("Access Denied")

    /**
     * Null when the prepared block has no entry for the alias or that entry's optional text is
     * null.
     */
    private fun getOptionalTextByAlias(repository: IContentRepositoryRx, alias: String): IStringVO? =
        repository.getPreparedEntryByAlias(alias, BLOCK_ID)?.getOptionalIStringVO()

    private companion object {
        private const val ALIAS_PREFIX = "geoBlocking.texts"
        private const val BLOCK_ID = "Content.Setting"
    }
}
