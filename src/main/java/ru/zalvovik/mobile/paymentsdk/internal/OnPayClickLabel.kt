/*
 * Supplies the fixed label "onPayClick" as a lazily evaluated string.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnPayClickLabel : () -> String {
    override fun invoke(): String = "onPayClick"
}
