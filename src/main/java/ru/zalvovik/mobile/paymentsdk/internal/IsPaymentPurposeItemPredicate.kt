/*
 * Item-list predicate accepting only PaymentPurposeViewState items; the list and index arguments
 * are ignored.
 */
package ru.zalvovik.mobile.paymentsdk.internal

/**
 * is [PaymentPurposeViewState] instance predicate
 */
internal class IsPaymentPurposeItemPredicate : (Any?, List<Any?>, Int) -> Boolean {
    override fun invoke(item: Any?, list: List<Any?>, index: Int): Boolean = item is PaymentPurposeViewState
}
