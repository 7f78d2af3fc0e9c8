/*
 * Holds the text for a screen shown when a promotion blocks withdrawal: main content, an optional
 * leave dialog, and an optional leaving status.
 */
package com.meldalor.payments.commons.ui.state

import com.solrerix.ui.core.common.vo.IStringVO

data class WithdrawalBlockedContent(
    val promoId: String,
    val mainContent: Content,
    val leaveDialogContent: LeaveDialogContent?,
    val leavingStatus: LeavingPromoStatus?
) {
    data class LeaveDialogContent(
        val title: String,
        val body: String,
        val buttonText: String
    )

    /**
     * Only the primary button label is an IStringVO; every other text field here is a plain
     * String.
     */
    data class Content(
        val title: String,
        val body: String,
        val primaryButtonText: IStringVO,
        val secondaryButtonText: String
    )
}
