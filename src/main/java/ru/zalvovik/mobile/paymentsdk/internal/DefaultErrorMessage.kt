/*
 * Function object that always returns the same fixed fallback error text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

object DefaultErrorMessage : () -> String {
    override fun invoke(): String = "Something went wrong"
}
