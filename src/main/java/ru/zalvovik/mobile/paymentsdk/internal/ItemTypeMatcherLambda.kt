/*
 * Matches only PaymentSummaryState items; the list and position arguments are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val matchesPaymentSummaryItem: (Any?, List<Any?>, Int) -> Boolean =
    { item, _, _ -> item is PaymentSummaryState }
