package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.Set;

/**
 * Concrete store type that only fixes the generic parameters. All behaviour is inherited from
 * EventHandler.
 */
public final class ScreenStore2 extends EventHandler<MviState.Label, MviState.Intent, MviState.State, EffectSource.Result, MviState.Effect> {

    public ScreenStore2(
            DispatcherProvider dispatchers,
            Set<ActionExecutor<MviState.Label, MviState.State, EffectSource.Result, MviState.Effect>> actionExecutors,
            Set<StoreExecutor<MviState.Intent, MviState.State, EffectSource.Result, MviState.Effect>> storeExecutors,
            TaggedLogger logger
    ) {
        super(dispatchers, actionExecutors, storeExecutors, logger);
    }
}
