/*
 * Passes only coupon history Data whose optional event ID filter is present, that is, a Some.
 */
package com.meldalor.event.impl.ui.viewmodel

import com.solrerix.core.common.data.Some
import com.meldalor.history.api.domain.model.CouponHistoryState.Data

internal object DataHasEventIdsFilter : (Data) -> Boolean {
    override fun invoke(it: Data): Boolean {
        return it.optEventIdsFilter is Some
    }
}
