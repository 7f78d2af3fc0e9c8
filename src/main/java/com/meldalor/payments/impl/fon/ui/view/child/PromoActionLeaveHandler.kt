/*
 * Callback object that passes a promo id and an optional leave-dialog content, possibly null,
 * straight to the fragment's onPromoActionLeave.
 */
package com.meldalor.payments.impl.fon.ui.view.child

import com.meldalor.payments.commons.ui.state.WithdrawalBlockedContent

internal class PromoActionLeaveHandler(private val fragment: WithdrawalFragment) :
    (String, WithdrawalBlockedContent.LeaveDialogContent?) -> Unit {
    override fun invoke(promoId: String, dialogContent: WithdrawalBlockedContent.LeaveDialogContent?) =
        fragment.onPromoActionLeave(promoId, dialogContent)
}
