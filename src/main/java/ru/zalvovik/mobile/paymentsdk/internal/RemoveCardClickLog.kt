/*
 * Builds a log message naming the pocket code of the account whose card removal was clicked.
 */
package ru.zalvovik.mobile.paymentsdk.internal

internal class RemoveCardClickLog(private val action: BankAccountState.BankAccountAction) : () -> String {
    /**
     * The action must be a RemoveCardAction, or the cast throws when the message is built.
     */
    override fun invoke(): String =
        "User clicked on remove card button with pocket ${(action as BankAccountState.BankAccountAction.RemoveCardAction).account.pocket.pocketCode}"
}
