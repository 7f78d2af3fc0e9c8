/*
 * Builds the save-card switch log line on demand, e.g. true gives "onSaveCardSwitchChanged
 * isChecked = true".
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SaveCardSwitchLogMessage(
    private val isChecked: Boolean,
) : () -> String {
    override fun invoke(): String {
        return "onSaveCardSwitchChanged isChecked = $isChecked"
    }
}
