/*
 * Supplies the fixed log message text for a main button click, as a lazily invoked function
 * object.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object MainButtonClickMessage : () -> String {
    override fun invoke() = "onMainButtonClick"
}
