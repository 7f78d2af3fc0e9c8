/*
 * Turns one LoyaltyDTO's promo id into a (Long) -> SingleSource function that loads that promo's
 * progress banner frames. Its shape fits RxJava operators that map each emitted Long to a Single.
 */
package com.meldalor.loyalty.commons.domain.controller.internal

import com.meldalor.loyalty.commons.domain.data.LoyaltyDTO
import com.meldalor.loyalty.commons.network.ILoyaltyDataSource
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import io.reactivex.SingleSource

/**
 * onRequestError is passed through untouched, so the caller decides what a failed request
 * triggers.
 */
internal class ProgressBannerFramesFetcher(
    private val loyaltyDataSource: ILoyaltyDataSource,
    private val dto: LoyaltyDTO,
    private val onRequestError: () -> Unit
) : (Long) -> SingleSource<out List<ProgressBannerFrameDTO>> {

    /**
     * The Long argument is ignored. Each call asks
     * LoyaltyControllerProgressesUtil.getProgressBannerFrames again with dto.promoId, so repeated
     * emissions repeat the lookup.
     */
    override fun invoke(it: Long): SingleSource<out List<ProgressBannerFrameDTO>> =
        LoyaltyControllerProgressesUtil.getProgressBannerFrames(
            loyaltyDataSource, dto.promoId, onRequestError
        )
}
