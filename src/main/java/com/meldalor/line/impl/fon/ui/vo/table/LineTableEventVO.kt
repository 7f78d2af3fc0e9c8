/*
 * Holds, as one immutable value, what a line-table row shows for a single sporting event:
 * identifiers, team names, score and time state, flags for blocking, pausing, expansion and
 * available extras, the quote state, and optional penalty, score-change and logo data. As a data
 * class, two instances with equal fields compare equal, and a changed row can be built with copy
 * instead of mutation.
 */
package com.meldalor.line.impl.fon.ui.vo.table

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.ServingTeam
import com.meldalor.core.sportbook.api.event.TeamNames
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.meldalor.line.impl.fon.ui.data.LineTableQuoteState

/**
 * Fields such as eventScore, serving and lineType are nullable and may be absent. The last three
 * properties default to null, so a constructor call can leave them out. The four comment fields
 * are non-null.
 */
data class LineTableEventVO(
    val id: String,
    val disciplineId: Int,
    val tournamentID: Int,
    val eventId: Int,
    val teamNames: TeamNames,
    val eventScore: List<EventScore>?,
    val eventTime: EventTimeState,
    val namePrefix: String?,
    val isBlocked: Boolean,
    val isMatchCenterExist: Boolean,
    val isTranslationExist: Boolean,
    val isAudioTranslationExist: Boolean,
    val hasStatistics: Boolean,
    val isMatchOfTheDay: Boolean,
    val isSubscribed: Boolean,
    val isPaused: Boolean,
    val quoteState: LineTableQuoteState,
    val serving: ServingTeam?,
    val isExpandable: Boolean,
    val isExpanded: Boolean,
    val isClickable: Boolean,
    val isMeldalorOvertime: Boolean,
    val extraEventTitle: String?,
    val eventPenaltyVO: EventPenaltyVO?,
    val eventScoreChangeVO: EventScoreChangeVO?,
    val scoreComment: String,
    val extraEventComment: IStringVO,
    val previousMatchScoreComment: String,
    val additionalInfoComment: String,
    val extraTime: String?,
    val timeout: String?,
    val period: String?,
    val lineType: LineType?,
    val team1logo: IImageVO? = null,
    val team2logo: IImageVO? = null,
    val whoWinnerState: EventWhoWinnerState? = null,
) : IViewObject
