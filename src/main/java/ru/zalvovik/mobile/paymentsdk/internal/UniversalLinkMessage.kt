/*
 * Builds a log message holding the universal link, which is rendered as null when absent.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class UniversalLinkMessage(val universalLink: String?) : () -> String {
    override fun invoke() = "UniversalLink is '$universalLink'"
}
