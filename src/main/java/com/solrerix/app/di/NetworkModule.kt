package com.solrerix.app.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.TimeUnit
import com.meldalor.core.network.api.network.tag.RequestTagsInterceptor
import okhttp3.OkHttpClient

/**
 * HTTP and JSON for the app's data sources. Each data source gets its own builder (they set their
 * own timeouts and interceptors on it); all of them honour the backend setting.
 */
class NetworkModule(private val backendSettings: BackendSettings) {

    fun provideHttpClientBuilder(): OkHttpClient.Builder = OkHttpClient.Builder()
        .readTimeout(30, TimeUnit.SECONDS)
        .addInterceptor(RequestTagsInterceptor())
        .addInterceptor(BackendRedirectInterceptor(backendSettings))

    fun provideGsonBuilder(): GsonBuilder = GsonBuilder()

    fun provideGson(): Gson = provideGsonBuilder().create()
}
