/*
 * Turns a catalog special-table description and the quotes of matching events into a list of view
 * objects: selector rows, spacer dividers and simple tables built from text, parameter and quote
 * cells. getWidgets filters the events, measures the first event's quotes and then takes one of
 * three paths: the players-hand grid, the custom per-event widget, or getGridWidget, which picks a
 * parameter grid, a plain grid or a column-group queue grid. The queue grid and the custom widget
 * read the earlier selection from infoBundle.tablesExtraInfo.selectableWidgetState, keyed by the
 * same root id they give their EventSelectableItemsVO, so those ids must stay stable from call to
 * call. Each table's alpha is derived from whether every quote cell in it is blocked.
 */
package com.meldalor.event.impl.ui.catalog.specialtablecreator

import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.QuoteData
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableColumnModel
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableColumnType
import com.meldalor.event.api.domain.model.EventCatalogSpecialTableModel
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableType
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.model.EventTableCellAlignment
import com.meldalor.event.commons.ui.model.EventTableCellWidth
import com.meldalor.event.commons.ui.model.EventTableState
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemVO
import com.meldalor.event.commons.ui.vo.eventquote.common.eventselectable.EventSelectableItemsVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.catalog.EventCatalogGeneralInfoBundle
import com.meldalor.event.impl.ui.catalog.EventCatalogWidgetUtil
import com.meldalor.event.impl.ui.catalog.IEventCatalogSpecialTableCreator

/**
 * Создаёт виджеты специальных таблиц, в том числе таблицы «Играет рука».
 */
internal class SpecialTableCreator : IEventCatalogSpecialTableCreator {

    /**
     * Prefixes for view-object ids; each is joined with tableInfoId and table.id (and tabId for
     * the custom widget), so ids stay distinct per table, and the two selectable prefixes also
     * serve as keys into the saved selection state.
     */
    companion object {
        /**
         * Lower bound for the custom widget: getWidgets switches to it when the first event has
         * this many table quotes or more, so with 3 quotes the custom path is already taken.
         */
        private const val MAX_TOTALS_HANDICAP_QUOTES_IN_FRONT = 3
        /**
         * Upper bound for the plain grid: with 4 table quotes on the first event a plain grid is
         * still allowed, with 5 it is not.
         */
        private const val MAX_PLAIN_TABLE_QUOTES_IN_FRONT = 4
        private const val SPECIAL_TABLE_PARAM_PATTERN = "event_special_table_param"
        private const val SPECIAL_TABLE_QUEUE_PATTERN = "event_special_table_queue"
        private const val SPACE_PATTERN = "event_special_table_space"
        private const val CUSTOM_WIDGET_PARAM_PATTERN = "event_special_widget_param"
        private const val CUSTOM_WIDGET_QUEUE_PATTERN = "event_special_widget_queue"
        private const val CUSTOM_WIDGET_SELECTABLE_PATTERN = "event_custom_selectable"
        private const val GRID_WIDGET_SELECTABLE_PATTERN = "event_grid_selectable"
    }

    /**
     * Returns the widgets for one special table plus a flag; the flag is true exactly when
     * isCustomWidgetMode is set and the first event has at least three table quotes, even if the
     * players-hand branch is the one that builds the widgets.
     */
    override fun getWidgets(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        tables: Map<String, EventCatalogSpecialTableModel>,
        quotes: Map<Int, QuoteData>,
        isCustomWidgetMode: Boolean
    ): EventCatalogTableCreatorResponse {

        // The table is looked up by the grid id turned into a string; the non-null assertion
        // throws if the map has no entry for it.
        val table = tables[tableInfo.specialTableGridId.toString()]!!

        // выбираем события нужного вида, у которых есть хотя бы одна квота таблицы
        val events = infoBundle.events.filter { entry ->
            entry.value.eventKind == tableInfo.eventKind?.toString() &&
                    (infoBundle.quotesByEventID[entry.key]
                        ?.any { table.quotes.contains(it.key) } == true)
        }.values.toList()

        // With no matching events nothing is built and the empty response is returned, so the
        // builders below can rely on a non-empty event list.
        if (events.isEmpty()) return EventCatalogTableCreatorResponse.empty()
        // Only the first filtered event (in the map's iteration order) drives the quote count and
        // so the choice of layout.
        val event = events.first()

        // Если событий больше одного и у первых двух одинаковое название, таблица
        // может быть плоской
        val equalNames = events.size > 1 && events[0].name == events[1].name
        // A missing quote map counts as empty, giving a count of zero.
        val eventQuotes = infoBundle.quotesByEventID[event.eventId] ?: emptyMap()
        // Counts how many of the first event's quote keys appear in table.quotes; for example keys
        // 10, 11, 12 with table.quotes holding 10 and 12 give 2.
        val quotesAtFrontCount = eventQuotes.entries.count { table.quotes.contains(it.key) }
        val moreThanThreeQuotes = quotesAtFrontCount >= MAX_TOTALS_HANDICAP_QUOTES_IN_FRONT
        // The players-hand check needs both the table type and a four-column
        // PARAM/factor/PARAM/factor layout.
        val isPlayersHandTable = isPlayersHandTable(tableInfo.tableType,  table.columns)
        val isPlainTableAvailable = equalNames &&
                quotesAtFrontCount <= MAX_PLAIN_TABLE_QUOTES_IN_FRONT

        // Order matters: a players-hand table wins over the custom widget, and the custom widget
        // wins over the grid; with a count of 2 the grid path is taken even in custom mode.
        val viewObjects = if (isPlayersHandTable) getGridPlayersHandTable(infoBundle, table, events, tableInfo.id.toString())
            else if (isCustomWidgetMode && moreThanThreeQuotes) getCustomWidget(events,  infoBundle, table, tableInfo.tabId.toString(), tableInfo.id.toString())
            else getGridWidget(events, infoBundle, table, isPlainTableAvailable, tableInfo.id.toString())

        // The second argument repeats the custom-widget condition and not which builder actually
        // ran.
        return EventCatalogTableCreatorResponse(viewObjects, isCustomWidgetMode && moreThanThreeQuotes)
    }

    /**
     * Wraps the single grid builder chosen by the column layout into a fresh list.
     */
    private fun getGridWidget(events: List<EventData>, infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, isPlainTableAvailable: Boolean, tableInfoId: String): List<IViewObject> {
        val viewObjects = mutableListOf<IViewObject>()
        // Три колонки: параметр и две квоты - таблица с параметром
        viewObjects += when {
            // A three-column parameter layout takes precedence, even when a plain grid would be
            // allowed.
            isParamTable(table.columns) -> getGridParamTable(infoBundle, table, events, tableInfoId)
            // Otherwise equal names and at most four quotes give the plain grid; everything else
            // falls to the queue grid.
            isPlainTableAvailable -> getPlainTable(infoBundle, table, events, tableInfoId)
            else -> getGridQueueTable(infoBundle, table, events, tableInfoId)
        }

        return viewObjects
    }

    /**
     * Builds a two-quote grid over column groups: only the columns for which some event has a
     * quote are used, paired two by two, with a selector row when there is more than one pair.
     */
    private fun getGridQueueTable(infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, events: List<EventData>, tableInfoId: String): List<IViewObject> {

        val viewObjects = mutableListOf<IViewObject>()

        // соберем колонки, по которым у событий есть квоты, сохраняя порядок
        val columns = mutableSetOf<EventCatalogSpecialTableColumnModel>()
        // The set keeps insertion order, so columns appear in table order for the first event that
        // has them, and columns first found on later events are appended after; for example event
        // A with quotes for c2 and c3 and event B with c1 yield c2, c3, c1.
        events.forEach { event ->
            val quotesByData = infoBundle.quotesByEventID[event.eventId]
                ?.takeIf { map -> map.isNotEmpty() } ?: return@forEach
            table.columns.forEach { column ->
                if (quotesByData.containsKey(column.factorId) && !columns.contains(column)) {
                    // The contains check keeps a column from being added twice when several events
                    // have its quote.
                    columns += column
                }
            }
        }

        // группируем колонки по две; если групп несколько, показываем виджет выбора группы
        val columnsGroup: List<List<EventCatalogSpecialTableColumnModel>> = columns.windowed(2, 2, true)
        // Despite the name, this holds the number of groups, not an index.
        val groupIndex = columnsGroup.size
        var selectedModels: List<EventCatalogSpecialTableColumnModel>? = null
        // The root id is both the selector's id and the key of the saved selection, so changing it
        // loses the stored choice.
        val rootViewObjectID = "$GRID_WIDGET_SELECTABLE_PATTERN" + "_$tableInfoId" + "_${table.id}"
        // With one group or none no selector is shown.
        if (groupIndex > 1) {
            // The stored value is the id of the previously chosen group item, or null when nothing
            // was chosen yet.
            var selectedID: String? = infoBundle.tablesExtraInfo.selectableWidgetState[rootViewObjectID]
            val selectableItems = mutableListOf<EventSelectableItemVO>()
            columnsGroup.forEachIndexed { index, columnGroup ->
                val viewObjectID = "$rootViewObjectID" + "_$index"
                // Without a saved choice the first group becomes the selected one.
                if (index == 0 && selectedID == null) selectedID = viewObjectID
                val selected = selectedID == viewObjectID
                // A one-column group is titled with that column's title; a pair is titled "first /
                // second".
                selectableItems += EventSelectableItemVO(
                    viewObjectID,
                    if (columnGroup.size == 1) IStringVO.Plain(columnGroup.first().title.orEmpty())
                    else IStringVO.Plain("${columnGroup.first().title.orEmpty()} / ${columnGroup.last().title.orEmpty()}"),
                    selected
                )
                // Records the group whose item matched the chosen id.
                if (selected) selectedModels = columnGroup
            }
            // A saved id that matches no current group (for example a stored index 2 when only two
            // groups remain) falls back to the first group, and its item is marked selected in
            // place.
            if (selectedModels == null && columnsGroup.isNotEmpty()) {
                selectedModels = columnsGroup.first()
                selectableItems[0] = selectableItems[0].copy(isSelected = true)
            }
            viewObjects += EventSelectableItemsVO(rootViewObjectID, selectableItems)
        }
        // With exactly one group, and no selector shown, that group is the selection.
        if (selectedModels == null && columnsGroup.isNotEmpty()) selectedModels = columnsGroup.first()

        // No columns means no groups and no selection, so an empty list is returned.
        if (selectedModels.isNullOrEmpty()) return viewObjects

        // Выводим колонки: событие и до двух квот выбранной группы
        val rows = mutableListOf<List<EventTableCell>>()
        // Both quote columns share a fixed 80dp width; the event-name column stays unspecified.
        val factorWidth = EventTableCellWidth.Value(ISizeVO.Dip(80))
        // The header is a blank cell over the names, then the first group title and, only for a
        // two-column group, the second; listOfNotNull drops the missing one.
        rows += listOfNotNull(
            EventTableCell.Header.Title(
                name = IStringVO.Plain(""),
                alignment = EventTableCellAlignment.Center,
                width = EventTableCellWidth.Unspecified,
                isParticipateInAdjusting = false
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(selectedModels!!.first().title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = factorWidth,
                isParticipateInAdjusting = true
            ),
            selectedModels?.getOrNull(1)?.let {
                // The second header exists only for a full pair, matching the optional second
                // quote cell in each row.
                EventTableCell.Header.Title(
                    name = IStringVO.Plain(it.title.orEmpty()),
                    alignment = EventTableCellAlignment.Center,
                    width = factorWidth,
                    isParticipateInAdjusting = true
                )
            }
        )
        // One row per event that has a quote map and a quote for at least one selected column.
        events.forEach { event ->
            val quotesByData = infoBundle.quotesByEventID[event.eventId] ?: return@forEach
            // The second lookup only happens when the group has a second column.
            val secondFactor = if (selectedModels?.getOrNull(1) != null) quotesByData[selectedModels?.getOrNull(1)?.factorId] else null
            // An event with quotes for neither selected column gets no row at all.
            if (quotesByData[selectedModels?.first()?.factorId] == null && secondFactor == null) return@forEach
            // The first quote cell is still added when only the second column has a quote; its
            // data source is then null.
            rows += listOfNotNull(
                EventTableCell.Text(IStringVO.Plain(event.name), EventTableCellWidth.Unspecified, isParticipateInAdjusting = false),
                EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByData[selectedModels?.first()?.factorId],
                        infoBundle = infoBundle,
                        borderStyle = R.style.Widget_Meldalor_Quote_EventView_Black_Centered
                    ),
                    width = factorWidth
                ),
                selectedModels?.getOrNull(1)?.let {
                    // The second quote uses the white border style, while the first uses black, so
                    // the two columns alternate.
                    EventTableCell.Quote(
                        quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                            dataSource = quotesByData[selectedModels?.getOrNull(1)?.factorId],
                            infoBundle = infoBundle,
                            borderStyle = R.style.Widget_Meldalor_Quote_EventView_White_Centered
                        ),
                        width = factorWidth
                    )
                }
            )
        }
        // An 8dp spacer is placed between the selector (if any) and the table.
        viewObjects += DividerVO.Horizontal(
            id = "$SPACE_PATTERN" + "_$tableInfoId" + "_${table.id}",
            height = ISizeVO.Dip(8)
        )
        // getAlpha gets true when all quote cells are blocked; with only the header row there are
        // no quote cells, and all() over an empty list is true.
        viewObjects += EventSimpleTableVO(
            id = "$SPECIAL_TABLE_QUEUE_PATTERN" + "_$tableInfoId" + "_${table.id}",
            alpha = EventCatalogWidgetUtil.getAlpha(areQuotesDisabled = rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { it.quoteState.isBlocked }),
            tableState = EventTableState(rows, false)
        )
        return viewObjects
    }

    /**
     * Builds a parameter grid for the three-column layout accepted by isParamTable: event name,
     * the parameter of the row's quote, and two quote columns.
     */
    private fun getGridParamTable(infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, events: List<EventData>, tableInfoId: String): List<IViewObject> {
        val rows = mutableListOf<List<EventTableCell>>()
        // Quote columns take 72dp and the parameter column 50dp; only the quote columns take part
        // in width adjusting.
        val factorWidth = EventTableCellWidth.Value(ISizeVO.Dip(72))
        val paramWidth = EventTableCellWidth.Value(ISizeVO.Dip(50))
        rows += listOf(
            EventTableCell.Header.Title(
                name = IStringVO.Plain(""),
                alignment = EventTableCellAlignment.Center,
                width = EventTableCellWidth.Unspecified,
                isParticipateInAdjusting = false
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[0].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = paramWidth,
                isParticipateInAdjusting = false
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[1].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = factorWidth,
                isParticipateInAdjusting = true
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[2].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = factorWidth,
                isParticipateInAdjusting = true
            )
        )
        // Events without a non-empty quote map are left out.
        events.forEach { event ->
            val quotesByEventID = infoBundle.quotesByEventID[event.eventId]
                ?.takeIf { map -> map.isNotEmpty() } ?: return@forEach
            // The elvis applies to the key: column 1's factor id is used, falling back to column
            // 2's only when it is null; isParamTable makes both non-null, so in practice an event
            // without a quote for column 1 gets no row.
            val factor = quotesByEventID[table.columns[1].factorId ?: table.columns[2].factorId] ?: return@forEach
            // A name like "Match" with teams "A" and "B" becomes "Match A — B"; if either team
            // name is blank (or the second is null) only the event name is shown.
            val name = if (event.team1Name.isBlank()) event.name
                else if (event.team2Name.isNullOrBlank()) event.name
                else "${event.name} ${event.team1Name} — ${event.team2Name}"
            // The parameter cell shows the param text of the column-1 quote and is blocked
            // whenever the whole event is blocked.
            rows += listOf(
                EventTableCell.Text(IStringVO.Plain(name), EventTableCellWidth.Unspecified, isParticipateInAdjusting = false),
                EventTableCell.Quote(
                    quoteState = QuoteWidgetState.Subtitle<Quote>(
                        value = IStringVO.Plain(factor.param.orEmpty()),
                        isBlocked = infoBundle.isEventBlocked,
                        styleRes = R.style.Widget_Meldalor_Quote_EventView_Black_Centered
                    ),
                    width = paramWidth,
                    isParticipateInAdjusting = false
                ),
                EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByEventID[table.columns[1].factorId],
                        infoBundle = infoBundle,
                        borderStyle = R.style.Widget_Meldalor_Quote_EventView_White_Centered
                    ),
                    width = factorWidth,
                    isParticipateInAdjusting = true
                ),
                EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByEventID[table.columns[2].factorId],
                        infoBundle = infoBundle,
                        borderStyle = R.style.Widget_Meldalor_Quote_EventView_Black_Centered
                    ),
                    width = factorWidth,
                    isParticipateInAdjusting = true
                )
            )
        }
        // Returned as a one-item list so it can be appended like the other builders' results.
        return listOf(
            EventSimpleTableVO(
                id = "$SPECIAL_TABLE_PARAM_PATTERN" + "_$tableInfoId" + "_${table.id}",
                alpha = EventCatalogWidgetUtil.getAlpha(areQuotesDisabled = rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { it.quoteState.isBlocked }),
                tableState = EventTableState(rows, false)
            )
        )
    }

    /**
     * Builds the players-hand grid: event name, then start parameter, its quote, finish parameter
     * and its quote, following the PARAM/factor/PARAM/factor layout checked by isPlayersHandTable.
     */
    private fun getGridPlayersHandTable(infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, events: List<EventData>, tableInfoId: String): List<IViewObject> {
        val rows = mutableListOf<List<EventTableCell>>()
        // Quote columns are 60dp here, narrower than in the other grids, to fit four value columns
        // beside the name.
        val factorWidth = EventTableCellWidth.Value(ISizeVO.Dip(60))
        val paramWidth = EventTableCellWidth.Value(ISizeVO.Dip(50))
        // Five header cells: a blank one over the names and one per table column; the parameter
        // headers do not take part in adjusting.
        rows += listOf(
            EventTableCell.Header.Title(
                name = IStringVO.Plain(""),
                alignment = EventTableCellAlignment.Center,
                width = EventTableCellWidth.Unspecified,
                isParticipateInAdjusting = false
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[0].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = paramWidth,
                isParticipateInAdjusting = false
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[1].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = factorWidth,
                isParticipateInAdjusting = true
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[2].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = paramWidth,
                isParticipateInAdjusting = false
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[3].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = factorWidth,
                isParticipateInAdjusting = true
            )
        )
        // Unlike the parameter grid, an event is kept even when some of its four quotes are
        // missing, as long as its quote map is not empty.
        events.forEach { event ->
            val quotesByEventID = infoBundle.quotesByEventID[event.eventId]
                ?.takeIf { map -> map.isNotEmpty() } ?: return@forEach
            // The parameter texts come from the quotes found under the PARAM columns' factor ids;
            // a missing quote leaves an empty text.
            val startParamData = quotesByEventID[table.columns[0].factorId]
            val finishParamData = quotesByEventID[table.columns[2].factorId]
            // Same naming rule as in the parameter grid: "name team1 — team2" only when both team
            // names are non-blank.
            val name = if (event.team1Name.isBlank()) event.name
            else if (event.team2Name.isNullOrBlank()) event.name
            else "${event.name} ${event.team1Name} — ${event.team2Name}"
            // Both quote cells use the white border style and both parameter cells the black
            // style.
            rows += listOf(
                EventTableCell.Text(IStringVO.Plain(name), EventTableCellWidth.Unspecified, isParticipateInAdjusting = false),
                EventTableCell.Quote(
                    quoteState = QuoteWidgetState.Subtitle<Quote>(
                        value = IStringVO.Plain(startParamData?.param.orEmpty()),
                        isBlocked = infoBundle.isEventBlocked,
                        styleRes = R.style.Widget_Meldalor_Quote_EventView_Black_Centered
                    ),
                    width = paramWidth,
                    isParticipateInAdjusting = false
                ),
                EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByEventID[table.columns[1].factorId],
                        infoBundle = infoBundle,
                        borderStyle = R.style.Widget_Meldalor_Quote_EventView_White_Centered
                    ),
                    width = factorWidth,
                    isParticipateInAdjusting = true
                ),
                EventTableCell.Quote(
                    quoteState = QuoteWidgetState.Subtitle<Quote>(
                        value = IStringVO.Plain(finishParamData?.param.orEmpty()),
                        isBlocked = infoBundle.isEventBlocked,
                        styleRes = R.style.Widget_Meldalor_Quote_EventView_Black_Centered
                    ),
                    width = paramWidth,
                    isParticipateInAdjusting = false
                ),
                EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByEventID[table.columns[3].factorId],
                        infoBundle = infoBundle,
                        borderStyle = R.style.Widget_Meldalor_Quote_EventView_White_Centered
                    ),
                    width = factorWidth,
                    isParticipateInAdjusting = true
                )
            )
        }
        // Shares the parameter-table id prefix with getGridParamTable and getPlainTable.
        return listOf(
            EventSimpleTableVO(
                id = "$SPECIAL_TABLE_PARAM_PATTERN" + "_$tableInfoId" + "_${table.id}",
                alpha = EventCatalogWidgetUtil.getAlpha(areQuotesDisabled = rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { it.quoteState.isBlocked }),
                tableState = EventTableState(rows, false)
            )
        )
    }

    /**
     * Builds a flat grid with one cell per table column for each event: PARAM columns show the
     * param text, the other columns show quotes.
     */
    private fun getPlainTable(infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, events: List<EventData>, tableInfoId: String): List<IViewObject> {
        val rows = mutableListOf<List<EventTableCell>>()
        // With more than three columns each value cell gets 60dp, otherwise 72dp; PARAM body cells
        // always use 50dp.
        val width = EventTableCellWidth.Value(if (table.columns.size > 3) ISizeVO.Dip(60) else ISizeVO.Dip(72))
        val paramWidth = EventTableCellWidth.Value(ISizeVO.Dip(50))
        // Every column header uses the value width and takes part in adjusting, including the
        // headers of PARAM columns.
        rows += listOf(EventTableCell.Header.Title(
            name = IStringVO.Plain(""),
            alignment = EventTableCellAlignment.Center,
            width = EventTableCellWidth.Unspecified,
            isParticipateInAdjusting = false
        )) + table.columns.map { column ->
            EventTableCell.Header.Title(
                name = IStringVO.Plain(column.title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                isParticipateInAdjusting = true,
                width = width
            )
        }
        // Each event with a non-empty quote map gets a row, even if it has none of the table's
        // quotes.
        events.forEach { event ->
            val quotesByEventID = infoBundle.quotesByEventID[event.eventId]
                ?.takeIf { map -> map.isNotEmpty() } ?: return@forEach
            val name = if (event.team1Name.isBlank()) event.name
            else if (event.team2Name.isNullOrBlank()) event.name
            else "${event.name} ${event.team1Name} — ${event.team2Name}"
            // Rows are one name cell plus one cell per column, so every row has the header's cell
            // count.
            rows += listOf(EventTableCell.Text(IStringVO.Plain(name), EventTableCellWidth.Unspecified, isParticipateInAdjusting = false)) + table.columns.mapIndexed { index, column ->
                val isOdd = index % 2 != 0
                // PARAM cells are blocked together with the event and are left out of width
                // adjusting.
                if (column.type == EventCatalogSpecialTableColumnType.PARAM) EventTableCell.Quote(
                    width = paramWidth,
                    quoteState = QuoteWidgetState.Subtitle<Quote>(
                        value = IStringVO.Plain(quotesByEventID[column.factorId]?.param.orEmpty()),
                        isBlocked = infoBundle.isEventBlocked,
                        styleRes = if (isOdd) R.style.Widget_Meldalor_Quote_EventView_White_Centered else R.style.Widget_Meldalor_Quote_EventView_Black_Centered
                    ),
                    isParticipateInAdjusting = false
                ) else EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByEventID[column.factorId],
                        infoBundle = infoBundle,
                        borderStyle = if (isOdd) R.style.Widget_Meldalor_Quote_EventView_Black_Centered else R.style.Widget_Meldalor_Quote_EventView_White_Centered
                    ),
                    width = width,
                    isParticipateInAdjusting = true,
                )
            }
        }
        // The same alpha rule applies: the table fades only when every quote cell, parameter cells
        // included, is blocked.
        return listOf(
            EventSimpleTableVO(
                id = "$SPECIAL_TABLE_PARAM_PATTERN" + "_$tableInfoId" + "_${table.id}",
                alpha = EventCatalogWidgetUtil.getAlpha(areQuotesDisabled = rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { it.quoteState.isBlocked }),
                tableState = EventTableState(rows, false)
            )
        )
    }

    /**
     * Builds the custom widget: a selector with one item per event, an 8dp divider, then a table
     * for the selected event alone.
     */
    private fun getCustomWidget(events: List<EventData>, infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, tabId: String, tableInfoId: String): List<IViewObject> {
        // tabId is part of the root id, so the same table on different tabs keeps its own saved
        // selection.
        val rootViewObjectID = "$CUSTOM_WIDGET_SELECTABLE_PATTERN" + "_$tableInfoId" + "_${table.id}" + "_$tabId"
        val viewObjects = mutableListOf<IViewObject>()
        // The saved value is the id of the chosen event's item, built from the root id and the
        // event id.
        var selectedID: String? = infoBundle.tablesExtraInfo.selectableWidgetState[rootViewObjectID]
        var selectedEvent: EventData? = null
        val selectableVO = mutableListOf<EventSelectableItemVO>()
        // Item ids carry the event id, so a saved choice follows the event even when the list
        // order changes.
        events.forEachIndexed { index, event ->
            val viewObjectID = "$rootViewObjectID" + "_${event.eventId}"
            // Without a saved choice the first event is chosen.
            if (index == 0 && selectedID == null) {
                selectedID = viewObjectID
                selectedEvent = event
            }
            val selected = selectedID == viewObjectID
            selectableVO += EventSelectableItemVO(
                id = viewObjectID,
                title = IStringVO.Plain(event.name),
                isSelected = selected
            )
            // Matching the saved id picks that event; if ids repeat, the last matching event wins.
            if (selected) selectedEvent = event
        }
        // A saved id for an event no longer in the list falls back to the first event, whose item
        // is then marked selected.
        if (selectedEvent == null && events.isNotEmpty()) {
            selectedEvent = events.first()
            selectableVO[0] = selectableVO[0].copy(isSelected = true)
        }
        // The selector is added even when there is only one event.
        viewObjects += EventSelectableItemsVO(rootViewObjectID, selectableVO)
        // Only an empty event list leaves no selection; then just the selector (with no items) is
        // returned.
        if (selectedEvent == null) return viewObjects
        // Unlike the grid spacer, this divider gets an explicit background color attribute.
        viewObjects += DividerVO.Horizontal(
            id = "$SPACE_PATTERN" + "_$tableInfoId" + "_${table.id}" + "_$tabId",
            height = ISizeVO.Dip(8),
            backgroundColor = IColorVO.Attribute(R.attr.color_bg_content_100))
        // The selected event's table follows the same three-column parameter check as the grid
        // path; other layouts get the queue table.
        viewObjects += if (isParamTable(table.columns)) getCustomParamTable(selectedEvent!!, infoBundle, table, tableInfoId)
            else getCustomQueueTable(selectedEvent!!, infoBundle, table, tableInfoId)
        return viewObjects
    }

    /**
     * Builds the one-event parameter table: a header of the three column titles and at most one
     * row of parameter plus two quotes.
     */
    private fun getCustomParamTable(event: EventData, infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, tableInfoId: String): EventSimpleTableVO {
        // A missing quote map is treated as empty, which leaves only the header row.
        val quotesByEventID = infoBundle.quotesByEventID[event.eventId].orEmpty()
        val rows = mutableListOf<List<EventTableCell>>()
        val factorWidth = EventTableCellWidth.Value(ISizeVO.Dip(80))
        // There is no name column here; the first header (column 0's title) sits over the
        // parameter cell.
        rows += listOf(
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[0].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = EventTableCellWidth.Unspecified,
                isParticipateInAdjusting = false
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[1].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = factorWidth,
                isParticipateInAdjusting = true
            ),
            EventTableCell.Header.Title(
                name = IStringVO.Plain(table.columns[2].title.orEmpty()),
                alignment = EventTableCellAlignment.Center,
                width = factorWidth,
                isParticipateInAdjusting = true
            )
        )
        // The row is added only when a quote is found under column 1's factor id (column 2's if
        // column 1 has none); otherwise only the header is shown and the alpha is computed over no
        // quote cells.
        quotesByEventID[table.columns[1].factorId ?: table.columns[2].factorId]?.let { factor ->
            rows += listOf(
                EventTableCell.Quote(
                    quoteState = QuoteWidgetState.Subtitle<Quote>(
                        value = IStringVO.Plain(factor.param.orEmpty()),
                        isBlocked = infoBundle.isEventBlocked,
                        styleRes = R.style.Widget_Meldalor_Quote_EventView_White
                    ),
                    width = EventTableCellWidth.Unspecified,
                    isParticipateInAdjusting = false
                ),
                EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByEventID[table.columns[1].factorId],
                        infoBundle = infoBundle,
                        borderStyle = R.style.Widget_Meldalor_Quote_EventView_Black_Centered
                    ),
                    width = factorWidth
                ),
                EventTableCell.Quote(
                    quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                        dataSource = quotesByEventID[table.columns[2].factorId],
                        infoBundle = infoBundle,
                        borderStyle = R.style.Widget_Meldalor_Quote_EventView_White_Centered
                    ),
                    width = factorWidth
                )
            )
        }
        // The id uses the custom-widget prefix, so it differs from the grid table ids of the same
        // table.
        return EventSimpleTableVO(
            id = "$CUSTOM_WIDGET_PARAM_PATTERN" + "_$tableInfoId" + "_${table.id}",
            alpha = EventCatalogWidgetUtil.getAlpha(areQuotesDisabled = rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { it.quoteState.isBlocked }),
            tableState = EventTableState(rows, false)
        )
    }

    /**
     * Builds the one-event queue table: every column with a quote becomes a titled quote cell,
     * laid out two per row with no header.
     */
    private fun getCustomQueueTable(event: EventData, infoBundle: EventCatalogGeneralInfoBundle, table: EventCatalogSpecialTableModel, tableInfoId: String): EventSimpleTableVO {
        val quotesByEventID = infoBundle.quotesByEventID[event.eventId].orEmpty()
        val factors = mutableListOf<QuoteWidgetState<Quote>>()
        // The border style alternates starting with white and flips only when a quote is added, so
        // columns c1, c2 and c3 with c2 missing give c1 white and c3 black.
        var lastWhiteState = true
        table.columns.forEach { column ->
            val factor = quotesByEventID[column.factorId] ?: return@forEach
            factors += EventCatalogWidgetUtil.getQuoteWidgetState(
                dataSource = factor,
                infoBundle = infoBundle,
                borderStyle = if (lastWhiteState) R.style.Widget_Meldalor_Quote_EventView_White else R.style.Widget_Meldalor_Quote_EventView_Black,
                title = IStringVO.Plain(column.title.orEmpty())
            )
            // Flipping after each added quote keeps the alternation over the visible cells, not
            // over the table's columns.
            lastWhiteState = !lastWhiteState
        }
        // Cells are chunked in pairs with partial chunks kept, so five quotes give rows of 2, 2
        // and 1.
        val rows = factors.map {
            EventTableCell.Quote(quoteState = it, width = EventTableCellWidth.Unspecified, isParticipateInAdjusting = false)
        }.windowed(2, 2, true)
        // With no quotes at all the table has no rows and areQuotesDisabled is true.
        return EventSimpleTableVO(
            id = "$CUSTOM_WIDGET_QUEUE_PATTERN" + "_$tableInfoId" + "_${table.id}",
            alpha = EventCatalogWidgetUtil.getAlpha(areQuotesDisabled = rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { it.quoteState.isBlocked }),
            tableState = EventTableState(rows, false)
        )
    }

    /**
     * True only for exactly three columns where the first is PARAM and the other two both have a
     * factor id.
     */
    private fun isParamTable(columns: Array<EventCatalogSpecialTableColumnModel>) =
        columns.size == 3 && columns[0].type == EventCatalogSpecialTableColumnType.PARAM
                && columns[1].factorId != null && columns[2].factorId != null

    /**
     * True only for the PLAYERS_HANDS type with exactly four columns: PARAM, a column with a
     * factor id, PARAM, and another column with a factor id.
     */
    private fun isPlayersHandTable(type: EventCatalogTableType, columns: Array<EventCatalogSpecialTableColumnModel>) =
        type == EventCatalogTableType.PLAYERS_HANDS && columns.size == 4 && columns[0].type == EventCatalogSpecialTableColumnType.PARAM
        && columns[1].factorId != null && columns[2].type == EventCatalogSpecialTableColumnType.PARAM && columns[3].factorId != null
}
