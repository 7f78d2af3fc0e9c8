/*
 * Builds error log text on invoke; code 404 gives "onReceivedError 404".
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class ReceivedErrorMessage(private val errorCode: Int) : () -> String {
    override fun invoke(): String = "onReceivedError $errorCode"
}
