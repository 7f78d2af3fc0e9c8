/*
 * Log message supplier that reads the session's paymentId only when invoked, not at construction.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class StartObservingLogMessage(private val paymentSession: SocketActionContext) : (() -> String) {

    override fun invoke(): String {
        return "Start observing paymentId=${paymentSession.paymentId}"
    }
}
