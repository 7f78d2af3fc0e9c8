package ru.zalvovik.mobile.paymentsdk.internal

/** The payment's amount, commission and expiry block, under the name the payment screens use. */
internal typealias PaymentSummaryState = PaymentInfoViewState
