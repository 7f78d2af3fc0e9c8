/*
 * Adapts an Rx-based loyalty controller to the coroutine repository contract. Stream properties
 * wrap the controller's observables with asFlow. The suspend calls switch to the computation
 * dispatcher and await the controller's Rx result there.
 */
package com.solrerix.data.loyalty.impl

import com.solrerix.core.common.dispatchers.IDispatchersProvider
import com.solrerix.data.loyalty.api.ILoyaltyRepository
import com.meldalor.loyalty.api.domain.data.LoyaltyEntity
import com.meldalor.loyalty.commons.domain.controller.ILoyaltyController
import com.meldalor.loyalty.commons.network.dto.ProgressBannerFrameDTO
import com.meldalor.loyalty.commons.network.query.ProgressesResponse
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx2.asFlow
import kotlinx.coroutines.rx2.await
import javax.inject.Inject

class LoyaltyRepository @Inject constructor(
    private val dispatchersProvider: IDispatchersProvider,
    private val loyaltyController: ILoyaltyController,
): ILoyaltyRepository {

    /**
     * Each property access builds a new Flow, so every collector subscribes separately to the
     * controller's stream.
     */
    override val loyaltyEntities: Flow<List<LoyaltyEntity>>
        get() = loyaltyController.loyaltyEntitiesStream.asFlow()

    override val hasRequestError: Flow<Boolean>
        get() = loyaltyController.rxHasRequestError.asFlow()

    override suspend fun getProgresses(): ProgressesResponse {
        return withContext(dispatchersProvider.computation) {
            // await suspends until the Rx source emits and rethrows its error to the caller if it
            // fails.
            loyaltyController.progresses.await()
        }
    }

    override suspend fun getProgressBannerFrames(promoId: String): List<ProgressBannerFrameDTO> {
        return withContext(dispatchersProvider.computation) {
            loyaltyController.getProgressBannerFrames(promoId).await()
        }
    }

    override suspend fun requestOnce() {
        withContext(dispatchersProvider.computation) {
            // Nothing is awaited here, so the function returns as soon as requestOnce returns on
            // the computation dispatcher.
            loyaltyController.requestOnce()
        }
    }
}
