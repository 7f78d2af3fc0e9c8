/*
 * Loads mandatory bookmaker banners from the content repository and turns the raw entries into
 * valid, sorted domain banners via MandatoryBookmakerBannerMapper.
 */
package com.solrerix.domain.mandatorybookmakerbanners.impl

import com.solrerix.core.common.data.FResult
import com.solrerix.data.content.api.IContentRepository
import com.solrerix.domain.mandatorybookmakerbanners.api.IGetMandatoryBookmakerBannersUC
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBanner
import javax.inject.Inject

internal class GetMandatoryBookmakerBannersUC @Inject constructor(
    private val contentRepository: IContentRepository
) : IGetMandatoryBookmakerBannersUC {

    override suspend fun invoke(): FResult<List<MandatoryBookmakerBanner>> {
        // Runs before getEntries with the same key, so entries cached for that key are dropped
        // ahead of the read.
        contentRepository.clearCachedEntries("Content.MandatoryBookmakerBanners.Banner")
        return contentRepository.getEntries("Content.MandatoryBookmakerBanners.Banner")
            .map(MandatoryBookmakerBannerMapper::map)
    }
}
