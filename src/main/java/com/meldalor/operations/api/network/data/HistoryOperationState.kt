package com.meldalor.operations.api.network.data

import com.meldalor.operations.api.network.query.HistoryResponse

/**
 * The paging state of the operations history in one language: the dictionaries it was read with,
 * the raw operations loaded so far (newest first) and what was built from them.
 */
class HistoryOperationState(
    val dictionary: Map<String, OperationDictionaryEntry>,
    val betTypes: Map<String, OperationBetType>,
    val balance: Double?,
    val bonusBalance: Double?,
    val lang: String,
) {
    val rawOperations: MutableList<HistoryResponse.RawOperation> = mutableListOf()

    val unfilteredMergedOperations: MutableMap<OperationKey, ComputationOperation> = LinkedHashMap()

    val unfilteredUnmergedOperations: MutableList<ComputationOperation> = mutableListOf()

    var lastOperationsSize: Int = 0

    /** The oldest operation loaded: the next page starts before it. */
    val lastOperation: HistoryResponse.RawOperation?
        get() = rawOperations.lastOrNull()
}
