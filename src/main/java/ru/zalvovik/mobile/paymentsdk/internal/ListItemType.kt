package ru.zalvovik.mobile.paymentsdk.internal

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import ru.zalvovik.mobile.paymentsdk.internal.feature.pockets.data.Pocket

/** What a tapped row of the card choice reports: a saved card's row, or a plain row ([ListItemHeader]). */
internal sealed interface ListItemType {

    /** A saved card's row; it goes in the removal dialog's result, so it is parcelable. */
    @Parcelize
    data class Card(val card: CardItem) : ListItemType, Parcelable

    /** The pocket ([item]) whose card the customer agreed to remove ([RemoveCardMessageLambda]). */
    data class RemoveCardParams(val item: Pocket) : ListItemType
}

/** A plain clickable row of a list, with its check mark ([rowData]: whether it is checked). */
internal data class ListItemHeader(val rowData: Boolean) : ListItemType
