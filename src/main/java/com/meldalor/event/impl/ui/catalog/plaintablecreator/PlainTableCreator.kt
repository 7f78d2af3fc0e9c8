/*
 * Turns one catalog table laid out on a plain grid into a single simple-table view object for the
 * event page. It looks up the grid by the table info's grid id, trims value columns with no quote
 * of the event, lifts a first all-text row out as the header, and then drops rows without a quote.
 * What remains becomes text and quote cells. The quote cells get their states from
 * EventCatalogWidgetUtil with the shared info bundle, and the same states decide whether the whole
 * table is dimmed.
 */
package com.meldalor.event.impl.ui.catalog.plaintablecreator

import com.solrerix.domain.event.model.QuoteData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.event.api.domain.model.EventCatalogTableCellType
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableModel
import com.meldalor.event.commons.ui.model.EventCatalogTableCompoundID
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.model.EventTableCellAlignment
import com.meldalor.event.commons.ui.model.EventTableCellWidth
import com.meldalor.event.commons.ui.model.EventTableState
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.catalog.EventCatalogGeneralInfoBundle
import com.meldalor.event.impl.ui.catalog.EventCatalogWidgetUtil
import com.meldalor.event.impl.ui.catalog.IEventCatalogPlainTableCreator

/**
 * Draws a table laid out on a plain grid as it is: a first row of captions as the header, then the
 * rows and columns that hold the event's quotes, each value cell a quote named by its caption.
 */
internal class PlainTableCreator : IEventCatalogPlainTableCreator {

    override fun getWidgets(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        tables: Map<String, EventCatalogTableModel>,
        quotes: Map<Int, QuoteData>,
        isCustomWidgetMode: Boolean
    ): EventCatalogTableCreatorResponse {
        // A grid id with no grid gives an empty response instead of a table; the map is keyed by
        // the grid id as a string.
        val table = tables[tableInfo.tableGridId.toString()] ?: return EventCatalogTableCreatorResponse.empty()
        // Each row is copied into a new list, so the util's in-place trims change this copy and
        // not the table model's grid.
        val grid = table.grid.map { it.toList() }.toMutableList()
        // This runs while the header is still in the grid, so a column whose header cell is text
        // is kept even when none of its value cells has a quote.
        EventCatalogWidgetUtil.cutOutUnnecessaryColumns(grid, quotes)
        // The first row counts as a header only if every cell in it is text; an empty first row
        // also passes, because all() is true on an empty list.
        val header = grid.firstOrNull()?.takeIf { row -> row.all { it.type == EventCatalogTableCellType.TEXT } }
        if (header != null) grid.removeAt(0)
        // Rows are cut after the header is taken out, since an all-text header holds no quote and
        // would be dropped here.
        EventCatalogWidgetUtil.cutOutUnnecessaryRows(grid, quotes)
        // When no row with a quote is left, the response is empty even if a header was found.
        if (grid.isEmpty()) return EventCatalogTableCreatorResponse.empty()

        val headerRow = header?.map {
            EventTableCell.Header.Title(
                name = IStringVO.Plain(it.caption.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = EventTableCellWidth.Unspecified,
                isParticipateInAdjusting = false
            )
        }
        val rows: List<List<EventTableCell>> = grid.map { row ->
            row.map { cell ->
                if (cell.type == EventCatalogTableCellType.TEXT) {
                    EventTableCell.Text(
                        name = IStringVO.Plain(cell.caption.orEmpty()),
                        width = EventTableCellWidth.Unspecified,
                        isParticipateInAdjusting = false
                    )
                } else {
                    // A cell with no factor id, or whose quote is missing from the map, gives
                    // null, which getQuoteWidgetState draws as the "-" cell.
                    val quoteData = cell.factorId?.let(quotes::get)
                    EventTableCell.Quote(
                        quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                            quoteData = quoteData,
                            infoBundle = infoBundle,
                            style = R.style.Widget_Meldalor_Quote_EventView_White,
                            caption = EventCatalogWidgetUtil.getFormattedName(cell.caption, infoBundle.eventData, quoteData?.param)
                                ?.let(IStringVO::Plain)
                        ),
                        width = EventTableCellWidth.Unspecified
                    )
                }
            }
        }
        // The header, when there is one, goes above the quote rows.
        val allRows = listOfNotNull(headerRow) + rows
        // The table is dimmed only when every quote cell is blocked, and header cells are not
        // counted. A grid of text cells alone is dimmed too, because all() is true on an empty
        // list.
        return EventCatalogTableCreatorResponse(
            listOf(
                EventSimpleTableVO(
                    id = EventCatalogTableCompoundID(tableInfo.tabId.toString(), tableInfo.id.toString()).toString(),
                    alpha = EventCatalogWidgetUtil.getAlpha(
                        rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { it.quoteState.isBlocked }
                    ),
                    tableState = EventTableState(rows = allRows, scrollEnabled = false)
                )
            )
        )
    }
}
