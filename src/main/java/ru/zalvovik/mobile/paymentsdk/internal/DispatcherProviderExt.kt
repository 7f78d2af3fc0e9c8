package ru.zalvovik.mobile.paymentsdk.internal

import kotlinx.coroutines.MainCoroutineDispatcher

/** The main-thread dispatcher, under the short name the screens' bindings use. */
internal val DispatcherProvider.main: MainCoroutineDispatcher
    get() = mainDispatcher
