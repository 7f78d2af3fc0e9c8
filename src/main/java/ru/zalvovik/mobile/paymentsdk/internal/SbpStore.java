/*
 * Event handler for the wallet flow: it passes the dispatcher provider, the set of wallet action
 * executors and the logger to EventHandler, together with the constant 4.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Set;
import ru.zalvovik.mobile.paymentsdk.internal.WebPaymentUiState.WebPaymentUiAction;

/**
 * Стор, действия которого обрабатываются переданными обработчиками.
 */
public final class SbpStore extends EventHandler {

    public SbpStore(DispatcherProvider dispatchers,
            Set<ActionExecutor<YmWalletStore.Action, YmWalletStore.State, WebPaymentUiAction, YmWalletStore.Effect>> handlers,
            TaggedLogger logger) {
        super(
                dispatchers,
                handlers,
                logger,
                4
        );
    }
}
