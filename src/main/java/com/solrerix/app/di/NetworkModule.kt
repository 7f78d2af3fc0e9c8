package com.solrerix.app.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import com.meldalor.core.network.api.network.interceptor.MeldalorRequestIterceptor
import com.meldalor.core.network.api.network.interceptor.RequestTagsHandlingInterceptor
import javax.inject.Provider
import okhttp3.Interceptor
import okhttp3.OkHttpClient

/**
 * HTTP and JSON for the app's data sources. Each data source gets its own builder (they set their
 * own timeouts and interceptors on it); all of them name the app (User-Agent), carry out their
 * requests' tags (device info, theme, signature) and honour the backend setting. The two
 * interceptors are taken on a request's first use, so the builders can be made before the device
 * info and the theme manager exist.
 */
class NetworkModule(
    private val backendSettings: BackendSettings,
    private val requestIterceptorProvider: Provider<MeldalorRequestIterceptor>,
    private val requestTagsInterceptorProvider: Provider<RequestTagsHandlingInterceptor>,
) {

    fun provideHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(Interceptor { requestIterceptorProvider.get().intercept(it) })
        .addInterceptor(Interceptor { requestTagsInterceptorProvider.get().intercept(it) })
        .addInterceptor(BackendRedirectInterceptor(backendSettings))

    fun provideGsonBuilder(): GsonBuilder = GsonBuilder()

    fun provideGson(): Gson = provideGsonBuilder().create()
}
