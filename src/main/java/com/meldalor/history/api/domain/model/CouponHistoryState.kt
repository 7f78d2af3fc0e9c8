/*
 * Represents the coupon history screen as exactly one sealed state, so an exhaustive when must
 * handle loading, a list of items with an optional event id filter, the empty cases, missing
 * authorization and errors.
 */
package com.meldalor.history.api.domain.model

import com.solrerix.core.common.data.Optional
import com.meldalor.core.commons.data.ErrorData
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO

sealed class CouponHistoryState {

    object Loading : CouponHistoryState()
    data class Data(val items: List<CouponHistoryItemVO>, val optEventIdsFilter: Optional<Set<Int>>) : CouponHistoryState()

    object Empty : CouponHistoryState()
    /**
     * Similar to [Empty], but means no coupons match the current filter
     */
    object EmptyFilter : CouponHistoryState()

    object NotAuthorize : CouponHistoryState()

    data class Error(val errorData: ErrorData) : CouponHistoryState()
}
