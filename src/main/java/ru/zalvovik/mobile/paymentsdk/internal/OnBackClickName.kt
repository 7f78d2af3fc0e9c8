/*
 * Gives the fixed name "onBackClick" each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnBackClickName : () -> String {

    override fun invoke(): String {
        return "onBackClick"
    }
}
