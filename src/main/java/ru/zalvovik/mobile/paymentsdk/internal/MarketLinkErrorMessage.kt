/*
 * A function object that always returns the fixed market-link failure text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object MarketLinkErrorMessage : () -> String {
    override fun invoke(): String = "failed to open market link"
}
