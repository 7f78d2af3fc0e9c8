package com.meldalor.event.impl.ui.viewmodel

import com.meldalor.history.api.domain.model.CouponHistoryState.Data

object IsCouponHistoryData : (Any?) -> Boolean {
    /**
     * False for null and any non-Data value; pairs with AsCouponHistoryData.
     */
    override fun invoke(p1: Any?): Boolean {
        return p1 is Data
    }
}
