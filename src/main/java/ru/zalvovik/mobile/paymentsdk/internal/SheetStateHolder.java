/*
 * Each holder owns its own state flow, which starts at ZalvovikLifecycle.OPEN.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SheetStateHolder {

    public final MutableStateFlow<ZalvovikLifecycle> state = StateFlowKt.MutableStateFlow(ZalvovikLifecycle.OPEN);
}
