package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The Mir Pay repository's Retrofit service, made once per [LazyDependencies] by [ApiServiceProvider].
 */
internal interface ApiService
