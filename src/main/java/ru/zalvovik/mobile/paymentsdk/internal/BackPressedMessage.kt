/*
 * Supplies the fixed back-press log text, built only when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object BackPressedMessage : () -> String {
    override fun invoke(): String = "onBackPressed"
}
