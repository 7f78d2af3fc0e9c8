/*
 * Supplies the log message for a back click, built only when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal val backClickLog = { "onBackClick" }
