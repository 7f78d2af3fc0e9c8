package com.meldalor.event.impl.ui.event

import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.event.commons.ui.model.EventCatalogTableCompoundID
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import com.solrerix.ui.core.common.vo.IStringVO

/** What the event page's views report to its view model. */
sealed class EventIncomingUiEvent {

    /** The info icon of a table: shows [info] under [title]. */
    data class OnDescriptionClicked(val title: IStringVO, val info: IStringVO) : EventIncomingUiEvent()

    data class OnTabSelected(val id: String, val selectedByUser: Boolean = true) : EventIncomingUiEvent()

    object RetryFetchDataset : EventIncomingUiEvent()

    data class OnQuoteClicked(val quote: Quote) : EventIncomingUiEvent()

    /** A quote tapped in a web table: the coupon item as JSON. */
    data class OnWebQuoteClicked(val json: String) : EventIncomingUiEvent()

    data class FavoriteTableChanged(val tableId: CompositeFavoriteTableID, val isFavorite: Boolean) : EventIncomingUiEvent()

    data class ToggleTableVisibility(val tableId: EventCatalogTableCompoundID, val isExpanded: Boolean) : EventIncomingUiEvent()

    data class ToggleTableWidgetMode(val tableId: EventCatalogTableCompoundID) : EventIncomingUiEvent()

    data class OnPageSelectedBySwipe(val index: Int, val smooth: Boolean = true) : EventIncomingUiEvent()

    /** The page content has been shown once. */
    object ContentVisible : EventIncomingUiEvent()

    object ToggleCouponHistory : EventIncomingUiEvent()

    /** The first and last visible rows of the page list; [scrollDirection] as RecyclerView's dy sign. */
    data class OnTopBottomPositionsChanged(
        val topVisiblePosition: Int,
        val bottomVisiblePosition: Int,
        val isChangedByScroll: Boolean,
        val scrollDirection: Int
    ) : EventIncomingUiEvent()

    data class OnSelectableItemSelected(val selectableId: String, val selectedItemId: String) : EventIncomingUiEvent()

    /** A submarket anchor chip: scrolls to the submarket [id]. */
    data class OnAnchorClicked(val id: String) : EventIncomingUiEvent()

    object OnSubmarketScrolled : EventIncomingUiEvent()

    object OnPopularsClicked : EventIncomingUiEvent()
}
