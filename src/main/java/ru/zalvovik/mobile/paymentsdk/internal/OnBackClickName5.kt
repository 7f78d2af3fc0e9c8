/*
 * Returns the fixed text onBackClick each time the lambda is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val OnBackClickName5: () -> String = { "onBackClick" }
