/*
 * Returns the fixed text "onLegalInfoClick" on every call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object LegalInfoClickMessage : () -> String {
    override fun invoke(): String = "onLegalInfoClick"
}
