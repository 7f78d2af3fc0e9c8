/*
 * Starts a payment for a channel by forwarding it to the pockets repository as a start-pocket
 * request.
 */
package ru.zalvovik.mobile.core.tinkoffpay.data

import ru.zalvovik.mobile.core.api.ApiException
import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository
import ru.zalvovik.mobile.core.pocket.domain.StartPocketRequest
import ru.zalvovik.mobile.core.tinkoffpay.domain.TinkoffPayRepository

internal class TinkoffPayRepositoryImpl(
    private val pocketsRepository: PocketsRepository,
) : TinkoffPayRepository {

    @Throws(ApiException::class)
    override suspend fun startPayment(channel: String) {
        // The channel becomes the request's first field, and the second field is always null here.
        pocketsRepository.startPocket(
            startPocketRequest = StartPocketRequest(channel, null)
        )
    }
}
