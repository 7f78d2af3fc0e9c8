/*
 * Builds the old-style betting history state from the operations history stream. Each emitted
 * bundle is filtered to the four bet kinds and sorted newest first. Each operation is then mapped
 * to a BetHistoryOld with a status derived from its operation types. Operations without a marker
 * are dropped, and hasMoreData is the inverse of the bundle's end flag.
 */
package com.solrerix.bets.impl.domain.uc

import com.solrerix.bets.api.domain.data.BetHistory
import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.bets.api.domain.data.BettingHistoryState
import com.solrerix.bets.api.domain.uc.IGetOldBettingHistoryStateUC
import com.meldalor.operations.api.domain.usecase.IOperationsUC
import com.meldalor.operations.api.network.data.ComputationOperation
import io.reactivex.Observable
import javax.inject.Inject
import kotlin.math.abs

class GetOldBettingHistoryStateUC @Inject constructor(
    private val operationsUC: IOperationsUC
) : IGetOldBettingHistoryStateUC {

    override fun invoke(): Observable<BettingHistoryState> {
        // A missing first timestamp sorts as 0, which puts those operations last in the descending
        // order.
        return operationsUC.rxHistoryItem
            .map { bundle ->
                val operations = bundle.mergedOperations
                    .filter { it.isOrdinaryBet || it.isSuperexpressBet || it.isCasinoBet || it.isQuickGameBet }
                    .sortedByDescending { it.firstTimestampMillis ?: 0L }
                mapBettingHistoryState(operations, hasMoreData = !bundle.isEnd)
            }
    }

    private fun mapBettingHistoryState(
        operations: List<ComputationOperation>,
        hasMoreData: Boolean,
    ) = BettingHistoryState(
        operations.mapNotNull { mapOperation(operation = it) },
        hasMoreData,
        "",
        ""
    )

    /**
     * Returns null when the marker is missing, so mapNotNull silently drops that operation.
     */
    private fun mapOperation(operation: ComputationOperation): BetHistory.BetHistoryOld? {

        // The first matching type wins, so SOLD, RETURNED and CALCULATED take precedence over
        // REGISTERED.
        val betHistoryStatus = when {
            operation.operationTypes.contains(ComputationOperation.OperationType.BET_SOLD) -> BetHistoryStatus.SOLD
            operation.operationTypes.contains(ComputationOperation.OperationType.BET_RETURNED) -> BetHistoryStatus.RETURN
            // Equality with abs(stake) is checked before the sign of the result. For example, with
            // stake -100 and result 100 the status is RETURN or WIN depending on
            // zeroSumConsiderReturned. A result of 50 gives WIN, and a result of 0 gives LOSE.
            operation.operationTypes.contains(ComputationOperation.OperationType.BET_CALCULATED) -> {
                if (operation.result == abs(operation.stake)) {
                    if (operation.zeroSumConsiderReturned) BetHistoryStatus.RETURN else BetHistoryStatus.WIN
                } else if (operation.result > 0) BetHistoryStatus.WIN else BetHistoryStatus.LOSE
            }
            // This branch gives the same status as the else branch, so any operation without SOLD,
            // RETURNED or CALCULATED ends up REGISTERED.
            operation.operationTypes.contains(ComputationOperation.OperationType.BET_REGISTERED) -> BetHistoryStatus.REGISTERED
            else -> BetHistoryStatus.REGISTERED
        }

        // A missing first timestamp becomes 0 here as well. The boolean built from the status is
        // true for every status except REGISTERED.
        return BetHistory.BetHistoryOld(
            "",
            operation.marker ?: return null,
            operation.firstTimestampMillis ?: 0L,
            operation.stake,
            operation.result,
            operation.bonusStake,
            operation.bonusResult,
            betHistoryStatus,
            betHistoryStatus != BetHistoryStatus.REGISTERED,
            operation.id,
            operation.operationId,
            operation.name,
            operation.betType,
            operation.betTypeName,
            operation.atomicOperations
        )
    }

}
