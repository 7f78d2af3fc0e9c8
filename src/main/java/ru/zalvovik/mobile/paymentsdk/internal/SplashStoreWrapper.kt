/*
 * Implements SplashStore by delegating every Store member to a store built once at construction
 * from the factory's reducer, executor factory and config. The bootstrapper dispatches Idle when
 * the store initializes, which gives the executor its first action.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import ru.zalvovik.mobile.paymentsdk.R

internal class SplashStoreWrapper(splashStoreFactory: SplashStoreFactory) : SplashStore,
    Store<SplashStore.SplashIntent, SplashStore.State, SplashStore.Label> by splashStoreFactory.storeFactory.create(
        name = "SplashStore",
        initialState = SplashStore.State(
            if (splashStoreFactory.sdkParams.config.isBottomSheetMode) {
                TextResource.Res(R.string.cp_splash_bottom_sheet_loading_text)
            } else {
                // Outside bottom-sheet mode, the splash starts with the empty text resource
                // instead of the loading text.
                TextResource.Res(R.string.cp_empty)
            },
        ),
        bootstrapper = SimpleBootstrapper(SplashStore.Placeholder.Idle),
        reducer = splashStoreFactory.reducer,
        executorFactory = splashStoreFactory.storeProvider,
    )
