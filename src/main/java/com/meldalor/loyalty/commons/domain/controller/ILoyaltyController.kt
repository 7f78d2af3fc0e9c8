/*
 * Declares the loyalty controller contract entirely in RxJava types: progress data as both a
 * continuing Observable and a one-shot Single, a request-error flag stream, and streams of action
 * infos, entities and DTOs. Commands return Completable or Single, and executeActionCommand wraps
 * its result in FallibleInstance. requestOnce and acceptTrackingEnabled return nothing, so callers
 * observe their effects only through the streams.
 */
package com.meldalor.loyalty.commons.domain.controller

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.loyalty.api.domain.data.LoyaltyActionResult
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.data.LoyaltyAction
import com.meldalor.loyalty.commons.domain.data.LoyaltyActionInfo
import com.meldalor.loyalty.commons.domain.data.LoyaltyDTO
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import com.meldalor.loyalty.commons.network.query.ProgressesResponse
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface ILoyaltyController {
    val progressesStream: Observable<ProgressesResponse>
    val progresses: Single<ProgressesResponse>
    val rxHasRequestError: Observable<Boolean>

    fun requestOnce()
    fun getProgressBannerFrames(promoId: String): Single<List<ProgressBannerFrameDTO>>

    val rxActionInfoList: Observable<List<LoyaltyActionInfo>>
    val loyaltyEntitiesStream: Observable<List<LoyaltyEntity>>
    val loyaltyDTOsStream: Observable<List<LoyaltyDTO>>

    fun markAsRead(noticeId: String?): Completable
    fun executeActionCommand(
        promoId: String,
        action: LoyaltyAction
    ): Single<FallibleInstance<LoyaltyActionResult>>

    fun acceptTrackingEnabled(isEnabled: Boolean)
}
