/*
 * A function object that returns the same fixed name string on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnBackClickName2 : () -> String {
    override fun invoke() = "onBackClick"
}
