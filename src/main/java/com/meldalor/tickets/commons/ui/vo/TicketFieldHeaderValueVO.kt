/*
 * Represents the value in a ticket field header as one of six variants, each carrying its field id
 * plus bet, operation, promo, club, date-time or free-text data.
 */
package com.meldalor.tickets.commons.ui.vo

import com.solrerix.bets.impl.ui.widget.main.BetHistoryVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO

/**
 * Sealed, so a when over these variants can be exhaustive without an else branch.
 */
sealed class TicketFieldHeaderValueVO : IViewObject {
    abstract val fieldId: String

    data class Bet(
        override val fieldId: String,
        val couponId: String,
        val info: Info?
    ) : TicketFieldHeaderValueVO() {
        /**
         * A bet's details come from either a coupon history item or a bet history item, and may be
         * absent.
         */
        sealed class Info {
            data class CouponItem(val couponItem: CouponHistoryItemVO) : Info()
            data class BetHistoryItem(val betHistoryVO: BetHistoryVO.BetHistoryNewVO) : Info()
        }
    }
    data class Operation(override val fieldId: String, val saldoId: Long, val operationIndex: String, val info: OperationInfoVO?) : TicketFieldHeaderValueVO()
    /**
     * Unlike the other info-bearing variants, Promo always requires its info.
     */
    data class Promo(override val fieldId: String, val promoId: String, val info: LoyaltyActionInfoVO) : TicketFieldHeaderValueVO()
    data class Club(override val fieldId: String, val clubId: Int, val info: ClubInfoVO?) : TicketFieldHeaderValueVO()
    /**
     * The time arrives already formatted as text; the caption may be null.
     */
    data class DateTime(override val fieldId: String, val caption: String?, val formattedTime: String) : TicketFieldHeaderValueVO()
    data class AdditionalInfo(override val fieldId: String, val caption: String?, val text: String) : TicketFieldHeaderValueVO()
}
