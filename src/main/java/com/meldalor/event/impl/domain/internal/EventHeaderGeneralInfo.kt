/*
 * Immutable value holding one event's identity, teams, scores, logos, comment extractors, timer
 * state, tournament, line type, and stream and statistics availability. Its one method combines
 * the translation and statistics fields into a single check.
 */
package com.meldalor.event.impl.domain.internal

import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.sportbook.api.event.EventCommentExtractor
import com.meldalor.core.sportbook.api.event.ExtraEventCommentExtractor
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.event.commons.ui.vo.eventheader.TeamEventResultVO

/**
 * Nullable fields without defaults, such as commentExtractor, translationInfo and statistics, must
 * still be passed explicitly, even as null. Because this is a data class, copy() can change single
 * fields.
 */
internal data class EventHeaderGeneralInfo(
	val eventId: Int,
	val disciplineId: Int,
	val isEventFinished: Boolean = false,
	val isBlocked: Boolean = false,
	val additionalInfo: IStringVO? = null,
	val eventName: IStringVO,
	val teamsTitle: IStringVO,
	val team1: IStringVO,
	val team2: IStringVO? = null,
	val score1: Int? = null,
	val specialScore1: String? = null,
	val score2: Int? = null,
	val specialScore2: String? = null,
	val scores1: List<IStringVO>? = null,
	val scores2: List<IStringVO>? = null,
	val serving: Int? = null,
	val logoTeam1: IImageVO? = null,
	val logoTeam2: IImageVO? = null,
	val commentExtractor: EventCommentExtractor?,
	val overtimeEventCommentExtractor: List<ExtraEventCommentExtractor>,
	val isScoreNotRequired: Boolean = false,
	val eventTime: EventTimeState = EventTimeState.Empty,
	val tournamentName: IStringVO,
	val tournamentId: Int,
	val lineType: LineType = LineType.UPCOMING,
	val translationInfo: TranslationInfo?,
	val statistics: Statistics?,
	val extraEventTitle: IStringVO? = null,
	val subscoreComment: IStringVO? = null,
	val eventPenaltyVO: EventPenaltyVO? = null,
	val team1EventsResult: List<TeamEventResultVO>? = null,
	val team2EventsResult: List<TeamEventResultVO>? = null,
) {

	/**
	 * True only when translationInfo is present, it reports no audio, match-center or video
	 * stream, and statistics is null. A null translationInfo yields false even when statistics is
	 * also null. Info with all three flags false plus non-null statistics also gives false.
	 */
	fun areTranslationsNotExist(): Boolean =
		translationInfo?.let { info ->
			info.hasAudioStream.not() && info.hasMatchCenterStream.not() && info.hasVideoStream.not() && statistics == null
		} ?: false

}
