/*
 * Restarts a payment by posting to its restart path through the client, with the payment id fixed
 * at construction.
 */
package ru.zalvovik.mobile.core.payment.data

import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.payment.domain.PaymentRepository
import kotlin.reflect.typeOf

class PaymentRepositoryImpl(
    private val paymentId: String,
    private val zalvovikHttpClient: ZalvovikHttpClient
) : PaymentRepository {

    override suspend fun restart() {
        // Body and result types are both Unit, and the result is discarded.
        zalvovikHttpClient.post<Unit>(
            "/payment/$paymentId/restart",
            emptyMap(),
            Unit,
            typeOf<Unit>(),
            null,
            typeOf<Unit>()
        )
    }
}
