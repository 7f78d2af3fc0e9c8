/*
 * Supplies a fixed log message for a confirmed bank-account removal.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object RemoveAccountConfirmedMessage : () -> String {

    override fun invoke(): String = "User confirmed removing a bank account"
}
