package com.meldalor.ident.impl.ru.data

import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.content.api.domain.data.ContentEntry
import com.meldalor.core.content.api.domain.data.ContentFilter
import com.meldalor.ident.api.domain.VerificationContentRestriction
import com.meldalor.ident.api.domain.datasource.IVerificationContentDataSource
import com.meldalor.ident.api.domain.datasource.IVerificationStatusDescriptionColorResolver
import com.meldalor.ident.commons.rubettery.domain.VerificationStatus
import com.meldalor.ident.commons.rubettery.domain.VerificationStatusDescription
import com.solrerix.ui.core.common.vo.IStringVO
import io.reactivex.Completable

/**
 * The verification statuses' descriptions from the site's content (class
 * "Content.IdentificationStatus", one entry per status, keyed by the status's alias): its name,
 * short and full descriptions, info text, sort order and restrictions; the colour comes from
 * [colorResolver].
 */
class VerificationContentDataSource(
    private val contentRepository: IContentRepositoryRx,
    private val colorResolver: IVerificationStatusDescriptionColorResolver<VerificationStatus>,
) : IVerificationContentDataSource<VerificationStatus, VerificationStatusDescription> {

    /** The statuses' entries last loaded in full (for the locale of that load). */
    @Volatile
    private var actualEntries: List<ContentEntry>? = null

    /**
     * Loads the statuses' whole actual content (all entries, whatever version is held: a prepare
     * from the held version would bring only the newer ones). A failed load keeps what was held.
     */
    override fun getActualVerificationStatus(): Completable =
        contentRepository
            .loadActualContent(ContentFilter(IContentRepositoryRx.CLASS_IDENTIFICATION_STATUS))
            .doOnSuccess { result ->
                (result as? FallibleInstance.Success)?.instance?.values?.firstOrNull()?.let { actualEntries = it }
            }
            .ignoreElement()

    /**
     * The description of [status] from the last full load, else from the content the controllers
     * prepared; null before either or without an entry.
     */
    override fun getVerificationStatusDescription(status: VerificationStatus): VerificationStatusDescription? =
        (actualEntries ?: contentRepository.getPreparedEntries(IContentRepositoryRx.CLASS_IDENTIFICATION_STATUS))
            ?.firstOrNull { it.alias == status.alias && it.isValid }
            ?.let { entry -> toDescription(status, entry) }

    private fun toDescription(status: VerificationStatus, entry: ContentEntry): VerificationStatusDescription {
        val name = entry.getOptionalIStringVO(KEY_NAME) ?: IStringVO.Plain(status.alias)
        return VerificationStatusDescription(
            alias = status.alias,
            name = name,
            shortDescription = entry.getOptionalIStringVO(KEY_SHORT_DESCRIPTION) ?: name,
            description = entry.getOptionalIStringVO(KEY_DESCRIPTION) ?: name,
            infoText = entry.getOptionalIStringVO(KEY_INFO_TEXT),
            sortOrder = entry.getOptionalLong(KEY_SORT_ORDER)?.toInt() ?: 0,
            color = colorResolver.resolveColor(status),
            restrictions = (entry[KEY_RESTRICTIONS] as? List<*>).orEmpty().map { VerificationContentRestriction() },
        )
    }

    private companion object {
        const val KEY_NAME = "name"
        const val KEY_SHORT_DESCRIPTION = "shortDescription"
        const val KEY_DESCRIPTION = "description"
        const val KEY_INFO_TEXT = "infoText"
        const val KEY_SORT_ORDER = "sortOrder"
        const val KEY_RESTRICTIONS = "restrictions"
    }
}
