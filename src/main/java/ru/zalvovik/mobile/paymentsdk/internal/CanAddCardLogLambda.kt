/*
 * Returns the canAddCard log message, for example "canAddCard=true".
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class CanAddCardLogLambda(private val canAddCard: Boolean) : Function0<String> {
    override fun invoke(): String {
        return "canAddCard=$canAddCard"
    }
}
