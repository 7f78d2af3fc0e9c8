/*
 * Event handler for WalletStore that adds nothing of its own and passes the dispatchers, the sets
 * of action and store executors, and the logger straight to EventHandler.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Set;

public final class WalletStoreExecutor extends EventHandler<WalletStore.Intent, WalletStore.Action, WalletStore.State, WalletStore.Message, WalletStore.Label> {

    public WalletStoreExecutor(
            DispatcherProvider dispatchers,
            Set<ActionExecutor<WalletStore.Intent, WalletStore.State, WalletStore.Message, WalletStore.Label>> actionExecutors,
            Set<StoreExecutor<WalletStore.Action, WalletStore.State, WalletStore.Message, WalletStore.Label>> storeExecutors,
            TaggedLogger logger
    ) {
        super(dispatchers, actionExecutors, storeExecutors, logger);
    }
}
