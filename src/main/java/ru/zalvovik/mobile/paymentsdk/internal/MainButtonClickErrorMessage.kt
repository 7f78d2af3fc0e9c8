/*
 * Supplies the fixed log message used when a Main button click fails.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object MainButtonClickErrorMessage : Function0<String> {

    override fun invoke() = "error while processing click on Main button"
}
