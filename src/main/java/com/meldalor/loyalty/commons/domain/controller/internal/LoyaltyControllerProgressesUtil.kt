/*
 * Loads a promo's progress banner frames from the loyalty data source and replaces any request
 * failure with an empty list.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.loyalty.commons.network.ILoyaltyDataSource
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import io.reactivex.Single

internal object LoyaltyControllerProgressesUtil {

    fun getProgressBannerFrames(
        loyaltyDataSource: ILoyaltyDataSource,
        promoId: String,
        onRequestError: () -> Unit
    ): Single<List<ProgressBannerFrameDTO>> =
        loyaltyDataSource.progressViewInfo(promoId)
            .map { it.progressBannerFrames }
            .onErrorReturn {
                // Errors from the request and from the map step both end up here: the callback
                // runs, then an empty list is emitted instead of the error.
                onRequestError.invoke()
                emptyList()
            }
}
