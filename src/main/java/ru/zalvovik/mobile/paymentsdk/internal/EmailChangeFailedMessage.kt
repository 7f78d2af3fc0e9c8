/*
 * Supplies a fixed log text saying an email change could not start.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object EmailChangeFailedMessage : (() -> String) {

    override fun invoke(): String = "failed to start changing email"
}
