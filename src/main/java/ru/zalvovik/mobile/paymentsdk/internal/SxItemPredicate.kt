/*
 * Matches adapter items by type only: true for SbpBankViewState, whatever the list or position.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class SxItemPredicate : (Any?, List<Any>, Int) -> Boolean {
    override fun invoke(predicate: Any?, items: List<Any>, position: Int) =
        predicate is SbpBankViewState
}
