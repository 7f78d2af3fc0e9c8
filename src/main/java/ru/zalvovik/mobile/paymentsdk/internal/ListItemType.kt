package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What a tapped row of the card choice reports: a saved card's row, or a plain row ([ListItemHeader]). */
internal sealed interface ListItemType {

    /** A saved card's row; it goes in the removal dialog's result, so it is parcelable. */
    @Parcelize
    data class Card(val card: CardItem) : ListItemType, Parcelable
}

/** A plain clickable row of a list, with its check mark ([rowData]: whether it is checked). */
internal data class ListItemHeader(val rowData: Boolean) : ListItemType
