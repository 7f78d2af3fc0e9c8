/*
 * Gets fees for an amount by posting the request to a path scoped to the payment id given at
 * construction. It returns the response decoded by the shared HTTP client.
 */
package ru.zalvovik.mobile.core.fee.data

import ru.zalvovik.mobile.core.fee.domain.FeesByAmountRequest
import ru.zalvovik.mobile.core.fee.domain.FeesByAmountResponse
import ru.zalvovik.mobile.core.fee.domain.FeesRepository
import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient

internal class FeesRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient,
) : FeesRepository {

    override suspend fun getFeesByAmount(request: FeesByAmountRequest): FeesByAmountResponse {
        // For example, paymentId "p1" gives the path /payment/p1/fees/byAmount.
        return zalvovikHttpClient.post(
            path = "/payment/$paymentId/fees/byAmount",
            body = request,
        )
    }
}
