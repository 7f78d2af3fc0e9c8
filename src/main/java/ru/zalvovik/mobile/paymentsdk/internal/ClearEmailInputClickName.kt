/*
 * A private lambda, usable only in this file, yields the click name string.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private val ClearEmailInputClickName: () -> String
    @Suppress("FunctionName")
    get() = { "onClearEmailInputClick" }
