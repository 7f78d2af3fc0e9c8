/*
 * Builds the log message for a search text change, including the text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SearchTextChangedLogLambda(private val text: String) : () -> String {
    override fun invoke(): String = "onSearchTextChanged: $text"
}
