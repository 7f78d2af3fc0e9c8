/*
 * Supplies a WalletApi, building everything the first time getWalletApi is called. It makes a
 * Retrofit client for the SDK server's domain, creates CybertonicaApi from that client and wraps
 * the API in a CybertonicaService. It returns that service cast to WalletApi. Each lazy is built
 * once and reused by later calls.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory
import okhttp3.MediaType.Companion.toMediaType
import retrofit2.Retrofit
import ru.zalvovik.mobile.paymentsdk.internal.feature.cybertonica.data.CybertonicaApi

internal class CybertonicaApiProvider(
    private val settingsProvider: FeatureComponents,
    private val clientProvider: FeatureDependencies,
    private val networkProvider: NetworkComponent,
) : ApiProvider {

    private val cybertonicaService: Lazy<Any> = lazy {
        CybertonicaService(
            dispatchers = clientProvider.dispatchers,
            cybertonicaApi = cybertonicaNetworkApi.value,
            loggerFactory = settingsProvider.navigator,
        )
    }

    private val cybertonicaRetrofit: Lazy<Retrofit> = lazy {
        // The domain is read from InternalZalvovikPaymentSdk.server when this lazy first runs, not
        // when the provider is constructed. The shared OkHttp client and JSON serializer come from
        // networkProvider.
        Retrofit.Builder()
            .baseUrl("https://${InternalZalvovikPaymentSdk.server.domain}/")
            .client(networkProvider.okHttpClient)
            .addConverterFactory(
                networkProvider.json.asConverterFactory(
                    "application/json".toMediaType()
                )
            )
            .build()
    }
    private val cybertonicaNetworkApi: Lazy<CybertonicaApi> = lazy {
        cybertonicaRetrofit.value.create(CybertonicaApi::class.java)
    }

    override fun getWalletApi(): WalletApi = cybertonicaService.value as WalletApi
}
