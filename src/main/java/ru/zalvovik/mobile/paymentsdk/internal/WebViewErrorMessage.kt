/*
 * Formats a log line from the error code and description; a null description prints as the text
 * null.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class WebViewErrorMessage(private val description: String?, private val errorCode: Int) :
    () -> String {
    override fun invoke(): String = "onReceivedError(): errorCode=$errorCode, description=$description"
}
