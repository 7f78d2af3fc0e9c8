package com.meldalor.event.impl.ui.catalog

import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.QuoteValues
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.Change
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.event.api.domain.model.EventCatalogTableCellModel
import com.meldalor.event.api.domain.model.EventCatalogTableCellType
import com.meldalor.event.impl.R
import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.QuoteData
import com.solrerix.ui.core.common.vo.IStringVO

/**
 * Shared pieces of the catalog table creators: a quote's widget state from the lineup's quote and
 * the bet slip's state of it, a table's dimming, and the clean-up of a plain grid before it is
 * drawn (cells without a quote of the event are dropped or moved aside).
 */
object EventCatalogWidgetUtil {

    private const val DISABLED_ALPHA = 0.4f

    /** A table whose quotes are all blocked is dimmed. */
    fun getAlpha(areQuotesDisabled: Boolean): Float = if (areQuotesDisabled) DISABLED_ALPHA else 1f

    /**
     * The widget state of a table quote: an empty cell ("-") for a missing or removed quote,
     * otherwise its value with [title] as its name (the quote's parameter without one), blocked
     * with the quote or the main event, and the bet slip's selection, cart and fast-bet flags.
     */
    fun getQuoteWidgetState(
        dataSource: QuoteData?,
        infoBundle: EventCatalogGeneralInfoBundle,
        borderStyle: Int,
        title: IStringVO? = null
    ): QuoteWidgetState<Quote> {
        if (dataSource == null || dataSource.isRemoved) {
            return QuoteWidgetState.Empty(
                value = IStringVO.Resource(R.string.general_missing_value),
                isBlocked = infoBundle.isEventBlocked,
                styleRes = borderStyle
            )
        }
        val quoteId = dataSource.compositeQuoteId
        val quoteState = infoBundle.quoteStates[quoteId] ?: QuoteState.default()
        val quoteChange = infoBundle.quoteChanges[quoteId]
            ?: QuoteChange(dataSource.quoteId, Change.NONE, Change.NONE)
        val isBlocked = dataSource.isBlocked || infoBundle.isEventBlocked
        val isIndependent = quoteState.independentQuoteBundles[dataSource.eventKindId]
            ?.quoteIDs.orEmpty().contains(dataSource.quoteId)
        val isComboPart = quoteState.comboQuoteIDs[dataSource.eventKindId].orEmpty().contains(dataSource.quoteId)
        return QuoteWidgetState.Normal(
            name = title ?: dataSource.param?.let(IStringVO::Plain),
            value = IStringVO.Plain(dataSource.value.asCoefficientString() ?: ""),
            quoteChange = quoteChange,
            isBlocked = isBlocked,
            isSelected = quoteState.isSelected,
            isIndependent = isIndependent,
            isCombo = false,
            isComboPart = isComboPart,
            isInCart = quoteState.isInCart,
            isFastBetEnabled = quoteState.isFastBetEnabled,
            payload = Quote(
                id = dataSource.quoteId,
                eventId = dataSource.eventId,
                subEventID = null,
                eventKindID = dataSource.eventKindId,
                value = dataSource.value,
                param = dataSource.param,
                paramValue = dataSource.paramValue,
                isBlocked = isBlocked,
                quoteChangeVO = quoteChange,
                quoteState = quoteState.copy(
                    values = QuoteValues(dataSource.paramValue, dataSource.lowParamValue, dataSource.highParamValue)
                ),
                isIndependent = isIndependent,
                isCombo = false,
                isComboPart = isComboPart
            ),
            styleRes = borderStyle,
            marketHeader = IStringVO.Plain("")
        )
    }

    /**
     * The same state named by a grid cell's [caption] (with [captionSuffix] after it) instead of
     * the quote's parameter.
     */
    fun getQuoteWidgetState(
        quoteData: QuoteData?,
        infoBundle: EventCatalogGeneralInfoBundle,
        style: Int,
        caption: IStringVO?,
        captionSuffix: String? = null
    ): QuoteWidgetState<Quote> = getQuoteWidgetState(
        dataSource = quoteData,
        infoBundle = infoBundle,
        borderStyle = style,
        title = caption?.let { if (captionSuffix.isNullOrEmpty()) it else IStringVO.Callback { context -> it[context] + captionSuffix } }
    )

    /** A quote's name in a table cell: the cell's caption, else the quote's parameter. */
    fun getFormattedName(caption: String?, event: EventData, quoteParam: String?): String? =
        caption?.takeIf { it.isNotEmpty() } ?: quoteParam

    /** Drops from each row the value cells whose quote the event does not have. */
    fun removeIndividualCells(
        grid: MutableList<List<EventCatalogTableCellModel>>,
        quotes: Map<Int, QuoteData>
    ) {
        grid.replaceAll { row -> row.filter { cell -> cell.type != EventCatalogTableCellType.VALUE || cell.hasQuote(quotes) } }
    }

    /**
     * Moves, column by column, the value cells whose quote the event does not have below the ones
     * it has, keeping the order of each.
     */
    fun shiftEmptyCellsDown(
        grid: MutableList<List<EventCatalogTableCellModel>>,
        quotes: Map<Int, QuoteData>
    ) {
        val rows = grid.map { it.toMutableList() }
        val columnCount = rows.maxOfOrNull { it.size } ?: 0
        for (column in 0 until columnCount) {
            val rowIndexes = rows.indices.filter { rows[it].getOrNull(column)?.type == EventCatalogTableCellType.VALUE }
            val cells = rowIndexes.map { rows[it][column] }
            val shifted = cells.filter { it.hasQuote(quotes) } + cells.filterNot { it.hasQuote(quotes) }
            rowIndexes.forEachIndexed { i, rowIndex -> rows[rowIndex][column] = shifted[i] }
        }
        grid.clear()
        grid.addAll(rows)
    }

    /** Drops the rows that hold no quote of the event. */
    fun cutOutUnnecessaryRows(
        grid: MutableList<List<EventCatalogTableCellModel>>,
        quotes: Map<Int, QuoteData>
    ) {
        grid.removeAll { row -> row.none { it.hasQuote(quotes) } }
    }

    /** Drops the value columns that hold no quote of the event in any row. */
    fun cutOutUnnecessaryColumns(
        grid: MutableList<List<EventCatalogTableCellModel>>,
        quotes: Map<Int, QuoteData>
    ) {
        val columnCount = grid.maxOfOrNull { it.size } ?: 0
        val unnecessary = (0 until columnCount).filter { column ->
            grid.all { row ->
                val cell = row.getOrNull(column)
                cell == null || (cell.type == EventCatalogTableCellType.VALUE && !cell.hasQuote(quotes))
            }
        }.toSet()
        if (unnecessary.isEmpty()) return
        grid.replaceAll { row -> row.filterIndexed { index, _ -> index !in unnecessary } }
    }

    private fun EventCatalogTableCellModel.hasQuote(quotes: Map<Int, QuoteData>): Boolean =
        factorId?.let(quotes::containsKey) == true
}
