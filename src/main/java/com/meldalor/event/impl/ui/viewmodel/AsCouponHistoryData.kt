/*
 * Casts any value to coupon history Data; another type throws ClassCastException.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.history.api.domain.model.CouponHistoryState.Data

object AsCouponHistoryData : (Any?) -> Data {
    override fun invoke(value: Any?): Data {
        return value as Data
    }
}
