/*
 * Supplies the fixed error text for a payment with no pocket.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object NoPocketErrorMessage
    : () -> String {
    override fun invoke(): String = "Cannot process payment because there is no pocket"
}
