/*
 * Function object that always returns the same fixed main-button-click log text.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object OnMainButtonClickLogMessage : (() -> String) {

    override fun invoke(): String {
        return "onMainButtonClick"
    }
}
