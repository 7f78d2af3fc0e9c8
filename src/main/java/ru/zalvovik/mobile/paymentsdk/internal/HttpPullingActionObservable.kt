package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The payment's actions read over http, the source CompositeActionObservable polls when the socket
 * fails.
 */
internal class HttpPullingActionObservable(
    val paymentId: String,
    val paymentClient: PaymentActionFetcher,
    loggerFactory: LoggerFactory,
) {

    val logger = loggerFactory.createLogger("HttpPullingActionObservable")
}
