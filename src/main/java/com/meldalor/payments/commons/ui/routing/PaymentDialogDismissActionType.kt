package com.meldalor.payments.commons.ui.routing

/** What the payment screen does when one of its dialogs is dismissed. */
enum class PaymentDialogDismissActionType {
    DISMISS_DIALOG,
    NAVIGATE_BACK,
    NAVIGATE_BACK_ON_RETRY,
    TERMINATE_PAYMENT
}
