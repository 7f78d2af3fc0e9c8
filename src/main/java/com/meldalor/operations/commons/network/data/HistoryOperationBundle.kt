package com.meldalor.operations.commons.network.data

import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.api.network.data.HistoryOperationState

/** A loaded page of operations: merged and one by one, the state after it and whether it was the last. */
class HistoryOperationBundle(
    val mergedOperations: List<ComputationOperation>,
    val unmergedOperations: List<ComputationOperation>,
    val state: HistoryOperationState,
    val isCompleted: Boolean,
)
