/*
 * Returns the fixed main-button click log message when invoked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class MainButtonClickLambda : Function0<String> {
    override fun invoke(): String = "onMainButtonClick"
}
