package com.meldalor.operations.api.domain.data

import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.api.network.data.HistoryOperationState

/**
 * The loaded account operations: merged per coupon and one by one, the paging state they were
 * loaded with (null before the first page) and whether the oldest operation is reached.
 */
data class HistoryBundle(
    val mergedOperations: List<ComputationOperation>,
    val unmergedOperations: List<ComputationOperation>,
    val state: HistoryOperationState?,
    val isEnd: Boolean,
)
