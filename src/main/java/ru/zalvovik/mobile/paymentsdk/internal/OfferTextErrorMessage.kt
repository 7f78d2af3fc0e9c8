/*
 * Function object that always returns the same offer-text failure message.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OfferTextErrorMessage : () -> String {
    override fun invoke() = "Failed to set offer text"
}
