/*
 * Tracks leaving a promo as in progress, succeeded or failed, and only failure carries a
 * displayable description.
 */
package com.meldalor.payments.commons.ui.state

import com.solrerix.ui.core.common.vo.IStringVO

sealed class LeavingPromoStatus {
    object InProgress : LeavingPromoStatus()
    object Success : LeavingPromoStatus()
    data class Error(val description: IStringVO) : LeavingPromoStatus()
}
