package com.solrerix.domain.bonuses.impl

import com.solrerix.data.content.api.IContentRepository
import com.solrerix.domain.bonuses.api.IGetHelpCenterRouteUC
import javax.inject.Inject

/**
 * The bonuses' help-centre path is a setting of the content: its value is the category aliases
 * joined by "/". A missing, invalid or failed setting gives the help centre's root.
 */
internal class GetHelpCenterRouteUC @Inject constructor(
    private val contentRepository: IContentRepository,
) : IGetHelpCenterRouteUC {

    override suspend fun invoke(): List<String> =
        contentRepository.getPreparedEntryByAlias(ALIAS_BONUSES_HELP_CENTER_ROUTE, IContentRepository.CLASS_SETTING)
            .dataOrNull
            ?.toNullable()
            ?.takeIf { it.isValid }
            ?.optionalString
            ?.split('/')
            ?.filter { it.isNotBlank() }
            .orEmpty()

    private companion object {
        const val ALIAS_BONUSES_HELP_CENTER_ROUTE = "bonusesHelpCenterRoute"
    }
}
