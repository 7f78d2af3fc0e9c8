/*
 * Returns the fixed name onDeclinePaymentClick each time it is called.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val DeclinePaymentClickName: () -> String = { "onDeclinePaymentClick" }
