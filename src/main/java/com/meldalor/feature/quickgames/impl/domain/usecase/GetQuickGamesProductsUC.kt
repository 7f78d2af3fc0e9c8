/*
 * Loads quick game product content entries and builds a sorted list of QuickGameProduct models
 * from them. On a Success result, invalid entries are filtered out, each remaining entry is mapped
 * field by field, and the list is sorted ascending by sortOrder. An Error result is rewrapped with
 * the same error data, so failures pass through without mapping.
 */
package com.meldalor.feature.quickgames.impl.domain.usecase

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.content.api.domain.IContentRepositoryRx
import com.meldalor.quickgames.api.domain.usecase.IGetQuickGamesProductsUC
import com.meldalor.quickgames.api.domain.usecase.models.QuickGameProduct
import com.meldalor.core.content.api.domain.data.ContentEntry
import io.reactivex.Single
import javax.inject.Inject

class GetQuickGamesProductsUC @Inject constructor(
    private val contentRepository: IContentRepositoryRx
) : IGetQuickGamesProductsUC {

    override fun invoke(): Single<FallibleInstance<List<QuickGameProduct>>> {
        return contentRepository.getEntries("Content.QuickGames.Product")
            .map { result ->
                when (result) {
                    is FallibleInstance.Success -> {
                        // sortedBy is stable, so entries with equal sortOrder keep their content
                        // order, and an empty entry list yields an empty Success.
                        FallibleInstance.Success(result.instance
                            .filter(ContentEntry::isValid)
                            .map(::createQuickGameProduct)
                            .sortedBy(QuickGameProduct::sortOrder))
                    }
                    is FallibleInstance.Error -> {
                        FallibleInstance.Error(result.errorData)
                    }
                }
            }
    }

    /**
     * Each product field is read from its own fixed content key, for example quickGameImageUrl
     * from imageMobile.
     */
    private fun createQuickGameProduct(contentEntry: ContentEntry): QuickGameProduct {
        return QuickGameProduct(
            quickGameImageUrl = contentEntry.getString("imageMobile"),
            providerLogoUrl = contentEntry.getString("providerLogo"),
            isNew = contentEntry.getBoolean("isNew"),
            caption = contentEntry.getString("caption"),
            alias = contentEntry.getString("alias"),
            description = contentEntry.getString("description"),
            sortOrder = contentEntry.getDouble("sortOrder"),
            provider = contentEntry.getString("provider")
        )
    }
}
