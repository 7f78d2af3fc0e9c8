/*
 * Returns the fixed log text recorded when the user clicks OK.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object UserClickedOkLogMessage : () -> String {
    override fun invoke() = "User clicked on OK button"
}
