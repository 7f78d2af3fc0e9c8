/*
 * A singleton lazy message supplier that returns a fixed start-failure log text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

private object FailedToStartLog : () -> String {

    override fun invoke(): String = "failed to start payment"
}
