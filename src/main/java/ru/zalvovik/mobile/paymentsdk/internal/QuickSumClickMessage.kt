/*
 * Builds log text for a quick-sum tap, including the amount action's string form.
 */
package ru.zalvovik.mobile.paymentsdk.internal

class QuickSumClickMessage(
    private val quickSum: AmountAction
) : () -> String {
    override fun invoke() = "onQuickSumClick $quickSum"
}
