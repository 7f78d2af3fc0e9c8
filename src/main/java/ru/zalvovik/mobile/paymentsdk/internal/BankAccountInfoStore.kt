package ru.zalvovik.mobile.paymentsdk.internal

import com.arkivanov.mvikotlin.core.store.Reducer
import com.arkivanov.mvikotlin.core.store.Store
import ru.zalvovik.mobile.paymentsdk.internal.BankAccountInfoFactory.Companion.buildState

/**
 * The bank-account withdrawal's confirmation store, on the payment-actions contract: a new store on
 * the factory's state (restored, else built from the confirmation's params), reducer and hooks.
 */
@Suppress("UNCHECKED_CAST") // the Java executor (BankAccountInfoStoreExecutor) is raw: its intents, results and labels are the contract's
internal fun BankAccountInfoFactory.create(): PaymentActionsStore {
    val store = storeFactory.create(
        name = "BankAccountInfoStore",
        initialState = buildState(),
        executorFactory = store,
        reducer = reducer as Reducer<PaymentActionsStore.State, Any>,
    ) as Store<PaymentActionsStore.Intent, PaymentActionsStore.State, PaymentActionsStore.Label>
    return object : PaymentActionsStore,
        Store<PaymentActionsStore.Intent, PaymentActionsStore.State, PaymentActionsStore.Label> by store {}
}
