package com.meldalor.operations.api.network.data

import com.meldalor.operations.api.network.query.HistoryResponse
import java.io.Serializable

/** One raw account operation inside a merged operation, with the name and types it was given. */
data class AtomicOperation(
    val rawOperation: HistoryResponse.RawOperation,
    val name: String,
    val operationTypes: Set<ComputationOperation.OperationType>,
    val betType: ComputationOperation.BetType?,
) : Serializable
