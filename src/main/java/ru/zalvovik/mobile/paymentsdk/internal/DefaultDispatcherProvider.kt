package ru.zalvovik.mobile.paymentsdk.internal

/** The SDK's coroutine dispatchers (main, io, default). */
internal val DefaultDispatcherProvider: DispatcherProvider2
    get() = DispatcherProvider2.INSTANCE
