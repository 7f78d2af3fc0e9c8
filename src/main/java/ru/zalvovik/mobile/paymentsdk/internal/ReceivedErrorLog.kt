/*
 * Builds an error log line when called; for example, code 5 and "timeout" give "onReceivedError():
 * errorCode=5, description=timeout".
 */
package ru.zalvovik.mobile.paymentsdk.internal

private class ReceivedErrorLog(private val description: String, private val errorCode: Int) : () -> String {
    override fun invoke(): String = "onReceivedError(): errorCode=$errorCode, description=$description"
}
