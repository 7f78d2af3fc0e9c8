/*
 * Declares the loyalty data contract in coroutine terms. Entity and request-error state arrive as
 * Flows, and progresses, banner frames and refresh requests are one-shot suspend calls.
 */
package com.solrerix.data.loyalty.api

import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import com.meldalor.loyalty.commons.network.query.ProgressesResponse
import kotlinx.coroutines.flow.Flow

interface ILoyaltyRepository {
    val loyaltyEntities: Flow<List<LoyaltyEntity>>
    val hasRequestError: Flow<Boolean>
    suspend fun getProgresses(): ProgressesResponse
    suspend fun getProgressBannerFrames(promoId: String): List<ProgressBannerFrameDTO>
    suspend fun requestOnce()
}
