/*
 * Implements PocketsRepository by sending each call as an HTTP request through ZalvovikHttpClient,
 * with every path scoped to the paymentId given at construction. Unbinding and starting a pocket
 * post a body and expect a Unit response, while getPockets fetches a PocketListResponse.
 */
package ru.zalvovik.mobile.core.pocket.data

import ru.zalvovik.mobile.core.ZalvovikMobileCoreSdk
import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.pocket.domain.PocketListResponse
import ru.zalvovik.mobile.core.pocket.domain.PocketsRepository
import ru.zalvovik.mobile.core.pocket.domain.StartPocketRequest

internal class PocketsRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient
) : PocketsRepository {

    override suspend fun unbindPocket(pocketCode: String) =
        zalvovikHttpClient.post<UnbindPocketRequest, Unit>(
            path = "/payment/$paymentId/unbindPocket",
            body = UnbindPocketRequest(pocketCode),
        )

    override suspend fun getPockets() =
        zalvovikHttpClient.get<PocketListResponse>(path = "/payment/$paymentId/pockets")

    override suspend fun startPocket(startPocketRequest: StartPocketRequest) =
        zalvovikHttpClient.post<StartPocketRequestDto, Unit>(
            path = "/payment/$paymentId/start/pocket",
            body = StartPocketRequestDto.fromDomain(
                startPocketRequest = startPocketRequest,
                cybertonicaTid = ZalvovikMobileCoreSdk.cybertonicaTidProvider(),
            )
        )
}
