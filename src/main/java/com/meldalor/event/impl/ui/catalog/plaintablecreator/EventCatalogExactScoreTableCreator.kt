/*
 * Turns one catalog table of exact-score quotes into display widgets. It looks up the table model
 * by its grid id and copies the grid, then takes one of two paths. In custom mode it builds a
 * two-team score picker plus a single quote cell for the chosen score. Otherwise it builds a flat
 * table of score quote cells. Both paths first prune the copied grid in place with
 * EventCatalogWidgetUtil helpers, then read scores from captions written as "a − b" or "a:b",
 * falling back to the quote's param. The picker restores its selection from
 * infoBundle.tablesExtraInfo.selectableWidgetState, keyed by per-table team tokens.
 */
package com.meldalor.event.impl.ui.catalog.plaintablecreator

import com.solrerix.domain.event.model.QuoteData
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.event.api.domain.model.EventCatalogTableCellModel
import com.meldalor.event.api.domain.model.EventCatalogTableCellType
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogTableModel
import com.meldalor.event.commons.ui.model.EventCatalogTableCompoundID
import com.meldalor.event.commons.ui.model.EventCatalogTableCreatorResponse
import com.meldalor.event.commons.ui.model.EventTableCell
import com.meldalor.event.commons.ui.model.EventTableCellWidth
import com.meldalor.event.commons.ui.model.EventTableState
import com.meldalor.event.commons.ui.vo.eventquote.common.EventSimpleTableVO
import com.meldalor.event.commons.ui.vo.eventquote.exactscore.EventExactScoreVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.ui.catalog.EventCatalogGeneralInfoBundle
import com.meldalor.event.impl.ui.catalog.EventCatalogWidgetUtil
import com.meldalor.event.impl.ui.catalog.IEventCatalogPlainTableCreator
import javax.inject.Inject

/**
 * Plain-table creator for exact-score tables; logoMapper is used only on the custom path to fetch
 * both teams' logos.
 */
class EventCatalogExactScoreTableCreator @Inject constructor(
    private val logoMapper: ILogoMapper
) : IEventCatalogPlainTableCreator {

    /**
     * Dispatches on isCustomWidgetMode after resolving the table. Both branches receive the same
     * pruned-able copy of the grid.
     */
    override fun getWidgets(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        tables: Map<String, EventCatalogTableModel>,
        quotes: Map<Int, QuoteData>,
        isCustomWidgetMode: Boolean
    ): EventCatalogTableCreatorResponse {
        // tableGridId is force-unwrapped, so a null id throws, while an id with no matching table
        // yields an empty response.
        val plainTableModel = tables[tableInfo.tableGridId!!.toString()]
            ?: return EventCatalogTableCreatorResponse.empty()

        // Each row is copied with toList into a new mutable outer list, so the helpers below can
        // drop rows without changing the model's own grid.
        val grid = plainTableModel
            .grid
            .map { it.toList() }
            .toMutableList()

        return if (isCustomWidgetMode) {
            getCustomTable(infoBundle, tableInfo, grid, quotes)
        } else {
            getPlainTable(infoBundle, tableInfo, grid, quotes)
        }
    }

    private fun getCustomTable(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        grid: MutableList<List<EventCatalogTableCellModel>>,
        quotes: Map<Int, QuoteData>
    ): EventCatalogTableCreatorResponse {
        // The grid is pruned by these three helpers in this order before scanning; everything
        // below sees only what they leave.
        EventCatalogWidgetUtil.removeIndividualCells(grid, quotes)
        EventCatalogWidgetUtil.cutOutUnnecessaryRows(grid, quotes)
        EventCatalogWidgetUtil.cutOutUnnecessaryColumns(grid, quotes)

        // Sets deduplicate scores across cells, e.g. cells 0:0, 1:0 and 0:1 give {0, 1} for each
        // team.
        val firstTeamScores = mutableSetOf<Int>()
        val secondTeamScores = mutableSetOf<Int>()

        // Tracks the cell with the smallest total score. The first parseable cell seeds it, and
        // later cells replace it only if their sum is strictly smaller, so ties keep the earliest
        // cell in row order. For example, 1:0 (sum 1) followed by 0:0 (sum 0) picks 0:0.
        var resultCell: EventCatalogTableCellModel? = null
        var resultQuote: QuoteData? = null
        var minScoreSum: Int = Int.MAX_VALUE
        for (row in grid) {
            for (cell in row) {
                // Cells with no factorId or no quote are skipped entirely and contribute no
                // scores.
                val factorId = cell.factorId ?: continue
                if (!quotes.containsKey(factorId)) continue

                val cellCaption: String? = cell.caption
                // substringBefore returns the whole string when the separator is absent. So "2:1"
                // fails the " − " attempt, then parses as 2 via the colon split. A null or
                // unparsable caption falls back to a param such as "2:1".
                val firstTeamScore: Int? = cellCaption?.substringBefore(" − ")?.toIntOrNull()
                    ?: cellCaption?.substringBefore(":")?.trim()?.toIntOrNull()
                    ?: quotes[factorId]?.param?.substringBefore(":")?.toIntOrNull()
                val secondTeamScore: Int? = cellCaption?.substringAfter(" − ")?.toIntOrNull()
                    ?: cellCaption?.substringAfter(":")?.trim()?.toIntOrNull()
                    ?: quotes[factorId]?.param?.substringAfter(":")?.toIntOrNull()

                if ((resultQuote == null) && (firstTeamScore != null) && (secondTeamScore != null)) {
                    resultCell = cell
                    resultQuote = quotes[factorId]
                    minScoreSum = firstTeamScore + secondTeamScore
                } else if (
                    (firstTeamScore != null) &&
                    (secondTeamScore != null) &&
                    (minScoreSum > firstTeamScore + secondTeamScore)
                ) {
                    resultCell = cell
                    resultQuote = quotes[factorId]
                    minScoreSum = firstTeamScore + secondTeamScore
                }

                // Only cells that yield both scores add options, so the picker never offers a
                // score taken from a half-parsed cell.
                if ((firstTeamScore != null) && (secondTeamScore != null)) {
                    firstTeamScores.add(firstTeamScore)
                    secondTeamScores.add(secondTeamScore)
                }
            }
        }

        // Scores are sorted numerically before becoming strings, so list order matches numeric
        // order; a string sort would put "10" before "2".
        val firstTeamScoreStrings = firstTeamScores.sorted().map { it.toString() }
        val secondTeamScoreStrings = secondTeamScores.sorted().map { it.toString() }

        // Tokens embed the table id and tab id, so several exact-score tables keep separate
        // selection state.
        val teamTokens: Pair<String, String> = "exact_score_team_1_${tableInfo.id}_${tableInfo.tabId}" to
                "exact_score_team_2_${tableInfo.id}_${tableInfo.tabId}"
        val scores: Pair<MutableList<EventExactScoreVO.TeamInfo.Score>, MutableList<EventExactScoreVO.TeamInfo.Score>> = mutableListOf<EventExactScoreVO.TeamInfo.Score>() to mutableListOf<EventExactScoreVO.TeamInfo.Score>()
        // Stored values are full score tokens such as "<team token>_2", not bare numbers.
        val firstTeamStoredScore: String? = infoBundle.tablesExtraInfo.selectableWidgetState[teamTokens.first]
        val secondTeamStoredScore: String? = infoBundle.tablesExtraInfo.selectableWidgetState[teamTokens.second]

        var firstTeamSelectedScore: String? = null
        // A stored selection is honoured only if its token is still among the current options;
        // otherwise the selection stays null and falls back below.
        for (score in firstTeamScoreStrings) {
            val selectedScore: String = "${teamTokens.first}_$score"

            if (selectedScore == firstTeamStoredScore) {
                firstTeamSelectedScore = selectedScore
            }

            scores.first += EventExactScoreVO.TeamInfo.Score(
                token = selectedScore,
                text = score
            )
        }

        var secondTeamSelectedScore: String? = null
        for (score in secondTeamScoreStrings) {
            val selectedScore: String = "${teamTokens.second}_$score"

            if (selectedScore == secondTeamStoredScore) {
                secondTeamSelectedScore = selectedScore
            }

            scores.second += EventExactScoreVO.TeamInfo.Score(
                token = selectedScore,
                text = score
            )
        }

        val teamSelectedIndexes: Pair<String, String>

        // For any team without a valid stored choice, the lowest-total cell found above supplies
        // the score. This path uses substringAfterLast, which takes the text after the last
        // separator.
        if ((firstTeamSelectedScore == null || secondTeamSelectedScore == null) && resultCell != null) {
            val resultQuoteParam = quotes[resultCell.factorId]?.param
            val resultCellCaption = resultCell.caption
            val firstTeamScore: Int? = resultCellCaption?.substringBefore(" − ")?.toIntOrNull()
                ?: resultCellCaption?.substringBefore(":")?.trim()?.toIntOrNull()
                ?: resultQuoteParam?.substringBefore(":")?.toIntOrNull()
            val secondTeamScore: Int? = resultCellCaption?.substringAfterLast(" − ")?.toIntOrNull()
                ?: resultCellCaption?.substringAfterLast(":")?.trim()?.toIntOrNull()
                ?: resultQuoteParam?.substringAfterLast(":")?.toIntOrNull()

            if (firstTeamScore != null && firstTeamSelectedScore == null) {
                firstTeamSelectedScore = "${teamTokens.first}_$firstTeamScore"
            }

            if (secondTeamScore != null && secondTeamSelectedScore == null) {
                secondTeamSelectedScore = "${teamTokens.second}_$secondTeamScore"
            }
        }

        // When no stored choice exists and no cell parsed, the response is empty.
        // teamSelectedIndexes holds score text, cut from after the last "_" of the token; for
        // example "<team token>_2" gives "2".
        return if ((firstTeamSelectedScore != null) && (secondTeamSelectedScore != null)) {
            teamSelectedIndexes = firstTeamSelectedScore.substringAfterLast("_") to
                    secondTeamSelectedScore.substringAfterLast("_")
            // The position in the sorted option list drives the arrows: decrease is enabled above
            // index 0 and increase below lastIndex. For options [0, 1, 2] with "1" chosen, both
            // are enabled.
            val firstTeamScoreIndex: Int = firstTeamScoreStrings.indexOf(teamSelectedIndexes.first)
            val secondTeamScoreIndex: Int = secondTeamScoreStrings.indexOf(teamSelectedIndexes.second)

            // The widget id embeds the table and tab ids, like the team tokens, so each table's
            // picker is distinct.
            val widget = EventExactScoreVO(
                id = "exact_score_widget_${tableInfo.id}_${tableInfo.tabId}",
                firstTeamInfo = EventExactScoreVO.TeamInfo(
                    token = teamTokens.first,

                    imageBundle = logoMapper.getTeamLogo(
                        disciplineId = infoBundle.eventData.tournamentInfo.disciplineId,
                        teamID = infoBundle.eventData.team1Id,
                        logo = infoBundle.logos[infoBundle.eventData.team1Id]
                    ),

                    name = IStringVO.Plain(value = infoBundle.eventData.team1Name),
                    selectedIndex = firstTeamScoreIndex,
                    decreaseEnabled = firstTeamScoreIndex > 0,
                    increaseEnabled = firstTeamScoreIndex < firstTeamScoreStrings.lastIndex,
                    scores = scores.first
                ),

                secondTeamInfo = EventExactScoreVO.TeamInfo(
                    token = teamTokens.second,

                    imageBundle = logoMapper.getTeamLogo(
                        disciplineId = infoBundle.eventData.tournamentInfo.disciplineId,
                        teamID = infoBundle.eventData.team2Id,
                        logo = infoBundle.logos[infoBundle.eventData.team2Id]
                    ),

                    name = IStringVO.Plain(value = infoBundle.eventData.team2Name ?: ""),
                    selectedIndex = secondTeamScoreIndex,
                    decreaseEnabled = secondTeamScoreIndex > 0,
                    increaseEnabled = secondTeamScoreIndex < secondTeamScoreStrings.lastIndex,
                    scores = scores.second
                )
            )

            // Cells are matched either by a trimmed caption in the "a − b" form or by a trimmed
            // param in the "a:b" form.
            val selectedScore: String = "${teamSelectedIndexes.first} − ${teamSelectedIndexes.second}"
            val selectedScoreLegacy: String = "${teamSelectedIndexes.first}:${teamSelectedIndexes.second}"
            var selectedQuote: EventCatalogTableCellModel? = null

            // The labelled break leaves both loops at the first match in row order. If nothing
            // matches, selectedQuote stays null and the quote state is built from null data.
            search@ for (row in grid) {
                for (cell in row) {
                    // Поиск нужного коэффициента
                    val factorId = cell.factorId ?: continue
                    val caption: String? = cell.caption

                    if (
                        (caption?.trim() == selectedScore) ||
                        (quotes[factorId]?.param?.trim() == selectedScoreLegacy)
                    ) {
                        selectedQuote = cell
                        break@search
                    }
                }
            }
            // factorId is non-null here because the search skipped cells without one.
            val selectedQuoteData: QuoteData? = selectedQuote?.let { quotes[it.factorId!!] }

            // listOfNotNull drops any part that is not numeric, so the caption may receive fewer
            // than two arguments.
            val quoteWidgetState = EventCatalogWidgetUtil.getQuoteWidgetState(
                quoteData = selectedQuoteData,
                infoBundle = infoBundle,
                style = R.style.Widget_Meldalor_Quote_EventView_White_CenteredWithParam,
                caption = IStringVO.Resource(
                    resId = R.string.general_score,
                    args = *listOfNotNull(
                        teamSelectedIndexes.first.toIntOrNull(),
                        teamSelectedIndexes.second.toIntOrNull()
                    ).toTypedArray()
                )
            )

            // Returns the picker followed by a one-cell table that shows the selected score's
            // quote.
            EventCatalogTableCreatorResponse(
                views = listOf(
                    widget,
                    EventSimpleTableVO(
                        id = EventCatalogTableCompoundID(
                            widgetPageID = tableInfo.tabId.toString(),
                            tableId = tableInfo.id.toString()
                        ).toString(),

                        alpha = EventCatalogWidgetUtil.getAlpha(areQuotesDisabled = quoteWidgetState.isBlocked),

                        tableState = EventTableState(
                            rows = listOf(
                                listOf(
                                    EventTableCell.Quote(
                                        quoteState = quoteWidgetState,
                                        width = EventTableCellWidth.Unspecified
                                    )
                                )
                            ),

                            scrollEnabled = false
                        )
                    )
                )
            )
        } else {
            EventCatalogTableCreatorResponse.empty()
        }
    }

    /**
     * Builds a grid of quote cells for every cell from which a score can be read or whose caption
     * is a %1s/%2s template.
     */
    private fun getPlainTable(
        infoBundle: EventCatalogGeneralInfoBundle,
        tableInfo: EventCatalogTableInfoModel,
        grid: MutableList<List<EventCatalogTableCellModel>>,
        quotes: Map<Int, QuoteData>
    ): EventCatalogTableCreatorResponse {
        // The id pairs tab id and table id, matching the id of the table on the custom path.
        val compoundId = EventCatalogTableCompoundID(
            widgetPageID = tableInfo.tabId.toString(),
            tableId = tableInfo.id.toString()
        )

        // This path prunes with shiftEmptyCellsDown instead of removeIndividualCells, then cuts
        // rows and columns as the custom path does.
        EventCatalogWidgetUtil.shiftEmptyCellsDown(grid, quotes)
        EventCatalogWidgetUtil.cutOutUnnecessaryRows(grid, quotes)
        EventCatalogWidgetUtil.cutOutUnnecessaryColumns(grid, quotes)

        // A first row made only of TEXT cells is dropped. An empty grid gives false, so nothing is
        // removed.
        val firstRowAllText = grid.getOrNull(0)
            ?.all { cell -> cell.type == EventCatalogTableCellType.TEXT }
            ?: false

        if (firstRowAllText) {
            grid.removeAt(0)
        }

        val rows: List<List<EventTableCell>> = grid.mapNotNull { row ->
            row
                .mapIndexedNotNull { i, cell ->
                    val style = if (i % 2 == 0) {
                        R.style.Widget_Meldalor_Quote_EventView_White
                    } else {
                        R.style.Widget_Meldalor_Quote_EventView_Black
                    }

                    val quoteData = cell.factorId?.let(quotes::get)
                    when {
                        // Template captions have %1s and %2s replaced by the literals "1" and "2"
                        // and are shown as plain text; for example "%1s" becomes "1".
                        cell.caption?.contains("%1s") == true || cell.caption?.contains("%2s") == true -> {
                            val caption: String? = cell.caption?.replace("%1s", "1")?.replace("%2s", "2")

                            val quoteWidgetState = EventCatalogWidgetUtil.getQuoteWidgetState(
                                quoteData = quoteData,
                                infoBundle = infoBundle,
                                style = style,
                                caption = caption?.let(IStringVO::Plain),
                                captionSuffix = ""
                            )

                            EventTableCell.Quote(
                                quoteState = quoteWidgetState,
                                width = EventTableCellWidth.Unspecified
                            )
                        }
                        else -> {
                            val cellCaption: String? = cell.caption

                            // The same caption-then-param parsing as the custom path is used here.
                            val firstTeamScore: Int? = cellCaption?.substringBefore(" − ")?.toIntOrNull()
                                ?: cellCaption?.substringBefore(":")?.trim()?.toIntOrNull()
                                ?: quoteData?.param?.substringBefore(":")?.toIntOrNull()

                            val secondTeamScore: Int? = cellCaption?.substringAfter(" − ")?.toIntOrNull()
                                ?: cellCaption?.substringAfter(":")?.trim()?.toIntOrNull()
                                ?: quoteData?.param?.substringAfter(":")?.toIntOrNull()

                            // A cell that doesn't yield both scores, such as a caption with no
                            // digits and no usable param, is left out of the row.
                            if (firstTeamScore == null || secondTeamScore == null) {
                                return@mapIndexedNotNull null
                            }

                            EventTableCell.Quote(
                                quoteState = EventCatalogWidgetUtil.getQuoteWidgetState(
                                    quoteData = quoteData,
                                    infoBundle = infoBundle,
                                    style = style,
                                    caption = IStringVO.Resource(
                                        resId = R.string.general_score,
                                        args = *arrayOf(firstTeamScore, secondTeamScore)
                                    ),
                                    captionSuffix = ""
                                ),
                                width = EventTableCellWidth.Unspecified
                            )
                        }
                    }
                }
                .takeIf(List<EventTableCell>::isNotEmpty)
        }

        // The whole table becomes one EventSimpleTableVO. Rows left with no cells were dropped by
        // takeIf, so the table has no empty rows.
        return EventCatalogTableCreatorResponse(
            views = listOf(
                EventSimpleTableVO(
                    id = compoundId.toString(),

                    alpha = EventCatalogWidgetUtil.getAlpha(
                        areQuotesDisabled = rows.flatten().filterIsInstance<EventTableCell.Quote<*>>().all { cell ->
                            cell.quoteState.isBlocked
                        }
                    ),

                    tableState = EventTableState(
                        rows = rows,
                        scrollEnabled = false
                    )
                )
            )
        )
    }
}
