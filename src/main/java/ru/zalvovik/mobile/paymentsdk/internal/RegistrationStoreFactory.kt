package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.StoreFactory
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaReducer
import ru.zalvovik.mobile.paymentsdk.internal.SignInStoreContract as CaptchaStore

/**
 * The registration store's parts as [StoreModule] gives them: the store factory, the
 * screens' state storage, the params, the dispatchers, the captcha store's hooks ([WrongCaptchaIntentExecutor]
 * and the handlers beside it) and the logger factory. [StoreModule] keeps its store private and reads it
 * nowhere, so nothing asks this factory for a store.
 */
internal class RegistrationStoreFactory(
    storeFactory: StoreFactory,
    stateStorage: ParcelableStateStorage,
    params: WithdrawalParams,
    dispatchers: DispatcherProvider,
    executors: Set<@JvmSuppressWildcards ActionExecutor<CaptchaStore.Intent, CaptchaStore.State, CaptchaReducer.Message, CaptchaStore.Label>>,
    loggerFactory: LoggerFactory,
)
