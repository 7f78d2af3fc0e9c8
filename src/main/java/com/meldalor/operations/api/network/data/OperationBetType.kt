package com.meldalor.operations.api.network.data

import java.io.Serializable

/**
 * A bet category of the account operations (`dictionaries/clientOperationsBetTypes`): its name,
 * the product it belongs to, and which operation ids register, settle, sell, ... its bets.
 */
data class OperationBetType(
    val name: String,
    val betType: ComputationOperation.BetType?,
    val zeroSumConsiderReturned: Boolean?,
    val operations: Map<ComputationOperation.OperationType, List<String>>,
) : Serializable {

    /** Every operation id of the category. */
    val allOperations: List<String>
        get() = operations.values.flatten().distinct()

    /** The types an operation id has in this category (none when it is not listed). */
    fun getOperationType(operationId: String): Set<ComputationOperation.OperationType> =
        operations.filterValues { operationId in it }.keys
}
