/*
 * Maps filtered Results to the flat row list of the results screen. It also builds the single
 * problem-state row for a failed load and for a filter that leaves nothing. Each problem row
 * carries the ResultsProblemStateAction its button triggers.
 */
package com.meldalor.feature.results.impl.ui.utils

import com.meldalor.R
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.uikit.widgets.problemstate.ProblemStateVO
import com.meldalor.feature.results.commons.domain.Results
import com.meldalor.feature.results.commons.ui.vo.EventVO
import com.meldalor.feature.results.commons.ui.vo.SubEventVO
import com.meldalor.feature.results.commons.ui.vo.TournamentVO
import com.meldalor.feature.results.impl.ui.data.ResultsProblemStateAction
import com.solrerix.ui.core.common.vo.IStringVO

/** Builds the results list: each tournament's header, then its events, each followed by its sub events. */
internal class ResultUtils(private val dateFormatFactory: IDateFormatFactory) {

    /**
     * The header title joins the sport and tournament names. For example, "Football" and "Cup"
     * give "Football. Cup"; with no sport it is just "Cup".
     */
    fun buildVOFromResults(results: Results): List<IViewObject> = results.tournaments.flatMap { tournament ->
        val title = listOfNotNull(tournament.discipline?.name, tournament.tournament.name).joinToString(". ")
        // The header keeps the tournament's disciplineId even when the sport itself was not found.
        listOf<IViewObject>(TournamentVO(tournament.tournament.id, IStringVO.Plain(title), tournament.tournament.disciplineId)) +
            tournament.events.flatMap { item ->
                val event = item.event
                // startTime is in seconds, so it is multiplied by 1000 for the date formatter. A
                // null score or comment stays null instead of becoming empty text.
                listOf<IViewObject>(EventVO(event.id, dateFormatFactory.dateTimeFormat.formatToVO(event.startTime * 1000),
                    IStringVO.Plain(event.name), event.score?.let { IStringVO.Plain(it) },
                    event.comment?.let { IStringVO.Plain(it) }, event.status)) +
                    item.subEvents.map { SubEventVO(it.id, IStringVO.Plain(it.name), it.score?.let { s -> IStringVO.Plain(s) }, it.status) }
            }
    }

    /**
     * The error row's button asks for a reload through ACTION_RELOAD.
     */
    fun buildErrorVO(): List<IViewObject> = listOf(ProblemStateVO(
        description = IStringVO.Resource(R.string.results_error),
        isButtonVisible = true,
        buttonText = IStringVO.Resource(R.string.results_retry),
        action = ResultsProblemStateAction.ACTION_RELOAD,
    ))

    /**
     * The empty-filter row's button asks for the filter to be cleared through ACTION_CLEAR_FILTER.
     */
    fun buildEmptyFilteredResultsVO(): List<IViewObject> = listOf(ProblemStateVO(
        description = IStringVO.Resource(R.string.results_empty_filtered),
        isButtonVisible = true,
        buttonText = IStringVO.Resource(R.string.results_clear_filter),
        action = ResultsProblemStateAction.ACTION_CLEAR_FILTER,
    ))
}
