package com.solrerix.app.di

import okhttp3.Interceptor
import okhttp3.Response

/** Sends each request to the backend of [BackendSettings] when one is set (path and query kept). */
class BackendRedirectInterceptor(private val settings: BackendSettings) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val backend = settings.backendUrl ?: return chain.proceed(request)
        val url = request.url.newBuilder()
            .scheme(backend.scheme)
            .host(backend.host)
            .port(backend.port)
            .build()
        return chain.proceed(request.newBuilder().url(url).build())
    }
}
