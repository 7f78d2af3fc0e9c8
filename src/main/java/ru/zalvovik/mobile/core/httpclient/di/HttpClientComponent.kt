package ru.zalvovik.mobile.core.httpclient.di

import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import kotlinx.serialization.json.Json
import ru.zalvovik.mobile.core.ZalvovikMobileCoreSdk
import ru.zalvovik.mobile.core.di.SingletonComponentRegistry
import ru.zalvovik.mobile.core.httpclient.BasicHttpClient
import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClient
import ru.zalvovik.mobile.core.httpclient.ZalvovikHttpClientImpl
import ru.zalvovik.mobile.core.httpclient.ktor.KtorBasicHttpClient

/**
 * The one HTTP client of the core SDK, shared by every payment's components. It reads the base
 * URL and the SDK version header that [ZalvovikMobileCoreSdk.init] set; init clears the registry,
 * so the next component gets a client with the new settings.
 */
internal class HttpClientComponent private constructor() {

    private val json: Json by lazy {
        Json {
            ignoreUnknownKeys = true
        }
    }

    private val basicHttpClient: BasicHttpClient by lazy {
        KtorBasicHttpClient(HttpClient(OkHttp))
    }

    val zalvovikHttpClient: ZalvovikHttpClient by lazy {
        ZalvovikHttpClientImpl(
            baseUrl = ZalvovikMobileCoreSdk.baseUrl,
            sdkVersionHeader = ZalvovikMobileCoreSdk.sdkVersionHeader,
            basicHttpClient = basicHttpClient,
            json = json,
        )
    }

    companion object {
        fun getOrCreate(): HttpClientComponent {
            return SingletonComponentRegistry.getOrCreate { HttpClientComponent() }
        }
    }
}
