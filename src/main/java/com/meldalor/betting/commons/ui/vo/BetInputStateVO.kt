/*
 * Models each state a bet stake input can show as one closed hierarchy of view objects, so a
 * consumer can branch on it exhaustively with a when expression. The Input subclasses carry the
 * editable stake together with currency, fraction size, limits and tax info. The remaining classes
 * carry just the text and values needed to show an outcome or a blocking condition. All
 * user-facing text is held as IStringVO rather than plain strings.
 */
package com.meldalor.betting.commons.ui.vo

import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.betting.api.domain.data.BetAction
import com.meldalor.betting.api.domain.data.BetInputSource
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.currency.api.domain.ICurrency
import com.meldalor.tax.api.domain.ui.vo.BetTaxInfoVO
import java.math.BigDecimal

sealed class BetInputStateVO: IViewObject {

    /**
     * Normal and Erroneous share these abstract fields, so code can read the stake or limits
     * without knowing which one it holds. stake is nullable, so an empty input can be represented.
     */
    sealed class Input: BetInputStateVO(){
        abstract val fracSize: Int
        abstract val currency: ICurrency
        abstract val stake: BigDecimal?
        abstract val potentialWinAmount: IStringVO?
        abstract val betInputSource: BetInputSource
        abstract val limits: IStringVO?
        abstract val useBettingTermsV2: Boolean

        data class Normal(
            override val fracSize: Int,
            override val currency: ICurrency,
            override val stake: BigDecimal?,
            override val potentialWinAmount: IStringVO?,
            override val betInputSource: BetInputSource,
            override val limits: IStringVO?,
            override val useBettingTermsV2: Boolean,
            val taxInfoVO: BetTaxInfoVO
        ): Input()

        /**
         * Erroneous has all of Normal's fields plus an optional error text and a showWithDelay
         * flag.
         */
        data class Erroneous(
            override val fracSize: Int,
            override val currency: ICurrency,
            override val stake: BigDecimal?,
            override val potentialWinAmount: IStringVO?,
            override val betInputSource: BetInputSource,
            override val limits: IStringVO?,
            override val useBettingTermsV2: Boolean,
            val errorDescription: IStringVO?,
            val showWithDelay: Boolean,
            val taxInfoVO: BetTaxInfoVO
        ): Input()
    }

    /**
     * errorDescription is abstract and non-null here, so both out-of-limit states always carry
     * text.
     */
    sealed class StakeOutOfLimits: BetInputStateVO(){

        abstract val errorDescription: IStringVO

        /**
         * Only the minimum case carries its bound, and it is a Double, unlike the BigDecimal
         * stake.
         */
        data class BetLessThanMinLimit(
            val minStake: Double,
            override val errorDescription: IStringVO
        ): StakeOutOfLimits()

        data class BetOverThanMaxLimit(
            override val errorDescription: IStringVO
        ): StakeOutOfLimits()
    }

    data class ActionRequired(
        val action: BetAction,
        val buttonText: IStringVO,
        val errorDescription: IStringVO?
    ) : BetInputStateVO()

    /**
     * betDelayMillis is nullable, so a bet in progress may carry no delay value.
     */
    data class BetInProgress(
        val betDelayMillis: Long?
    ) : BetInputStateVO()

    data class BetSuccess(
        val isFastBet: Boolean,
        val useBettingTermsV2: Boolean
    ) : BetInputStateVO()

    /**
     * errorCode defaults to null, so callers may omit it. useBettingTermsV2 has no default and
     * must always be passed.
     */
    data class BetFailure(
        val errorDescription: IStringVO,
        val errorCode: Int? = null,
        val useBettingTermsV2: Boolean
    ) : BetInputStateVO()

    data class InputAndSubmitDisallowed(
        val buttonText: IStringVO,
        val errorDescription: IStringVO?
    ) : BetInputStateVO()

    data class BetError(
        val title: IStringVO,
        val description: IStringVO
    ) : BetInputStateVO()

    data class InsufficientFunds(
        val errorTitle: IStringVO,
        val errorDescription: IStringVO
    ): BetInputStateVO()
}
