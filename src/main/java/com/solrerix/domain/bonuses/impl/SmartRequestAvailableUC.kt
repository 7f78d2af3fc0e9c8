/*
 * Decides whether smart requests may be used by looking up a setting content entry by alias and
 * entity type through the content repository. A repository error also yields false, the same as
 * when the entry disables the feature.
 */
package com.solrerix.domain.bonuses.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.domain.bonuses.api.ISmartRequestAvailableUC
import com.meldalor.core.content.api.domain.data.ContentEntry
import javax.inject.Inject

class SmartRequestAvailableUC @Inject constructor(
    private val contentRepository: IContentRepository,
) : ISmartRequestAvailableUC {

    // Smart requests are available unless a valid "do not use" setting entry exists.
    override suspend operator fun invoke(): Boolean =
        when (val result = contentRepository.getPreparedEntryByAlias(
            ALIAS_SMART_REQUEST_AVAILABLE,
            CONTENT_ENTRY_ENTITY_SETTING
        )) {
            is FResult.Success -> {
                val entry: ContentEntry? = result.data.toNullable()
                // Presence alone does not disable the feature: an entry that exists but is not
                // valid still gives true.
                !(entry != null && entry.isValid)
            }
            is FResult.Error -> false
        }

    private companion object {
        /**
         * The alias and entity type together identify the setting entry and are passed on every
         * call.
         */
        private const val ALIAS_SMART_REQUEST_AVAILABLE =
            "requestsNew.doNotUseSmartRequests"
        private const val CONTENT_ENTRY_ENTITY_SETTING = "Content.Setting"
    }
}
