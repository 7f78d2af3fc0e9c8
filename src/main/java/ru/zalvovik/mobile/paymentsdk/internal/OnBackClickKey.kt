/*
 * Supplies the constant key onBackClick each time it is invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnBackClickKey : Function0<String> {
    override fun invoke() = "onBackClick"
}
