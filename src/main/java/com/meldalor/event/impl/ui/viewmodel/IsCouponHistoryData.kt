/*
 * Type test for coupon history Data; null and other types yield false.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.history.api.domain.model.CouponHistoryState.Data

object IsCouponHistoryData : (Any?) -> Boolean {
    override fun invoke(value: Any?): Boolean {
        return value is Data
    }
}
