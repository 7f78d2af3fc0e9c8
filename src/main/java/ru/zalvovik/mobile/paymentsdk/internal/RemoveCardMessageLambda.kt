/*
 * Builds the log message for a confirmed card removal, naming the removed item's pocket code.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class RemoveCardMessageLambda(
    private val removeCardParams: ListItemType.RemoveCardParams
) : () -> String {
    override fun invoke(): String {
        return "User accepted to remove card with pocketCode ${removeCardParams.item.pocketCode}"
    }
}
