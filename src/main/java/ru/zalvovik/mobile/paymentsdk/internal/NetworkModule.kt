/*
 * Builds one OkHttp client, one lenient kotlinx Json and one Retrofit on that client and Json, and
 * shares them as a single ServiceLocator-held instance. Requests pass the three interceptors in
 * the order they are added. The first resolve reads the base URL from
 * InternalZalvovikPaymentSdk.server.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import com.jakewharton.retrofit2.converter.kotlinx.serialization.asConverterFactory

/**
 * The SDK's HTTP stack for the Retrofit APIs: the server's base URL from init, the SDK version
 * header, the device identity header and the access-token capture. One per init (ServiceLocator).
 */
internal class NetworkModule private constructor(baseUrl: String, deviceIdentityHolder: TokenStorage) : NetworkComponent {

    override val okHttpClient: OkHttpClient = OkHttpClient.Builder()
        .addInterceptor(SdkVersionInterceptor())
        .addInterceptor(DeviceIdentityInterceptor(deviceIdentityHolder))
        .addInterceptor(AccessTokenInterceptor())
        .build()

    /**
     * Unknown server fields are skipped. A null or unknown enum value for a non-null property with
     * a default takes the default. Missing nullable fields read as null.
     */
    override val json: Json = Json {
        ignoreUnknownKeys = true
        coerceInputValues = true
        explicitNulls = false
    }

    override val retrofit: Retrofit = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(json.asConverterFactory("application/json".toMediaType()))
        .addCallAdapterFactory(RetrofitCallAdapterFactory)
        .build()

    companion object {
        // Renaming the getter keeps it from clashing with getInstance() on the JVM.
        @get:JvmName("instanceValue")
        val instance: NetworkModule
            get() = ServiceLocator.resolve(NetworkModule::class.java) {
                NetworkModule(
                    InternalZalvovikPaymentSdk.server.baseUrl,
                    ServiceLocator.resolve(DbProvider::class.java, DbProviderFactory).handler,
                )
            }

        fun getInstance(): NetworkModule = instance
    }
}
