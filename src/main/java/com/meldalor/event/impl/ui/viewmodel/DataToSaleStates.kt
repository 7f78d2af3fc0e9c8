/*
 * Turns coupon history Data into coupon sale states keyed by string by handing its items list to
 * the shared view model utility for the mapping.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.event.impl.ui.internal.EventViewModelUtil
import com.meldalor.history.api.domain.model.CouponHistoryState.Data
import com.meldalor.history.api.domain.model.CouponSaleState

internal object DataToSaleStates : (Data) -> Map<String, CouponSaleState> {
    override fun invoke(data: Data): Map<String, CouponSaleState> {
        return EventViewModelUtil.mapCouponHistoryState(data.items)
    }
}
