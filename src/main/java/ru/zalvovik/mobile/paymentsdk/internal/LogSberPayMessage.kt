/*
 * Supplies a fixed log message as a lambda, producing the string only when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val LogSberPayMessage: () -> String = { "handleSberPay" }
