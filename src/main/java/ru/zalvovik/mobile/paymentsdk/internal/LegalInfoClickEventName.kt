/*
 * Supplies the fixed event name "onLegalInfoClick" through a function that returns a string.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object LegalInfoClickEventName : () -> String {
    override fun invoke() = "onLegalInfoClick"
}
