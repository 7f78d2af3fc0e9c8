/*
 * Holds constraint violations in a MutableStateFlow that starts as an empty list, so collectors
 * always get a current value; StateFlow skips a new list that is equal to the current one.
 */
package ru.zalvovik.mobile.paymentsdk.internal;

import java.util.List;

import kotlin.collections.CollectionsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

import ru.zalvovik.mobile.paymentsdk.internal.core.network.dto.ConstraintViolation;

public final class ViolationsState {

    public final MutableStateFlow<List<ConstraintViolation>> violations;
    public ViolationsState() {
        this.violations = StateFlowKt.MutableStateFlow(CollectionsKt.emptyList());
    }

}
