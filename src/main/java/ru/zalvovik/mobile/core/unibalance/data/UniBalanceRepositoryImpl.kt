/*
 * Starts a pocket for a channel by forwarding it to the shared pockets repository.
 */
package ru.zalvovik.mobile.core.unibalance.data

import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository
import ru.zalvovik.mobile.core.pocket.domain.StartPocketRequest
import ru.zalvovik.mobile.core.unibalance.domain.UniBalanceRepository

internal class UniBalanceRepositoryImpl(
    private val pocketsRepository: PocketsRepository,
) : UniBalanceRepository {

    @Throws(ApiException::class)
    override suspend fun startPocket(channel: String) {
        // The channel becomes the request's first field, and the second field is always null here.
        pocketsRepository.startPocket(
            startPocketRequest = StartPocketRequest(channel, null)
        )
    }
}
