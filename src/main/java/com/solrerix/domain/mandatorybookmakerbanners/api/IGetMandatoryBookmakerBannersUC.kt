/*
 * Declares a suspending, directly invocable use case that loads mandatory bookmaker banners as an
 * FResult list.
 */
package com.solrerix.domain.mandatorybookmakerbanners.api

import com.solrerix.core.common.data.FResult
import com.solrerix.domain.mandatorybookmakerbanners.model.MandatoryBookmakerBanner

interface IGetMandatoryBookmakerBannersUC {

    suspend operator fun invoke(): FResult<List<MandatoryBookmakerBanner>>
}
