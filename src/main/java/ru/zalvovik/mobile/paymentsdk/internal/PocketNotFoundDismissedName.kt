/*
 * Supplies the fixed callback name for dismissing the pocket-not-found error.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object PocketNotFoundDismissedName : () -> String {
    override fun invoke(): String {
        return "onPocketNotFoundErrorDismissed"
    }
}
