package ru.zalvovik.mobile.paymentsdk.internal

/** The SDK's coroutine dispatchers (main, io, default). */
internal val DefaultDispatcherProvider: SdkDispatcherProvider
    get() = SdkDispatcherProvider.INSTANCE
