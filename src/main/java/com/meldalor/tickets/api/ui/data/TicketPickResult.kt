package com.meldalor.tickets.api.ui.data

import com.meldalor.core.commons.vo.CouponAmountChangeState
import com.solrerix.bets.api.domain.data.BetHistoryStatus
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IStringVO
import java.io.Serializable

/**
 * A bet or operation picked in a history list for a support ticket's field, as the list showed it;
 * the ticket form reads it back under the picker's result key.
 */
sealed class TicketPickResult : Serializable {

    data class Bet(
        val betRequestCallbackId: String,
        val betStatus: IStringVO,
        val betHistoryStatus: BetHistoryStatus,
        val monetaryAmountFormatState: CouponAmountChangeState?,
        val bonusAmountFormatState: CouponAmountChangeState?,
        val betId: String,
        val betDate: IStringVO,
        val betTime: IStringVO,
        val betTypeStatus: IStringVO,
        val betModeStatus: IStringVO?,
        val coefState: IStringVO?,
        val additionalInfoState: IStringVO?,
        val lotteryInfo: LotteryInfo?,
    ) : TicketPickResult() {
        data class LotteryInfo(
            val ticketId: IStringVO?,
            val productName: IStringVO?,
            val drawNumber: IStringVO?,
            val mainNumbers: IStringVO?,
            val subNumbers: IStringVO?,
            val eventTime: Long?,
        ) : Serializable
    }

    data class BetOld(
        val betRequestCallbackId: String,
        val betStatus: IStringVO,
        val betStatusColor: IColorVO,
        val monetaryAmountFormatState: CouponAmountChangeState,
        val bonusAmountFormatState: CouponAmountChangeState?,
        val betId: String,
        val betDate: IStringVO,
        val betTime: IStringVO,
        val betTypeStatus: IStringVO,
    ) : TicketPickResult()

    data class Operation(
        val couponId: String?,
        val itemId: String,
        val saldoId: String?,
        val title: IStringVO,
        val titleColor: IColorVO,
        val monetaryStakeState: CouponAmountChangeState,
        val bonusStakeState: CouponAmountChangeState?,
        val marker: String,
        val date: IStringVO,
        val time: IStringVO,
        val type: IStringVO,
    ) : TicketPickResult()
}
