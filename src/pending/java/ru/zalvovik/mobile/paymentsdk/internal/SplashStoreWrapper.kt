package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.SimpleBootstrapper
import com.arkivanov.mvikotlin.core.store.Store
import ru.zalvovik.mobile.paymentsdk.R

/**
 * Every Store member delegates to a single store created when this wrapper is constructed.
 */
internal class SplashStoreWrapper(splashStoreFactory: SplashStoreFactory) : PaymentSdkStore,
    Store<PaymentSdkStore.Intent, PaymentSdkStore.State, PaymentSdkStore.Label> by splashStoreFactory.storeFactory.create(
        name = "SplashStore",
        initialState = PaymentSdkStore.State(
            if (splashStoreFactory.sdkParams.settings().isBottomSheetMode()) {
                /**
                 * Only bottom-sheet mode shows a loading caption. Otherwise an empty string
                 * resource keeps the splash text blank.
                 */
                UiText.Resource(R.string.cp_splash_bottom_sheet_loading_text)
            } else {
                UiText.Resource(R.string.cp_empty)
            },
        ),
        bootstrapper = SimpleBootstrapper(PaymentSdkStore.Placeholder.Idle),
        reducer = splashStoreFactory.reducer,
        executorFactory = splashStoreFactory.storeProvider,
    )
