/*
 * Supplies a fixed log message for a Tinkoff Pay button click.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object TinkoffPayClickLogger : () -> String {
    override fun invoke() = "tinkoff pay button clicked"
}
