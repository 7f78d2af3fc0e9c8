/*
 * One static state flow shared by the whole process, starting at null.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SharedStateFlows {
    public static final MutableStateFlow<String> currentValue = StateFlowKt.MutableStateFlow(null);
}
