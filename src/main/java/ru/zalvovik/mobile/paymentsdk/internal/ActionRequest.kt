package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentAction
import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentactions.domain.PaymentActionType
import ru.zalvovik.mobile.paymentsdk.internal.feature.sbp.sbptransfer.paymentdetails.data.SbpPaymentDetails

/**
 * One action of the payment, with the SBP payment details that go with a terminal SBP action (the
 * status screens read them as details / paymentDetails).
 */
internal data class ActionRequest(
    val paymentAction: PaymentAction,
    val sbpPaymentDetails: SbpPaymentDetails? = null,
) {
    val action: PaymentAction get() = paymentAction
    val type: PaymentActionType get() = paymentAction.type
    val details: SbpPaymentDetails? get() = sbpPaymentDetails
    val paymentDetails: SbpPaymentDetails? get() = sbpPaymentDetails
}
