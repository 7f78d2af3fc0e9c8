/*
 * A function object that returns the same fixed name string on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnBackPressedName : () -> String {
    override fun invoke() = "onBackPressed"
}
