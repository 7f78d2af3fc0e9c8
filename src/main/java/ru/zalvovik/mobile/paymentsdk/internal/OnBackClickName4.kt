/*
 * Returns the constant name "onBackClick" each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnBackClickName4: () -> String {
    override fun invoke(): String = "onBackClick"
}
