/*
 * Defines the bet history records as a sealed hierarchy. Every record carries the same nine
 * fields: identity, registration time, main and bonus account stake and win, status and a
 * calculated flag. BetHistoryOld adds operation data. BetHistoryNew splits into five product
 * kinds, each adding its own fields. Because both levels are sealed, a `when` over them can be
 * exhaustive without an else branch.
 */
package com.solrerix.bets.api.domain.data

import com.meldalor.coupon.api.domain.data.CouponType
import com.meldalor.operations.api.network.data.AtomicOperation
import com.meldalor.operations.api.network.data.ComputationOperation

/**
 * Both direct subclasses are nested here, so a `when` needs only BetHistoryOld and BetHistoryNew
 * branches to be exhaustive.
 */
sealed class BetHistory {
    abstract val objectId: String
    abstract val couponId: String
    abstract val registrationTimeMillis: Long
    /**
     * Main account and bonus account amounts are kept apart and no field holds their sum, so a
     * combined stake must be added by the caller, e.g. 10.0 + 2.5 gives 12.5.
     */
    abstract val betSum: Double
    abstract val winSum: Double
    abstract val bonusAccountBetSum: Double
    abstract val bonusAccountWinSum: Double
    abstract val betStatus: BetHistoryStatus
    /**
     * This flag is separate from betStatus, and nothing in this hierarchy keeps the two
     * consistent.
     */
    abstract val isCalculated: Boolean

    /**
     * Holds an id of its own beside objectId, plus the operation id and name and its atomic
     * operations. betType and betTypeName may be null. As a data class, equals and copy cover
     * every constructor property, the shared overrides included.
     */
    data class BetHistoryOld(
        override val objectId: String,
        override val couponId: String,
        override val registrationTimeMillis: Long,
        override val betSum: Double,
        override val winSum: Double,
        override val bonusAccountBetSum: Double,
        override val bonusAccountWinSum: Double,
        override val betStatus: BetHistoryStatus,
        override val isCalculated: Boolean,
        val id: String,
        val operationId: String,
        val operationName: String,
        val betType: ComputationOperation.BetType?,
        val betTypeName: String?,
        val atomicOperations: List<AtomicOperation>
    ) : BetHistory()

    /**
     * Sealed too, so a `when` over it must handle Casino, Lottery, Sport, Unknown and QuickGame.
     */
    sealed class BetHistoryNew : BetHistory() {

        /**
         * freespinBetSum is nullable and is not tied to hasFreespin here, so readers should check
         * both rather than infer one from the other.
         */
        data class Casino(
            override val objectId: String,
            override val couponId: String,
            override val registrationTimeMillis: Long,
            override val betStatus: BetHistoryStatus,
            override val isCalculated: Boolean,
            override val betSum: Double,
            override val winSum: Double,
            override val bonusAccountBetSum: Double,
            override val bonusAccountWinSum: Double,
            val gameId: String,
            val gameCaption: String,
            val gameProviderId: String,
            val gameProviderCaption: String,
            val gameBetTypeId: String,
            val gameBetTypeCaption: String,
            val externalRoundId: String,
            val hasFreespin: Boolean,
            val freespinBetSum: Double?,
            val betTypeCaption: String?
        ) : BetHistoryNew()

        /**
         * The draw number and both number sets are kept as strings, and eventTimeMills may be null
         * when no event time is known.
         */
        data class Lottery(
            override val objectId: String,
            override val couponId: String,
            override val registrationTimeMillis: Long,
            override val betStatus: BetHistoryStatus,
            override val isCalculated: Boolean,
            override val betSum: Double,
            override val winSum: Double,
            override val bonusAccountBetSum: Double,
            override val bonusAccountWinSum: Double,
            val betTypeCaption: String?,
            val ticketId: String,
            val productName: String,
            val drawNum: String,
            val eventTimeMills: Long?,
            val mainNumbers: String,
            val subNumbers: String?,
        ) : BetHistoryNew()

        /**
         * Keeps both couponK and couponOriginalK, so a changed coefficient can be compared with
         * its original. bonusBet is a Long while every amount is a Double.
         */
        data class Sport(
            override val objectId: String,
            override val couponId: String,
            override val registrationTimeMillis: Long,
            override val betStatus: BetHistoryStatus,
            override val isCalculated: Boolean,
            override val betSum: Double,
            override val winSum: Double,
            override val bonusAccountBetSum: Double,
            override val bonusAccountWinSum: Double,
            val betMode: BetHistoryMode,
            val bonusBet: Long,
            val couponType: CouponType?,
            val systemParam: Int,
            val couponK: Double,
            val couponOriginalK: Double,
            val regCode: String,
            val disciplineID: Int,
            val betCount: Int,
            val betTypeCaption: String?
        ) : BetHistoryNew()

        /**
         * Adds only a type name and caption to the shared fields, so it can hold any record that
         * fits no other kind.
         */
        data class Unknown(
            override val objectId: String,
            override val couponId: String,
            override val registrationTimeMillis: Long,
            override val betStatus: BetHistoryStatus,
            override val isCalculated: Boolean,
            override val betSum: Double,
            override val winSum: Double,
            override val bonusAccountBetSum: Double,
            override val bonusAccountWinSum: Double,
            val betTypeName: String?,
            val betTypeCaption: String?
        ) : BetHistoryNew()

        /**
         * Shares betMode and the couponK and couponOriginalK pair with Sport but has no coupon
         * type or system fields.
         */
        data class QuickGame(
            override val objectId: String,
            override val couponId: String,
            override val registrationTimeMillis: Long,
            override val betStatus: BetHistoryStatus,
            override val isCalculated: Boolean,
            override val betSum: Double,
            override val winSum: Double,
            override val bonusAccountBetSum: Double,
            override val bonusAccountWinSum: Double,
            val quickGameId: String,
            val betMode: BetHistoryMode,
            val quickGameCaption: String,
            val betTypeCaption: String?,
            val couponK: Double,
            val couponOriginalK: Double
        ) : BetHistoryNew()

    }
}
