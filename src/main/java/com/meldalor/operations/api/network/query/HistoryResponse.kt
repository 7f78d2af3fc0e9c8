package com.meldalor.operations.api.network.query

import com.meldalor.core.session.api.network.response.BaseResponse
import java.io.Serializable

/**
 * A page of the client's account operations (`session/client/lastOperations`, `prevOperations`),
 * newest first, with the balances now and whether older operations remain.
 */
class HistoryResponse(
    val operations: List<RawOperation>?,
    val balance: Double,
    val bonusBalance: Double,
    val isCompleted: Boolean,
) : BaseResponse() {

    /** One operation as the account keeps it: its kind (operationId), coupon marker, time (s) and sums. */
    data class RawOperation(
        val id: Long,
        val operationId: String,
        val markerId: String?,
        val saldoId: Long,
        val time: Long,
        val sum: Double,
        val bonusSum: Double,
    ) : Serializable
}
