/*
 * Builds a log line with the event's action type label; the string is built only when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class PaymentStatusLog(private val event: ActionRequest) : Function0<String> {
    override fun invoke(): String {
        return "Payment status is ${event.action.type.label}. Showing the status screen"
    }
}
