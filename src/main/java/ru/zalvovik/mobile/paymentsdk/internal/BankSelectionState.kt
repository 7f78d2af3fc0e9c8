/*
 * Describes how a payment-details screen shows the paying bank, as one of several parcelable
 * states. Each state is a data class carrying only the fields its scenario needs: a logo URL,
 * whether the icon shows, and for some a message or a pocket name. Being Parcelable, a state can
 * be put in a Bundle along with the screen's data.
 */
package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * How a payment-details screen shows the paying bank: its logo (by URL) and whether the icon is
 * visible, with the recipient's message where the scenario has one. Each scenario picks its kind.
 */
internal sealed class BankSelectionState : Parcelable {

    @Parcelize
    data class Card(val logoUrl: String?, val isIconVisible: Boolean) : BankSelectionState()

    @Parcelize
    data class EmptySelection(val logoUrl: String?, val isIconVisible: Boolean) : BankSelectionState()

    /**
     * Sbp, like Loading, carries no logo URL, only the icon's visibility.
     */
    @Parcelize
    data class Sbp(val isIconVisible: Boolean) : BankSelectionState()

    @Parcelize
    data class Bank(val logoUrl: String?, val isIconVisible: Boolean) : BankSelectionState()

    /**
     * Dsl, Tinkoff, Other and MessageInput have the same three fields but are distinct classes, so
     * equal values in two of them never compare equal.
     */
    @Parcelize
    data class Dsl(val isIconVisible: Boolean, val logoUrl: String?, val message: String?) : BankSelectionState()

    @Parcelize
    data class Tinkoff(val isIconVisible: Boolean, val logoUrl: String?, val message: String?) : BankSelectionState()

    @Parcelize
    data class Other(val isIconVisible: Boolean, val logoUrl: String?, val message: String?) : BankSelectionState()

    @Parcelize
    data class Pocket(val pocketName: String?, val logoUrl: String?, val isIconVisible: Boolean) : BankSelectionState()

    @Parcelize
    data class Loading(val isIconVisible: Boolean) : BankSelectionState()

    @Parcelize
    data class Default(val logoUrl: String?, val isIconVisible: Boolean) : BankSelectionState()

    @Parcelize
    data class Idle(val logoUrl: String?, val isIconVisible: Boolean) : BankSelectionState()

    @Parcelize
    data class MessageInput(val isIconVisible: Boolean, val logoUrl: String?, val message: String?) : BankSelectionState()
}
