/*
 * Loads a promo's welcome banner frames from the loyalty data source and turns any request error
 * into an empty list.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.loyalty.commons.network.ILoyaltyDataSource
import com.meldalor.loyalty.commons.network.dto.WelcomeBannerFrameDTO
import io.reactivex.Single

internal object LoyaltyControllerInvitationsUtil {

    fun getWelcomeBannerFrames(
        loyaltyDataSource: ILoyaltyDataSource,
        promoId: String,
        onRequestError: () -> Unit
    ): Single<List<WelcomeBannerFrameDTO>> =
        loyaltyDataSource.welcomeViewInfo(promoId)
            .map { it.welcomeBannerFrames }
            .onErrorReturn {
                // The callback runs before the fallback, so callers learn of the failure even
                // though the Single still succeeds.
                onRequestError.invoke()
                emptyList()
            }
}
