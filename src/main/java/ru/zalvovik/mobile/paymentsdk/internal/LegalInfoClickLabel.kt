/*
 * Supplies the fixed label text "onLegalInfoClick" each time it is called.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private object LegalInfoClickLabel : () -> String {
    override fun invoke(): String = "onLegalInfoClick"
}
