/*
 * Returns the constant key string for the proceed click on each call.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object ProceedClickKey : () -> String {
    override fun invoke(): String = "onProceedClick"
}
