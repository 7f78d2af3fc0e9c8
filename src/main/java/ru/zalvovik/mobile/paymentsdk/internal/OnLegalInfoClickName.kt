/*
 * Returns the constant name "onLegalInfoClick" each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnLegalInfoClickName: () -> String {
    override fun invoke(): String = "onLegalInfoClick"
}
