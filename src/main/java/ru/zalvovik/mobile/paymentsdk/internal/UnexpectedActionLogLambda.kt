/*
 * Log-message supplier that builds its text from the held action's type each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class UnexpectedActionLogLambda(private val action: ActionRequest): () -> String {
    override fun invoke(): String = "Unexpected action: ${action.type}"
}
