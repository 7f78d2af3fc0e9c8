package ru.zalvovik.mobile.paymentsdk.internal

import ru.zalvovik.mobile.paymentsdk.internal.feature.paymentsummary.data.PaymentSummary

/** The payment block of a screen, the way the screens ask for it (PaymentInfoViewState.create). */
internal fun PaymentInfoViewState.CREATOR.create(paymentSummary: PaymentSummary, recipient: String? = null): PaymentInfoViewState? =
    PaymentInfoViewState.PaymentInfoViewStateFactory.create(paymentSummary, recipient)
