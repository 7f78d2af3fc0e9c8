/*
 * Wires the pockets data layer: a Retrofit PocketsApi and a PocketListLoader made from the session
 * key, that API, the shared pockets repository and the payment summary gateway. Both are created
 * lazily on first use and then reused, so getPocketsDataSource returns the same loader every time.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.core.pocket.di.PocketsComponent
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.PocketListLoader

internal class PocketsModule(
    private val sessionKey: String,
    private val retrofitProvider: NetworkComponent,
    private val paymentSummaryComponent: SdkComponents,
    private val pocketsComponent: PocketsComponent
) {

    private val pocketsRepository by lazy(PocketsRepositoryProvider())

    private val pocketsApiService by lazy(PocketsApiServiceProvider())

    fun getPocketsDataSource() = pocketsRepository

    private inner class PocketsApiServiceProvider : () -> PocketsApi {
        override fun invoke(): PocketsApi {
            return retrofitProvider.retrofit.create(PocketsApi::class.java)
        }
    }

    /**
     * Reading pocketsApiService here triggers its lazy creation, so the API is built only once the
     * loader is first requested.
     */
    private inner class PocketsRepositoryProvider : () -> PocketListLoader {
        override fun invoke() = PocketListLoader(
            sessionKey,
            pocketsApiService,
            pocketsComponent.pocketsRepository,
            paymentSummaryComponent.getGateway()
        )
    }
}
