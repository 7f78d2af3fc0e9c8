package ru.zalvovik.mobile.paymentsdk.internal

/**
 * The fees of one order over [FeesServiceApi], as [FeesComponents] builds it.
 */
internal class FeesService(
    private val orderId: String,
    private val feesServiceApi: FeesServiceApi,
)
