/*
 * Returns a fixed message about continuing when there is no bank name.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal object NoBankNameMessage : () -> String {
    override fun invoke() = "No bank name. Proceed without long term payment approval"
}
