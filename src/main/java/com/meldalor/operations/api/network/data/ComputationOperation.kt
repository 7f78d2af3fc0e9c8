/*
 * Folds a series of raw history records for one operation into a single immutable summary, keeping
 * running stake, result and sum totals and the time span they cover. A summary starts from create,
 * which builds an empty instance and folds in the first record through merge. Each later record is
 * folded in by calling merge on the previous result. addAtomicOperation only attaches a record to
 * the ordered list without touching totals, and stampBalance sets the balances, which merge
 * carries over unchanged. Every step returns a new copy, so callers must keep the returned value.
 */
package com.meldalor.operations.api.network.data

import com.meldalor.operations.api.network.query.HistoryResponse
import java.io.Serializable

/**
 * The Double totals start at zero and the timestamps at null until the first merge fills them.
 */
data class ComputationOperation(
        val id: String,
        val operationId: String,
        val marker: String?,
        val saldoId: Long,
        val name: String,
        val operationTypes: Set<OperationType> = emptySet(),
        val betType: BetType? = null,
        val zeroSumConsiderReturned: Boolean,
        val betTypeName: String?,
        val firstTimestampMillis: Long? = null,
        val lastTimestampMillis: Long? = null,
        val stake: Double = 0.0,
        val bonusStake: Double = 0.0,
        val result: Double = 0.0,
        val bonusResult: Double = 0.0,
        val totalSum: Double = 0.0,
        val totalBonusSum: Double = 0.0,
        val balance: Double = 0.0,
        val bonusBalance: Double = 0.0,
        val sum: Double = 0.0,
        val bonusSum: Double = 0.0,
        val atomicOperations: List<AtomicOperation> = emptyList()
) : Serializable {
    companion object {
        /**
         * Identity fields come from the first record only, because later merges never change id,
         * operationId, marker or saldoId.
         */
        fun create(name: String, rawOperation: HistoryResponse.RawOperation,
                   operationTypes: Set<OperationType>, betType: BetType?, betTypeName: String?,
                   zeroSumConsiderReturned: Boolean): ComputationOperation =
                ComputationOperation(
                        id = rawOperation.id.toString(),
                        operationId = rawOperation.operationId,
                        marker = rawOperation.markerId,
                        saldoId = rawOperation.saldoId,
                        name = name,
                        zeroSumConsiderReturned = zeroSumConsiderReturned,
                        betTypeName = betTypeName
                ).merge(name, rawOperation, operationTypes, betType, betTypeName, zeroSumConsiderReturned)

        /**
         * This is the only place balance and bonusBalance change, since merge copies them through
         * as they are.
         */
        fun stampBalance(operation: ComputationOperation, balance: Double, bonusBalance: Double): ComputationOperation =
                operation.copy(balance = balance, bonusBalance = bonusBalance)
    }

    /**
     * Each of these flags is false when betType is null.
     */
    val isOrdinaryBet: Boolean
        get() = betType == BetType.ORDINARY

    val isSuperexpressBet: Boolean
        get() = betType == BetType.SUPEREXPRESS

    /**
     * Both casino variants count, so either CASINO or CASINO_24 gives true.
     */
    val isCasinoBet: Boolean
        get() = betType == BetType.CASINO || betType == BetType.CASINO_24

    val isQuickGameBet: Boolean
        get() = betType == BetType.QUICK_GAME

    /**
     * The record's time is scaled by 1000, so it is treated as seconds while the stored bounds are
     * milliseconds. Nullable locals mean "keep current": any left null falls back to this
     * instance's value in the final copy.
     */
    fun merge(operationName: String, rawOperation: HistoryResponse.RawOperation,
              operationTypes: Set<OperationType>, betType: BetType?, betTypeName: String?,
              zeroSumConsiderReturned: Boolean): ComputationOperation {
        var name: String? = operationName
        var operationTypesLocal: Set<OperationType>? = operationTypes
        var betTypeLocal: BetType? = betType
        // This starts null rather than as betTypeName, so an older record leaves the stored bet
        // type name untouched.
        var betTypeNameLocal: String? = null

        var firstTimestampMillis = this.firstTimestampMillis
        var lastTimestampMillis = this.lastTimestampMillis
        var stake = this.stake
        var bonusStake = this.bonusStake
        var result = this.result
        var bonusResult = this.bonusResult
        var totalSum = this.totalSum
        var totalBonusSum = this.totalBonusSum
        var balance = this.balance
        var bonusBalance = this.bonusBalance
        var sum = this.sum
        var bonusSum = this.bonusSum
        val atomicOperations = this.atomicOperations.toMutableList()

        // This widens the span backward, and a record with the same time as the current first one
        // leaves it unchanged.
        if (this.firstTimestampMillis == null || rawOperation.time * 1000 < this.firstTimestampMillis) {
            firstTimestampMillis = rawOperation.time * 1000
        }
        // Only a newer operation updates the name, types and bet type
        if (this.lastTimestampMillis == null || rawOperation.time * 1000 > this.lastTimestampMillis) {
            lastTimestampMillis = rawOperation.time * 1000
            // Even for a newer record, a null betType leaves the stored bet type in place because
            // of the fallback in the copy.
            betTypeLocal = betType
            betTypeNameLocal = betTypeName
        } else {
            name = null
            operationTypesLocal = null
            betTypeLocal = null
        }

        // Every merged record is added with no duplicate check, unlike in addAtomicOperation.
        atomicOperations.add(AtomicOperation(
                rawOperation = rawOperation,
                name = operationName,
                operationTypes = operationTypes,
                betType = betType
        ))
        atomicOperations.sortWith(AtomicOperationComparator())

        // Registrations and sum changes count toward the stake, and every other type counts toward
        // the result. For example, merging a registration of 50 and then a calculation of 120
        // gives stake 50 and result 120.
        when {
            operationTypes.contains(OperationType.BET_REGISTERED) || operationTypes.contains(OperationType.BET_CHANGE_SUM) -> {
                stake += rawOperation.sum
                bonusStake += rawOperation.bonusSum
            }
            else -> {
                result += rawOperation.sum
                bonusResult += rawOperation.bonusSum
            }
        }

        // sum and bonusSum hold the amounts of the last record merged in call order, not of the
        // one with the latest time. The totals add up every record except sum changes.
        if (!operationTypes.contains(OperationType.BET_CHANGE_SUM)) {
            sum = rawOperation.sum
            bonusSum = rawOperation.bonusSum
            totalSum += rawOperation.sum
            totalBonusSum += rawOperation.bonusSum
        }

        // zeroSumConsiderReturned always takes the latest argument, whatever the record's time.
        return copy(
                name = name ?: this.name,
                operationTypes = operationTypesLocal ?: this.operationTypes,
                betType = betTypeLocal ?: this.betType,
                zeroSumConsiderReturned = zeroSumConsiderReturned,
                betTypeName = betTypeNameLocal ?: this.betTypeName,
                firstTimestampMillis = firstTimestampMillis,
                lastTimestampMillis = lastTimestampMillis,
                stake = stake,
                bonusStake = bonusStake,
                result = result,
                bonusResult = bonusResult,
                totalSum = totalSum,
                totalBonusSum = totalBonusSum,
                balance = balance,
                bonusBalance = bonusBalance,
                sum = sum,
                bonusSum = bonusSum,
                atomicOperations = atomicOperations
        )
    }

    /**
     * This adds a record to the list only, and timestamps, totals, name and types stay as they
     * were.
     */
    fun addAtomicOperation(rawOperation: HistoryResponse.RawOperation,
                           operationName: String,
                           operationTypes: Set<OperationType>,
                           betType: BetType?): ComputationOperation {
        // Plain equality is used, so a null marker accepts a record whose markerId is also null.
        if (marker != rawOperation.markerId) {
            return this
        }

        val atomicOperations = this.atomicOperations.toMutableList()

        // A record matching an existing one in both time and name counts as already present, and
        // the same instance is returned.
        if (atomicOperations.any { it.rawOperation.time == rawOperation.time
                        && it.name == operationName }) {
            return this
        }

        atomicOperations.add(AtomicOperation(
                rawOperation = rawOperation,
                name = operationName,
                operationTypes = operationTypes,
                betType = betType
        ))
        // Records with equal times are then ordered by bet type in declaration order, with a null
        // bet type first. sortWith is stable, so any remaining ties keep insertion order.
        atomicOperations.sortWith(AtomicOperationComparator().thenBy { it.betType })

        return copy(atomicOperations = atomicOperations)
    }

    enum class OperationType {
        BET_REGISTERED,
        BET_REGISTRATION_CANCELLED,
        BET_CALCULATED,
        BET_SOLD,
        BET_SELL_CANCELLED,
        BET_ANULLED,
        BET_RETURNED,
        BET_UNCALC_RESTORED,
        BET_CHANGE_SUM
    }

    enum class BetType {
        ORDINARY,
        SUPEREXPRESS,
        CASINO,
        CASINO_24,
        QUICK_GAME
    }

    // Orders atomic operations from newest to oldest
    private class AtomicOperationComparator : Comparator<AtomicOperation>, Serializable {
        /**
         * Computing in Double and keeping only the sign stops large time gaps from overflowing an
         * Int result. For example, o1 at 100 and o2 at 250 gives signum(150) = 1, so o1 sorts
         * after o2.
         */
        override fun compare(o1: AtomicOperation, o2: AtomicOperation): Int =
                Math.signum(o2.rawOperation.time.toDouble() - o1.rawOperation.time).toInt()
    }
}
