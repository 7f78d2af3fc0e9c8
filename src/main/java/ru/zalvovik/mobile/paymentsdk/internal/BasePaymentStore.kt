package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What the first commit's [PaymentStoreController] holds its [PaymentStore] as: that Java store's
 * base, the [EventHandler] it extends, so none of its own members is reachable there.
 */
internal typealias BasePaymentStore = EventHandler<*, *, *, *, *>
