package ru.zalvovik.mobile.paymentsdk.internal

/**
 * What [PaymentStoreController] holds its [PaymentStore] as: that Java store's
 * base, the [EventHandler] it extends, so none of its own members is reachable there.
 */
internal typealias BasePaymentStore = EventHandler<*, *, *, *, *>
