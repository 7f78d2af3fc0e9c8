package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/**
 * A saved card's row in the card choice: the card (its pocket), whether it is chosen, its balance
 * when the server gives one, and whether it opens or closes the list (for the row's corners).
 */
@Parcelize
internal data class CardItem(
    val pocket: Pocket,
    val selected: Boolean,
    val balance: Balance?,
    val firstItem: Boolean,
    val lastItem: Boolean,
) : Parcelable {

    /** The card's id on the server: its pocket code (a card without one cannot be removed). */
    val id: String? get() = pocket.pocketCode

    /** The card's balance as shown, and whether it is enough to pay with the card. */
    @Parcelize
    data class Balance(
        val value: String,
        val enabled: Boolean,
    ) : Parcelable
}
