/*
 * Describes bet history rows as a sealed hierarchy with an older and a newer layout. Both expose
 * betId and isClickable, so code can read these through the base type without knowing the layout,
 * while a when over the sealed class picks between the two. Texts, colors and sizes arrive as view
 * objects ready to display.
 */
package com.solrerix.bets.impl.ui.widget.main

import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.meldalor.operations.api.network.data.AtomicOperation

sealed class BetHistoryVO : IViewObject {

    abstract val betId: String
    abstract val isClickable: Boolean

    /**
     * Takes its status color directly and requires a monetary amount state.
     */
    data class BetHistoryOldVO(
        val id: String,
        override val betId: String,
        val betStatus: IStringVO,
        val betStatusColor: IColorVO,
        val monetaryAmountState: CouponAmountChangeState,
        val bonusAmountState: CouponAmountChangeState?,
        val betIdVO: IStringVO,
        val date: IStringVO,
        val time: IStringVO,
        val betType: IStringVO,
        override val isClickable: Boolean,
        val atomicOperations: List<AtomicOperation>
    ) : BetHistoryVO()

    /**
     * Carries a BetHistoryStatus instead of a color; the amount, mode, coefficient, extra info and
     * lottery details may be null.
     */
    data class BetHistoryNewVO(
        val id: String,
        override val betId: String,
        val betHistoryStatus: BetHistoryStatus,
        val betStatus: IStringVO,
        val monetaryAmountState: CouponAmountChangeState?,
        val bonusAmountState: CouponAmountChangeState?,
        val betIdVO: IStringVO,
        val date: IStringVO,
        val time: IStringVO,
        val betType: IStringVO,
        val betMode: IStringVO?,
        val coef: IStringVO?,
        val additionalInfo: IStringVO?,
        override val isClickable: Boolean,
        val lotteryInfo: LotteryInfo?,
        val marginHorizontal: ISizeVO = ISizeVO.Dip(16)
    ) : BetHistoryVO() {
        /**
         * Every field is nullable, and the event time is a raw millisecond value rather than a
         * formatted string.
         */
        data class LotteryInfo(
            val lotteryTicketId: IStringVO?,
            val lotteryProductName: IStringVO?,
            val lotteryDrawNum: IStringVO?,
            val lotteryMainNumbers: IStringVO?,
            val lotterySubNumbers: IStringVO?,
            val lotteryEventTimeMillis: Long?
        )
    }
}
