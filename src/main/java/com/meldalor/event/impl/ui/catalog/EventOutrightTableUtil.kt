/*
 * Builds the outrights tab of an event catalog as a flat list of view objects: for each tournament
 * there is a header, then either its table or a thin divider when collapsed.
 * mapOutrightEventQuotesPage walks the tournaments in order and works out favorite, expanded and
 * combo-highlight flags from infoBundle's tablesExtraInfo and quoteStates. It passes expanded
 * tournaments to mapTable, which builds a market title row or market selector, a header row and
 * one row per event that has a special table id. For each market header column, mapTable calls
 * mapQuoteState to turn the matching quote, its state and its change into a quote cell. The object
 * keeps no state between calls, so all inputs come in through parameters.
 */
package com.meldalor.event.impl.ui.catalog

import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.domain.event.model.LineupData
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.QuoteValues
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.event.CompositeMarket
import com.meldalor.core.sportbook.api.event.EventQuote
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import com.meldalor.event.commons.ui.model.EventCatalogTableCompoundID
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.model.EventTableCellAlignment
import com.meldalor.event.commons.ui.model.EventTableCellWidth
import com.meldalor.event.commons.ui.model.EventTableState
import com.meldalor.event.commons.ui.vo.eventquote.EventTableHeaderVO
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemVO
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemsVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.model.EventQuotesPage

internal object EventOutrightTableUtil {

    /**
     * Items follow the order of sportTournaments, and each tournament adds its header plus
     * mapTable's output or a divider. An empty tournament list gives a page with no items.
     */
    fun mapOutrightEventQuotesPage(
        lineupData: LineupData,
        sportTournaments: List<Tournament>,
        infoBundle: EventCatalogGeneralInfoBundle,
        dateFormatFactory: IDateFormatFactory,
    ) : EventQuotesPage {
        val pageViewObjects: MutableList<IViewObject> = mutableListOf()
        sportTournaments.forEachIndexed { index, tournament ->
            val compoundID = EventCatalogTableCompoundID(
                widgetPageID = "EVENT_CATALOG_OUTRIGHTS_TAB_ID",
                tableId = tournament.tournamentID.toString()
            )
            // The event kind comes from the tournament's first event, or from the lineup's main
            // event when the tournament has no events.
            val tableID = CompositeFavoriteTableID(
                disciplineID = lineupData.mainEvent.tournamentInfo.disciplineId,
                eventKindID = tournament.events.firstOrNull()?.eventKindID
                    ?: lineupData.mainEvent.eventKind,
                tournamentID = tournament.tournamentID.toString(),
                widgetPageID = "EVENT_CATALOG_OUTRIGHTS_TAB_ID"
            )
            val isFavorites = infoBundle.tablesExtraInfo.favoriteTables.contains(tableID)
            // The first table is expanded unless the user has already toggled it
            val isExpanded = if (index == 0 && !infoBundle.tablesExtraInfo.expandableTables.containsKey(compoundID)) {
                true
            } else {
                // A missing key reads as null, so tables after the first default to collapsed. For
                // example, index 0 with no entry is expanded, while index 0 with a stored false
                // stays collapsed.
                infoBundle.tablesExtraInfo.expandableTables[compoundID] == true
            }
            // Both event IDs and quote sub-event IDs are collected, because quote state keys are
            // built from subEventID ?: eventID (see mapTable). Without the sub-event IDs, states
            // for those quotes would be filtered out.
            val eventIDs = tournament.events.map { it.eventID } + tournament.events
                .flatMap { it.quotesByMarketID.values }
                .flatten()
                .flatMap { it.quotes }
                .mapNotNull { it.subEventID }
            // Only quote states for this tournament's events and their quotes' sub-events are
            // kept, so counter quotes from other tables do not mark this header.
            val quoteStates = infoBundle.quoteStates.filter { (quoteID) ->
                eventIDs.contains(quoteID.eventId)
            }
            // True when any quote of any event in this tournament is listed under its eventKindID
            // in the comboQuoteIDs of one of the filtered states.
            val hasCounterQuotes = tournament.events
                .map { it.quotesByMarketID }
                .flatMap { it.values }
                .flatten()
                .flatMap { it.quotes }
                .any { quote -> quoteStates.isNotEmpty() && quoteStates.any { (_, quoteState) ->
                    quoteState.comboQuoteIDs[quote.eventKindID].orEmpty().contains(quote.quoteID)
                }}
            // The header is added even for a tournament with no events, and then it is not
            // expandable.
            pageViewObjects.add(EventTableHeaderVO(
                id = compoundID,
                favoriteId = tableID,
                tableTogglerVisibility = false,
                name = IStringVO.Plain(tournament.tournamentName),
                description = null,
                isSubscribed = isFavorites,
                isCustomWidgetMode = false,
                favoriteActionEnabled = true,
                isExpandable = tournament.events.isNotEmpty(),
                isExpanded = isExpanded,
                hasComboFactors = hasCounterQuotes,
            ))
            if (isExpanded) {
                // The widget key joins id and name. A stored selection wins, otherwise the first
                // special market is used, and it is null when there are none.
                val selectableTableId = "${tournament.tournamentID}_${tournament.tournamentName}"
                val selectedTabId = infoBundle.tablesExtraInfo.selectableWidgetState[selectableTableId]
                    ?: tournament.specialMarkets.firstOrNull()?.compositeMarketID?.toString()
                // This is null when the chosen id matches no current market. mapTable then emits
                // an empty header row and rows holding only event names.
                val selectedMarket = tournament.specialMarkets.firstOrNull {
                    it.compositeMarketID.toString() == selectedTabId
                }
                pageViewObjects += mapTable(
                    infoBundle = infoBundle,
                    tournament = tournament,
                    selectableWidgetId = selectableTableId,
                    selectedMarketId = selectedTabId,
                    selectedMarket = selectedMarket,
                    dateFormatFactory = dateFormatFactory,
                )
            } else {
                // A collapsed tournament gets a 1 dip divider instead of its table, separating it
                // from the next header.
                val divider = DividerVO.Horizontal(
                    id = "table_header_divider_${tournament.tournamentID}",
                    height = ISizeVO.Dip(1),
                    color = IColorVO.Attribute(R.attr.color_bg_grey_500_20)
                )
                pageViewObjects.add(divider)
            }
        }
        return EventQuotesPage(id = "EVENT_CATALOG_OUTRIGHTS_TAB_ID", items = pageViewObjects)
    }

    /**
     * Returns, in order, an optional market selector with its divider, then the table view object.
     * The table's rows are the optional market title row, the header row, group title rows and
     * event rows.
     */
    private fun mapTable(
        infoBundle: EventCatalogGeneralInfoBundle,
        tournament: Tournament,
        selectableWidgetId: String,
        selectedMarketId: String?,
        selectedMarket: CompositeMarket?,
        dateFormatFactory: IDateFormatFactory,
    ) : List<IViewObject> {
        val viewObjects: MutableList<IViewObject> = mutableListOf()
        val rowViewObjects: MutableList<List<EventTableCell>> = mutableListOf()
        // This is computed over every market of the tournament, not just the selected one, so all
        // quote cells in the table pick the same style family.
        val hasQuoteParam = tournament.events.any { event ->
            event
                .quotesByMarketID
                .values
                .any { quoteData -> quoteData.any { marketQuotes -> marketQuotes.quotes.any { quote -> quote.paramText != null } } }
        }
        // Each quote column is 80 dip wide, and the single-market title below reuses that unit.
        val cellQuoteWidth = EventTableCellWidth.Value(ISizeVO.Dip(80))
        // Exactly one market gives a title row spanning the quote columns. With three headers its
        // cell is 3 * 80 = 240 dip. Any other count, including zero, shows a selector instead.
        if (tournament.specialMarkets.size == 1) {
            val marketName = tournament.specialMarkets.first()
            if (marketName.marketName.isNotEmpty()) {
                // An empty title cell sits above the event-name column, so the market name lines
                // up over the quote columns.
                val compatAllCell = EventTableCell.Header.Title(
                    name = "".asVO(),
                    alignment = EventTableCellAlignment.Center,
                    width = EventTableCellWidth.Unspecified,
                    isParticipateInAdjusting = true
                )
                val marketNameCell = EventTableCell.Header.Title(
                    name = marketName.marketName.uppercase().asVO(),
                    alignment = EventTableCellAlignment.Center,
                    width = EventTableCellWidth.Value(ISizeVO.Dip(marketName.headers.size * 80)),
                    isParticipateInAdjusting = true
                )
                rowViewObjects.add(listOf(compatAllCell, marketNameCell))
            }
        } else {
            // Each market becomes a selectable item, marked selected when its id equals the
            // resolved selectedMarketId.
            val selectableMarkets = tournament.specialMarkets.map { composite: CompositeMarket ->
                EventSelectableItemVO(
                    id = composite.compositeMarketID.toString(),
                    title = composite.marketName.asVO(),
                    isSelected = selectedMarketId == composite.compositeMarketID.toString()
                )
            }
            viewObjects += EventSelectableItemsVO(id = selectableWidgetId, items = selectableMarkets)
            viewObjects += DividerVO.Horizontal(
                id = "selectableItems_divider_${tournament.tournamentID}",
                height = ISizeVO.Dip(8)
            )
        }
        // Events without a specialTableId get no rows and do not count toward the earliest start
        // time.
        val nonEmptyEvents = tournament.events.filter { event -> event.specialTableId != null }
        // The earliest start among the kept events, or null when none has a timestamp.
        val firstEventTimestamp = nonEmptyEvents
            .mapNotNull { event -> event.eventTime.startTimeTimestampMillis }
            .minOrNull()
        // Each header yields its quote title, and the first header also yields the main header
        // before it. Headers A and B give [main, A, B]. A null market gives an empty list.
        val marketHeaderCells = selectedMarket?.headers?.mapIndexed { index, marketQuote ->
            val mainHeaderCell = if (firstEventTimestamp != null && infoBundle.eventData.lineType == LineType.UPCOMING) {
                EventTableCell.Header.BetBefore(
                    name = IStringVO.Resource(R.string.event_special_table_header_title_bet_before),
                    endTime = IStringVO.Callback(MainHeaderCallback(dateFormatFactory, firstEventTimestamp)),
                    alignment = EventTableCellAlignment.Left,
                    width = EventTableCellWidth.Unspecified,
                    isParticipateInAdjusting = true
                )
            } else {
                EventTableCell.Header.Title(
                    name = (tournament.specialTableName ?: "").asVO(),
                    alignment = EventTableCellAlignment.Left,
                    width = EventTableCellWidth.Unspecified,
                    isParticipateInAdjusting = true
                )
            }
            // Only the first column carries the main header
            val zeroIndexMainHeaderCell = if (index == 0) mainHeaderCell else null
            val quoteHeaderCell = EventTableCell.Header.Title(
                name = marketQuote.title.asVO(),
                alignment = EventTableCellAlignment.Center,
                width = cellQuoteWidth,
                isParticipateInAdjusting = true
            )
            listOfNotNull(zeroIndexMainHeaderCell, quoteHeaderCell)
        }?.flatten().orEmpty()
        // The header cells are added as one row, so an empty row is still added when no market is
        // selected.
        rowViewObjects += marketHeaderCells
        // Remembers the previous event's group so that a title is emitted only at the start of
        // each run of equal groups.
        var lastEventGroupName: String? = null
        nonEmptyEvents.forEach { event ->
            val tableCells: MutableList<EventTableCell> = mutableListOf()
            // Every event row starts with the event name, followed by one cell per market header.
            tableCells += EventTableCell.Text(name = event.eventType.eventName.asVO(), width = EventTableCellWidth.Unspecified, isParticipateInAdjusting = false)
            // Only the first market id of the composite that the event has is used, and within it
            // the first entry with any quotes. Later market ids are not tried even if that first
            // one yields nothing.
            val marketRowQuotes = selectedMarket?.compositeMarketID?.marketIds
                ?.mapNotNull { marketID -> event.quotesByMarketID[marketID] }
                ?.firstOrNull()?.firstOrNull { it.quotes.isNotEmpty() }?.quotes
            // Cells follow header order, so each one sits under its header column. With no
            // selected market, the row holds only the name cell.
            tableCells += selectedMarket?.headers?.mapIndexed { index, marketQuote ->
                val quote = marketRowQuotes?.firstOrNull { eventQuote -> marketQuote.factorsIds.contains(eventQuote.quoteID) }
                // Keyed by sub-event when present, matching how the page-level filter collected
                // IDs.
                val quoteID = quote?.compositeQuoteID(quote.subEventID ?: quote.eventID)
                val quoteState = quoteID?.let { cpdQuoteID ->
                    infoBundle.quoteStates[cpdQuoteID]
                } ?: QuoteState.default()
                val quoteChange = quoteID?.let { cpdQuoteID ->
                    infoBundle.quoteChanges[cpdQuoteID]
                }
                mapQuoteState(
                    quote = quote,
                    quoteState = quoteState,
                    quoteChange = quoteChange,
                    index = index,
                    isEventBlocked = event.isBlocked,
                    cellQuoteWidth = cellQuoteWidth,
                    hasQuoteParam = hasQuoteParam,
                )
            }.orEmpty()
            val actualEventGroup = event.specialGroupName
            // A group title row is inserted whenever the group changes
            if (!actualEventGroup.isNullOrEmpty() && lastEventGroupName != actualEventGroup) {
                rowViewObjects += listOf(EventTableCell.Text(
                    name = actualEventGroup.asVO(), width = EventTableCellWidth.Unspecified, isParticipateInAdjusting = false)
                )
            }
            rowViewObjects += tableCells
            lastEventGroupName = actualEventGroup
        }
        // The table is identified by the tournament id.
        viewObjects += EventSimpleTableVO(
            tournament.tournamentID.toString(),
            1.0f,
            EventTableState(rowViewObjects, false)
        )
        return viewObjects
    }

    /**
     * Builds one quote cell, which is a placeholder for a missing or removed quote, otherwise a
     * normal quote whose flags come from quoteState and the quote itself.
     */
    private fun mapQuoteState(
        quote: EventQuote?,
        quoteState: QuoteState,
        quoteChange: QuoteChange?,
        index: Int,
        isEventBlocked: Boolean,
        cellQuoteWidth: EventTableCellWidth.Value,
        hasQuoteParam: Boolean,
    ): EventTableCell {
        // Columns alternate by index, black on even and white on odd, using the centered variants
        // when no quote in the tournament has paramText. Index 1 without params gives
        // White_Centered.
        val normalStyle = if (hasQuoteParam) {
            if (index % 2 == 0) R.style.Widget_Meldalor_Quote_EventView_Black
            else R.style.Widget_Meldalor_Quote_EventView_White
        } else {
            if (index % 2 == 0) R.style.Widget_Meldalor_Quote_EventView_Black_Centered
            else R.style.Widget_Meldalor_Quote_EventView_White_Centered
        }
        // The placeholder shows the missing-value text and takes its blocked flag only from the
        // event.
        return if (quote == null || quote.isRemoved) {
            EventTableCell.Quote(
                quoteState = QuoteWidgetState.Empty<Quote>(
                    value = IStringVO.Resource(R.string.general_missing_value),
                    isBlocked = isEventBlocked,
                    styleRes = normalStyle
                ),
                width = cellQuoteWidth,
                isParticipateInAdjusting = false
            )
        } else {
            // Changed when the quote is in an independent bundle whose params differ from the current ones
            val isParamChanged = quoteState
                .independentQuoteBundles[quote.eventKindID]
                ?.quoteIDs
                .orEmpty()
                .contains(quote.quoteID) &&
                quoteState.independentQuoteBundles[quote.eventKindID]
                    ?.isSameParams(
                        quoteState.values,
                        QuoteValues(quote.paramValue, quote.lowParamValue, quote.highParamValue)
                    ) != true
            // True when this quote is listed among the combo quotes for its event kind.
            val isQuoteSelected = quoteState.comboQuoteIDs[quote.eventKindID].orEmpty().contains(quote.quoteID)
            // Combo factors are matched on the sub-event id when there is one, otherwise on the
            // event id.
            val cpdQuoteID = quote.subEventID ?: quote.eventID
            val factor1 = quoteState.comboParts?.factor1
            val factor2 = quoteState.comboParts?.factor2
            // True when the quote matches either combo factor on both its event id and its quote
            // id. An absent factor never matches.
            val isPositiveState =
                (factor1 != null && cpdQuoteID == factor1.eventID && quote.quoteID == factor1.quoteID) ||
                    (factor2 != null && cpdQuoteID == factor2.eventID && quote.quoteID == factor2.quoteID)
            // When no stored change exists, the quote's own param and value changes are used. The
            // payload repeats the same blocked, change and combo flags that the widget state
            // shows, and a blocked event blocks every quote in it.
            EventTableCell.Quote(
                quoteState = QuoteWidgetState.Normal(
                    name = quote.paramText?.asVO(),
                    value = quote.value.asCoefficientString().orEmpty().asVO(),
                    quoteChange = quoteChange ?: QuoteChange(quote.quoteID, quote.paramChange, quote.valueChange),
                    isBlocked = quote.isBlocked || isEventBlocked,
                    isSelected = quoteState.isSelected,
                    isIndependent = isParamChanged,
                    isComboPart = isQuoteSelected,
                    isCombo = isPositiveState,
                    isInCart = quoteState.isInCart,
                    isFastBetEnabled = quoteState.isFastBetEnabled,
                    payload = Quote(
                        id = quote.quoteID,
                        eventId = quote.eventID,
                        null,
                        eventKindID = quote.eventKindID,
                        value = quote.value,
                        param = quote.paramText,
                        paramValue = quote.paramValue,
                        isBlocked = quote.isBlocked || isEventBlocked,
                        quoteChangeVO = quoteChange ?: QuoteChange(quote.quoteID, quote.paramChange, quote.valueChange),
                        quoteState = quoteState,
                        isIndependent = isParamChanged,
                        isComboPart = isQuoteSelected,
                        isCombo = isPositiveState
                    ),
                    styleRes = normalStyle,
                    marketHeader = emptyStringVO()
                ),
                width = cellQuoteWidth,
                isParticipateInAdjusting = false
            )
        }
    }
}
