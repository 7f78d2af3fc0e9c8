package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What [PaymentActionLauncher] reads: the payment's actions
 * and its summary.
 */
internal interface ActionDependencies {
    val summaryObserver: PaymentActionsObservable
    val paymentSummaryRepository: PaymentSummaryRepository
}
