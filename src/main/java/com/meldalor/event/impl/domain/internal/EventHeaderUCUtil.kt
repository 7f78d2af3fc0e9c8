/*
 * Converts event screen data (prefetch info or loaded lineup, visual translation items, match
 * center statistics and catalog quotes) into the header's view states and view objects. Either
 * mapGeneralInfo overload first builds an EventHeaderGeneralInfo. mapPickerInfoBundle,
 * mapTranslationState and mapTranslationMetaInfo then read it, and mapTranslationState also
 * combines it with a list of translation view objects and a picker bundle. mapLandscapeState
 * builds the full screen variant, adding quote groups from the catalog's broadcast table, and
 * getRequestedOrientation picks the screen orientation. The object holds no state, so each result
 * depends only on the arguments passed in.
 */
package com.meldalor.event.impl.domain.internal

import android.content.pm.ActivityInfo
import android.view.ViewOutlineProvider
import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.core.common.data.Some
import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.LineupData
import com.solrerix.domain.event.model.QuoteData
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.QuoteValues
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.Change
import com.meldalor.core.api.ui.vo.EmptyVO
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.outline.QuoteGroupFullOutlineProvider
import com.meldalor.core.impl.fon.ui.outline.QuoteGroupLeftOutlineProvider
import com.meldalor.core.impl.fon.ui.outline.QuoteGroupRightOutlineProvider
import com.meldalor.core.sportbook.api.EventSubscoreData
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.TeamsEventsResultStatistics
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.data.FullTeamLogos
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.quote.domain.Quote
import com.meldalor.core.sportbook.api.quote.domain.QuoteGroupState
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.quotegroup.SingleTitleQuoteGroupVO
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.model.EventCatalogTableCellModel
import com.meldalor.event.api.domain.model.EventPickerInfoBundle
import com.meldalor.event.api.domain.model.StatsPeriodPickerItem
import com.meldalor.event.api.domain.model.TranslationPickerItem
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterData
import com.meldalor.event.api.domain.model.matchcenter.MatchCenterDataWrapper
import com.meldalor.event.api.domain.model.matchcenter.PeriodStatsData
import com.meldalor.event.api.domain.model.matchcenter.StatData
import com.meldalor.event.api.domain.model.translationagent.TranslationRequestInfo
import com.meldalor.event.api.domain.model.translationagent.TranslationType
import com.meldalor.event.api.domain.model.translationagent.audio.AudioTranslationState
import com.meldalor.event.api.domain.model.translationagent.visual.VisualTranslationItem
import com.meldalor.event.api.ui.model.EventStatsMetaInfo
import com.meldalor.event.api.ui.model.EventTranslationMetaInfo
import com.meldalor.event.api.ui.model.StatItem
import com.meldalor.event.api.ui.state.EventHeaderQuotesState
import com.meldalor.event.api.ui.state.EventHeaderState
import com.meldalor.event.api.ui.state.EventLandscapeState
import com.meldalor.event.api.ui.state.EventLiveMetaHeaderState
import com.meldalor.event.api.ui.state.EventStatsState
import com.meldalor.event.api.ui.state.EventToolbarState
import com.meldalor.event.api.ui.state.EventTranslationState
import com.meldalor.event.api.ui.state.EventViewAudioTranslationState
import com.meldalor.event.api.ui.state.EventWhoWinnerState
import com.meldalor.event.commons.ui.vo.eventheader.BalanceErrorVO
import com.meldalor.event.commons.ui.vo.eventheader.BlockedTranslationWithMetaInfoVO
import com.meldalor.event.commons.ui.vo.eventheader.EventFullTeamFinishedVO
import com.meldalor.event.commons.ui.vo.eventheader.EventFullTeamVO
import com.meldalor.event.commons.ui.vo.eventheader.EventLoadingVO
import com.meldalor.event.commons.ui.vo.eventheader.EventMatchCenterVO
import com.meldalor.event.commons.ui.vo.eventheader.EventSingleTeamFinishedVO
import com.meldalor.event.commons.ui.vo.eventheader.EventSingleTeamVO
import com.meldalor.event.commons.ui.vo.eventheader.EventStatsVO
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationFinishedVO
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationVO
import com.meldalor.event.commons.ui.vo.eventheader.HlsTranslationWithMetaInfoVO
import com.meldalor.event.commons.ui.vo.eventheader.TeamEventResultVO
import com.meldalor.event.commons.ui.vo.eventheader.TimeoutVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationAuthorizationRequirementVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationErrorVO
import com.meldalor.event.commons.ui.vo.eventheader.TranslationFailureVO
import com.meldalor.event.commons.ui.vo.eventheader.WebTranslationVO
import com.meldalor.event.impl.R
import com.meldalor.event.impl.domain.usecase.EventHeaderUC
import com.meldalor.event.impl.ui.catalog.EventCatalogWidgetUtil
import com.meldalor.event.impl.ui.holder.eventheader.BetRadarStatisticsVO
import com.meldalor.onboarding.api.domain.data.OnboardingInfo
import java.util.LinkedList

internal object EventHeaderUCUtil {

    /**
     * Returns the requested screen orientation; only HLS and web translations may leave portrait
     */
    fun getRequestedOrientation(
        isEventFinished: Boolean,
        item: Optional<VisualTranslationItem>,
        translationState: EventTranslationState,
    ): Int {
        // An absent Optional becomes null, and the first condition below sends that case to
        // portrait.
        val activeTranslationItem = item.toNullable()

        // Any one of these pins portrait: a finished event, no active item, a blocked HLS or web
        // item, or an HLS or web item whose full screen is blocked. The smart casts in the last
        // two lines depend on the is checks on the same line, because && binds tighter than ||.
        if (isEventFinished
            || activeTranslationItem == null
            || activeTranslationItem in listOf(
                VisualTranslationItem.HlsBlocked,
                VisualTranslationItem.WebBlocked
            )
            || activeTranslationItem is VisualTranslationItem.Web && activeTranslationItem.isFullScreenBlocked
            || activeTranslationItem is VisualTranslationItem.Hls && activeTranslationItem.isFullScreenBlocked
        ) {
            return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // Only the HLS and web types reach the state check. Every other type, match center
        // included, falls through to portrait at the end.
        when (activeTranslationItem.translationType) {
            is TranslationType.Hls,
            TranslationType.Web -> {
                // Example: an HLS item in Fullscreen yields landscape, and in Unspecified the user
                // may rotate freely. In Header or PictureInPicture the branch does nothing and the
                // method ends in portrait.
                when (translationState) {
                    is EventTranslationState.PictureInPicture,
                    is EventTranslationState.Header -> { /** NOP **/
                    }
                    is EventTranslationState.Fullscreen -> {
                        return ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    }
                    is EventTranslationState.Unspecified -> {
                        return ActivityInfo.SCREEN_ORIENTATION_FULL_USER
                    }
                }
            }
            else -> {
            }
        }
        // Reached by the non-video translation types and by the Header and PictureInPicture
        // states.
        return ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
    }

    /**
     * Maps each translation item to its header view object, one output per input, so positions
     * match the input list; None yields an empty list. The Int of the pair goes to the match
     * center, web and HLS objects as the game offset. The meta info goes to the HLS and blocked
     * objects, and the app feature flag reaches only the balance error object.
     */
    fun mapVisualTranslationItems(
        translationPair: Optional<Pair<Int, List<VisualTranslationItem>>>,
        metaInfo: EventTranslationMetaInfo,
        isTranslationInPipMode: Boolean,
        appFeatures: IAppFeatures,
    ): List<IViewObject> = when (translationPair) {
        is None -> emptyList()
        is Some -> {
            val (gameOffset, translationItems) = translationPair.value

            // The PiP check comes first. While translation runs in picture-in-picture mode, any
            // item whose type is HLS, whatever its subclass, becomes an EmptyVO placeholder, so
            // the list keeps its size.
            translationItems.map { translationItem ->
                when {
                    (isTranslationInPipMode && translationItem.translationType is TranslationType.Hls) -> EmptyVO()
                    translationItem is VisualTranslationItem.Loading -> EventLoadingVO(
                        translationItem
                    )
                    translationItem is VisualTranslationItem.NotAuthorized -> TranslationAuthorizationRequirementVO(
                        translationItem
                    )
                    translationItem is VisualTranslationItem.MatchCenter -> EventMatchCenterVO(
                        gameOffset,
                        translationItem
                    )
                    translationItem is VisualTranslationItem.Web -> WebTranslationVO(
                        gameOffset,
                        translationItem
                    )
                    translationItem is VisualTranslationItem.WebBlocked -> BlockedTranslationWithMetaInfoVO.Web(
                        translationItem,
                        metaInfo
                    )
                    translationItem is VisualTranslationItem.Hls -> HlsTranslationWithMetaInfoVO(
                        gameOffset,
                        translationItem,
                        metaInfo
                    )
                    translationItem is VisualTranslationItem.HlsBlocked -> BlockedTranslationWithMetaInfoVO.Hls(
                        translationItem,
                        metaInfo
                    )
                    translationItem is VisualTranslationItem.HlsCompleted -> HlsTranslationFinishedVO(
                        translationItem
                    )
                    translationItem is VisualTranslationItem.Failure -> TranslationFailureVO(
                        translationItem
                    )
                    translationItem is VisualTranslationItem.Error -> TranslationErrorVO(
                        translationItem
                    )
                    translationItem is VisualTranslationItem.BalanceError -> BalanceErrorVO(
                        translationItem,
                        useBettingTermsV2 = appFeatures.useBettingTermsV2
                    )
                    // A VisualTranslationItem subtype that none of these branches match reaches
                    // the else branch and throws NoWhenBranchMatchedException. A new subtype
                    // therefore needs its own branch here.
                    translationItem is VisualTranslationItem.Timeout -> TimeoutVO(
                        translationItem
                    )
                    else -> throw NoWhenBranchMatchedException()
                }
            }
        }
    }

    /**
     * Builds the landscape state: one view object for the main translation, the meta info, the
     * active type, and the quote groups drawn over the video. The quote part is null unless
     * catalog and lineup both loaded successfully and the catalog config has a broadcast table.
     */
    fun mapLandscapeState(
        translationPair: Pair<Int, List<VisualTranslationItem>>,
        optActiveTranslationItem: Optional<VisualTranslationItem>,
        catalogInstance: FallibleInstance<EventCatalogModel>?,
        lineupInstance: FallibleInstance<LineupData>? = null,
        metaInfo: EventTranslationMetaInfo? = null,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
    ): EventLandscapeState {
        val (gameOffset, translationItems) = translationPair
        val activeTranslationItem = optActiveTranslationItem.toNullable()

        // With an active item, the main item is the first item of the same translation type;
        // otherwise it is simply the first item. Example: active type Web and list [MatchCenter,
        // Web, Hls] pick the Web item; an empty list gives null.
        val mainItem = if (activeTranslationItem == null) {
            translationItems.firstOrNull()
        } else {
            translationItems.firstOrNull {
                it.translationType == activeTranslationItem.translationType
            }
        }

        // Each landscape view object gets an extra false, or showAtLandscapeControls = false,
        // where mapVisualTranslationItems keeps the constructors' defaults. Only the web view also
        // gets showFullscreenToggle = true.
        val translationViewItem: IViewObject = when {
            mainItem is VisualTranslationItem.Loading -> {
                EventLoadingVO(mainItem, false)
            }
            mainItem is VisualTranslationItem.NotAuthorized -> {
                TranslationAuthorizationRequirementVO(mainItem, false)
            }
            mainItem is VisualTranslationItem.MatchCenter -> {
                EventMatchCenterVO(gameOffset, mainItem, false)
            }
            mainItem is VisualTranslationItem.Web -> {
                WebTranslationVO(
                    gameOffset,
                    mainItem,
                    showAtLandscapeControls = false,
                    showFullscreenToggle = true
                )
            }
            mainItem is VisualTranslationItem.Hls -> {
                HlsTranslationVO(gameOffset, mainItem, showAtLandscapeControls = false)
            }
            mainItem is VisualTranslationItem.HlsCompleted -> {
                HlsTranslationFinishedVO(mainItem, false)
            }
            mainItem is VisualTranslationItem.Failure -> {
                TranslationFailureVO(mainItem, false)
            }
            mainItem is VisualTranslationItem.Error -> {
                TranslationErrorVO(mainItem, false)
            }
            mainItem is VisualTranslationItem.Timeout -> {
                TimeoutVO(mainItem, false)
            }
            else -> {
                // Reached when mainItem is null or has a type with no branch here, such as
                // HlsBlocked, WebBlocked or BalanceError. An HLS loading placeholder is shown in
                // those cases.
                EventLoadingVO(VisualTranslationItem.Loading(TranslationType.Hls))
            }
        }
        // The translation type comes from the active item, not from mainItem. It is therefore null
        // when nothing is active, even if the first item was chosen as the main one.
        return EventLandscapeState(
            translationViewItem,
            metaInfo,
            activeTranslationItem?.translationType,
            eventHeaderQuotesState = mapEventHeaderQuotes(
                catalogInstance,
                lineupInstance,
                quoteStates,
                quoteChanges,
            )
        )
    }

    /**
     * Pairs the event id with its translation info to form a translation request.
     */
    fun mapProviderInfo(generalInfo: EventHeaderGeneralInfo) = TranslationRequestInfo(
        eventId = generalInfo.eventId,
        translationInfo = generalInfo.translationInfo,
    )

    /**
     * Only live events carry their translation info into the request. For any other line type the
     * request holds the event id and a null translation info.
     */
    fun mapVisualTranslationsProviderInfo(generalInfo: EventHeaderGeneralInfo) =
        if (generalInfo.lineType == LineType.LIVE) {
            mapProviderInfo(generalInfo)
        } else {
            TranslationRequestInfo(eventId = generalInfo.eventId, translationInfo = null)
        }

    /**
     * Builds header info from prefetch data, before the lineup is loaded. Fields that only the
     * lineup provides, such as the comment extractor, overtime comments and statistics, are passed
     * as null or empty, or not passed at all. A missing line type becomes UPCOMING.
     */
    fun mapGeneralInfo(
        eventPrefetchInfo: EventPrefetchInfo,
    ) = EventHeaderGeneralInfo(
        eventId = eventPrefetchInfo.eventId,
        disciplineId = eventPrefetchInfo.disciplineId,
        isEventFinished = eventPrefetchInfo.isFinished,
        teamsTitle = IStringVO.Plain(eventPrefetchInfo.eventName),
        eventName = if(eventPrefetchInfo.eventName.isEmpty()){
            // An empty event name is replaced by the team names. Example: team1 'A' and team2 'B'
            // give 'A - B', and with no team2 the name is just 'A'. teamsTitle above keeps the raw
            // name, even when it is empty.
            val event1Name = eventPrefetchInfo.team1
            val event2Name = eventPrefetchInfo.team2?.let { "$event1Name - $it" }?: event1Name
            IStringVO.Plain(event2Name)
         }else{
             IStringVO.Plain(eventPrefetchInfo.eventName)
         },
        team1 = IStringVO.Plain(eventPrefetchInfo.team1),
        team2 = eventPrefetchInfo.team2?.let { IStringVO.Plain(it) },
        score1 = eventPrefetchInfo.score1,
        specialScore1 = eventPrefetchInfo.specialScore1,
        score2 = eventPrefetchInfo.score2,
        specialScore2 = eventPrefetchInfo.specialScore2,
        scores1 = eventPrefetchInfo.specialScore1?.let { listOf(IStringVO.Plain(it)) }
            ?: eventPrefetchInfo.score1?.let {
                // Each score list holds at most one entry: the special score string when present,
                // else the numeric score as text. When both are missing the whole list is null.
                // Example: specialScore1 null and score1 2 give ['2'].
                listOf(
                    IStringVO.Plain(
                        it.toString()
                    )
                )
            },
        scores2 = eventPrefetchInfo.specialScore2?.let {
            listOf(
                IStringVO.Plain(
                    it
                )
            )
        } ?: eventPrefetchInfo.score2?.let {
            listOf(
                IStringVO.Plain(
                    it.toString()
                )
            )
        },
        serving = eventPrefetchInfo.serving,
        commentExtractor = null,
        overtimeEventCommentExtractor = emptyList(),
        tournamentName = IStringVO.Plain(eventPrefetchInfo.tournamentName),
        tournamentId = eventPrefetchInfo.tournamentId,
        lineType = eventPrefetchInfo.lineType ?: LineType.UPCOMING,
        translationInfo = eventPrefetchInfo.translationInfo,
        statistics = null,
    )

    /**
     * Builds the full header info from loaded lineup data: names, per-period scores, logos, the
     * subscore comment, the penalty shootout block, event time and team result history. Logo
     * lookup and date formatting go through the passed mapper and factory, while the statistics
     * argument is stored unchanged.
     */
    fun mapGeneralInfo(
        lineupData: LineupData,
        logoMapper: ILogoMapper,
        dateFormatFactory: IDateFormatFactory,
        logos: Map<Int, TeamLogo>,
        statistics: Statistics?,
        teamsEventsResultStatistics: TeamsEventsResultStatistics,
        shootoutsSettings: IAppFeatures.ShootoutsSettings
    ): EventHeaderGeneralInfo {
        // Keeps the part of the event name before the first team name, trimmed, and turns a blank
        // result into null. Example: name 'Final. A - B' with team1Name 'A' gives 'Final.'. If
        // team1Name does not occur in the name, substringBefore returns the whole name.
        val additionalInfo: IStringVO? =
            lineupData.mainEvent.name.substringBefore(lineupData.mainEvent.team1Name)
                .trim()
                .toString()
                .takeIf { it.isNotEmpty() }
                ?.let { IStringVO.Plain(it) }

        // Scores are hidden when the score info says so, or for discipline 1 while the comment
        // extractor still reports a not-started text.
        val isScoreNotRequired =
            lineupData.mainEvent.scoreInfo.isScoreNotRequired
                    || (lineupData.disciplineId == 1
                    && lineupData.mainEvent.commentExtractor.eventNotStarted != null)

        // One entry per main score period. A missing score1 becomes an empty string, so this list
        // is as long as the period list.
        val scores1 = if (isScoreNotRequired) {
            null
        } else {
            lineupData.mainEvent.scoreInfo.mainScores?.map { score ->
                score.specialScore1?.let { IStringVO.Plain(it) }
                    ?: IStringVO.Plain(score.score1.orEmpty())
            }
        }

        // Unlike scores1, a period with neither a special nor a plain score2 is dropped by
        // mapNotNull, so the two lists can differ in length.
        val scores2 = if (isScoreNotRequired) {
            null
        } else {
            lineupData.mainEvent.scoreInfo.mainScores?.mapNotNull { score ->
                score.specialScore2?.let { IStringVO.Plain(it) }
                    ?: score.score2?.let { IStringVO.Plain(it) }
            }
        }

        // Single-logo path, taken when either team id is missing, the second name is missing, or
        // the event is not a match. It tries the strict team1 logo and a team1 country-flag URL.
        // team1UseRegionFlag decides which one wins, and the other becomes the fallback. Example:
        // flag preferred but no flag URL falls back to the team logo, and both missing give null.
        val teamLogos = if (lineupData.mainEvent.team1Id == null || lineupData.mainEvent.team2Id == null || lineupData.mainEvent.team2Name == null || lineupData.mainEvent.isNotMatch) {
            logoMapper.getStrictTeamLogo(
                disciplineId = lineupData.disciplineId,
                teamID = lineupData.mainEvent.team1Id,
                logo = logos[lineupData.mainEvent.team1Id],
            )?.let { FullTeamLogos(logoTeam1 = it, logoTeam2 = null) }.let { fullLogos ->
                lineupData.mainEvent.team1CountryFlag?.logoSuggestedUrl
                    ?.let { FullTeamLogos(logoTeam1 = IImageVO.Url(it), logoTeam2 = null) }
                    .let {
                        when {
                            lineupData.mainEvent.team1UseRegionFlag -> it ?: fullLogos
                            else -> fullLogos ?: it
                        }
                    }
            }
        } else {
            // Two-team path. Team logos are kept only if both sides resolved, and are then weighed
            // against the region logos. Region logos win only when both teams use region flags;
            // otherwise they serve as the fallback.
            logoMapper.getFullTeamLogos(
                disciplineId = lineupData.disciplineId,
                team1ID = lineupData.mainEvent.team1Id,
                logo1 = logos[lineupData.mainEvent.team1Id],
                team2ID = lineupData.mainEvent.team2Id,
                logo2 = logos[lineupData.mainEvent.team2Id],
                disciplineTint = IColorVO.Attribute(R.attr.color_white_100),
            ).let { fullLogos ->
                fullLogos.takeIf { it.logoTeam1 != null && it.logoTeam2 != null }
            }.let { fullLogos ->
                logoMapper.getFullRegionLogos(
                    disciplineId = lineupData.disciplineId,
                    flag1 = lineupData.mainEvent.team1CountryFlag,
                    flag2 = lineupData.mainEvent.team2CountryFlag,
                ).let {
                    when {
                        lineupData.mainEvent.team1UseRegionFlag && lineupData.mainEvent.team2UseRegionFlag -> it
                            ?: fullLogos
                        else -> fullLogos ?: it
                    }
                }
            }
        }

        // Half and points subscores become formatted resources with both scores (points also with
        // their title), extra events go through mapExtraEventComment, and missing subscore data
        // gives null.
        val scoreComment = when (val event = lineupData.mainEvent.scoreInfo.subscoreData) {
            is EventSubscoreData.Half -> {
                IStringVO.Resource(
                    R.string.event_subscore_first_half,
                    event.score1,
                    event.score2
                )
            }
            is EventSubscoreData.ExtraEvent -> {
                mapExtraEventComment(event)
            }
            is EventSubscoreData.Points -> {
                IStringVO.Resource(
                    R.string.event_header_subscore_comment,
                    event.title,
                    event.score1,
                    event.score2,
                )
            }
            null -> null
        }

        // The penalty block is built only when there is an extra event, its discipline is listed
        // in the shootout sports and its kind id is listed among the shootout kinds.
        val penalties = lineupData.extraEvent?.let { event ->
            val isPenaltyEvent =
                shootoutsSettings.sportIds.contains(lineupData.disciplineId)
                        && shootoutsSettings.extraEventKindIds.contains(event.kindId)
            if (isPenaltyEvent) {
                // Limit handed to the mapper and to the view object: 5 when the discipline is in
                // the shootout sports list, which is already required to reach this line,
                // otherwise 0.
                val penaltyLimit = if (lineupData.disciplineId in shootoutsSettings.sportIds) 5 else 0
                PenaltyMapper.mapPenalties(
                    team1Results = event.team1PenaltyResults,
                    team2Results = event.team2PenaltyResults,
                    numberOfPenalties = penaltyLimit,
                )?.let {
                    val team1 = it.team1PenaltyState
                    val team2 = it.team2PenaltyState

                    // Both teams need a penalty state; if either one is missing, the whole block
                    // is null. A null result from mapPenalties also gives null.
                    if (team1 != null && team2 != null) {
                        EventPenaltyVO(
                            with(PenaltyMapper) { team1.toTeamPenaltyVO() },
                            with(PenaltyMapper) { team2.toTeamPenaltyVO() },
                            IStringVO.Plain(it.penaltiesCount.orEmpty()),
                            penaltyLimit,
                        )
                    } else {
                        null
                    }
                }
            } else null
        }

        // isScoreNotRequired stores only the score info flag. The discipline 1 not-started rule
        // used for scores1 and scores2 above is not stored. score1 and score2 go through
        // toIntOrNull, so non-numeric scores become null.
        return EventHeaderGeneralInfo(
            eventId = lineupData.mainEvent.eventId,
            disciplineId = lineupData.mainEvent.tournamentInfo.disciplineId,
            isEventFinished = lineupData.isEventFinished,
            isBlocked = lineupData.mainEvent.isBlocked,
            additionalInfo = additionalInfo,
            teamsTitle = IStringVO.Plain(lineupData.mainEvent.name),
            eventName =  if(lineupData.mainEvent.name.isEmpty()){
                // Same empty-name fallback as the prefetch overload: 'team1 - team2', or team1
                // alone when there is no second team.
                val event1Name = lineupData.mainEvent.team1Name
                val event2Name = lineupData.mainEvent.team2Name?.let { IStringVO.Plain("$event1Name - $it") } ?: IStringVO.Plain(event1Name)
                event2Name
            }else{
                IStringVO.Plain(lineupData.mainEvent.name)
            },
            team1 = IStringVO.Plain(lineupData.mainEvent.team1Name),
            team2 = lineupData.mainEvent.team2Name?.let { IStringVO.Plain(it) },
            score1 = lineupData.mainEvent.scoreInfo.score1?.toIntOrNull(),
            specialScore1 = lineupData.mainEvent.scoreInfo.specialScore1,
            score2 = lineupData.mainEvent.scoreInfo.score2?.toIntOrNull(),
            specialScore2 = lineupData.mainEvent.scoreInfo.specialScore2,
            serving = lineupData.mainEvent.scoreInfo.servingTeam,
            scores1 = scores1,
            scores2 = scores2,
            logoTeam1 = teamLogos?.logoTeam1,
            logoTeam2 = teamLogos?.logoTeam2,
            commentExtractor = lineupData.mainEvent.commentExtractor,
            overtimeEventCommentExtractor =
            (lineupData.mainEvent.scoreInfo.subscoreData as? EventSubscoreData.ExtraEvent)
                ?.extraEventsCommentExtractors ?: emptyList(),
            isScoreNotRequired = lineupData.mainEvent.scoreInfo.isScoreNotRequired,
            eventTime = extractEventTime(lineupData, dateFormatFactory),
            tournamentName = IStringVO.Plain(lineupData.mainEvent.tournamentInfo.tournamentName),
            tournamentId = lineupData.mainEvent.tournamentInfo.tournamentId,
            lineType = lineupData.lineType ?: LineType.UPCOMING,
            translationInfo = lineupData.mainEvent.translationInfo,
            statistics = statistics,
            extraEventTitle = lineupData.mainEvent.extraEventTitle?.let { IStringVO.Plain(it) }
                ?: if (lineupData.mainEvent.isMatchOfTheDay && lineupData.lineType == LineType.UPCOMING) {
                    // Reached only when the event has no extra-event title of its own. An upcoming
                    // match of the day gets this resource; every other case gives null.
                    IStringVO.Resource(R.string.match_of_the_day)
                } else {
                    null
                },
            subscoreComment = scoreComment,
            eventPenaltyVO = penalties,
            team1EventsResult = teamsEventsResultStatistics.team1Results.map { TeamEventResultVO(it) },
            team2EventsResult = teamsEventsResultStatistics.team2Results.map { TeamEventResultVO(it) },
        )
    }

    /**
     * Builds the overtime comment from the main extra-event score and appends the previous
     * extra-event score when one exists. Without a main score the result is null, even if a
     * previous score exists.
     */
    private fun mapExtraEventComment(event: EventSubscoreData.ExtraEvent): IStringVO? {
        val mainExtraEvent = event.mainScore
        val prevExtraEvent = event.prevExtraEventScore

        val mainCommentVO = mainExtraEvent
            ?.let { mainEvent ->
                val team1Score = mainEvent.team1Score
                val team2Score = mainEvent.team2Score
                val title = mainEvent.title

                // A null or blank title selects the format without a title. Otherwise the title is
                // passed as the first format argument, ahead of both scores.
                if (title.isNullOrBlank()) {
                    IStringVO.Resource(
                        R.string.top_item_extra_event_comment_no_overtime_format,
                        team1Score,
                        team2Score
                    )
                } else {
                    IStringVO.Resource(
                        R.string.top_item_extra_event_comment_format_2,
                        mainEvent.title.orEmpty(),
                        team1Score,
                        team2Score
                    )
                }
            }

        // With a previous score, the result is a Callback that resolves both parts against the
        // context at display time and joins them with a space. Example: a main part formatted from
        // 1 and 0, plus a previous score of 2 and 2 with no title, gives '<main text> 2-2'.
        return if (prevExtraEvent != null) {
            mainCommentVO?.let { mainCommentStringVO ->
                val team1Score = prevExtraEvent.team1Score
                val team2Score = prevExtraEvent.team2Score
                val title = prevExtraEvent.title

                // A previous score without a title becomes plain 'team1-team2' text, not the
                // resource format used for the main score.
                val resStringVO = if (title.isNullOrBlank()) {
                    "$team1Score-$team2Score".asVO()
                } else {
                    IStringVO.Resource(
                        R.string.top_item_extra_event_comment_format_2,
                        prevExtraEvent.title.orEmpty(),
                        team1Score,
                        team2Score
                    )
                }

                IStringVO.Callback { context ->
                    "${mainCommentStringVO.get(context)} ${resStringVO.get(context)}"
                }
            }
        } else {
            mainCommentVO
        }
    }

    /**
     * A null bundle gives a null tournament name and passes a null discipline id to the color
     * lookup.
     */
    fun mapToolbarState(toolbarInfo: EventHeaderUC.ToolbarBundle?) = EventToolbarState(
        tournamentName = toolbarInfo?.tournamentName?.let {
            IStringVO.Plain(it)
        },
        toolbarColor = DisciplineUtils.eventViewColor(toolbarInfo?.disciplineId),
    )

    /**
     * Assembles the header carousel state. When the event is not found, only the header card
     * remains, the picker list is empty and index 0 is selected. Otherwise the list holds the
     * header card, the stats card when shouldShowStatAsTranslationItem holds, the given
     * translation items, and a bet radar card at the end when statistics are placed in the event
     * header.
     */
    fun mapTranslationState(
        headerGeneralInfo: EventHeaderGeneralInfo,
        optMatchCenterDataWrapper: Optional<MatchCenterDataWrapper>,
        translationItems: List<IViewObject>,
        totalPeriodsDuration: Int?,
        pickerInfoBundle: EventPickerInfoBundle,
        eventIsNotFound: Boolean,
        successResultExisted: Boolean,
        audioTranslationState: AudioTranslationState,
        shouldShowAudioLabel: Boolean,
        audioTranslationOnboardingInfo: OnboardingInfo,
        selectedPeriodStats: PeriodStatsData?,
        stats: Map<PeriodStatsData, List<StatItem>>?,
    ): EventHeaderState {
        // The header card is always the first item, the same slot as the event info entry that
        // mapPickerInfoBundle always puts at position 0.
        val items =
            listOf(
                getHeaderCarouselItem(
                    headerGeneralInfo,
                    optMatchCenterDataWrapper,
                    totalPeriodsDuration,
                    eventIsNotFound,
                    successResultExisted
                )
            ).let { defaultList ->
                if (eventIsNotFound) {
                    defaultList
                } else {
                    (if (shouldShowStatAsTranslationItem(
                            headerGeneralInfo,
                            optMatchCenterDataWrapper
                        )
                    ) {
                        defaultList + getStatsTranslationItem(
                            headerGeneralInfo,
                            selectedPeriodStats,
                            stats
                        ) + translationItems
                    } else {
                        defaultList + translationItems
                    }).let {
                        //Вызов bet radar в блоке перевода события
                        val statistic = headerGeneralInfo.statistics
                        // The bet radar card goes last, the same place where mapPickerInfoBundle
                        // adds its bet radar entry.
                        if (statistic != null && statistic.statisticPlace == Statistics.Place.EVENT_HEADER) {
                            it + BetRadarStatisticsVO("bet_radar_statistics_vo", statistic.url)
                        } else {
                            it
                        }
                    }
                }
            }

        // Picker items and the selected position come straight from the bundle unless the event is
        // not found. Pager swiping follows the bundle's auto-scroll flag in both cases.
        return EventHeaderState(
            items = items,
            pickerItems = if (eventIsNotFound) {
                emptyList()
            } else {
                pickerInfoBundle.items
            },
            selectedItemIndex = if (eventIsNotFound) {
                0
            } else {
                pickerInfoBundle.selectedPos
            },
            isPagerSwipeEnabled = pickerInfoBundle.isAutoScroll,
            eventViewAudioTranslationState = EventViewAudioTranslationState(
                audioTranslationState,
                audioTranslationOnboardingInfo,
                shouldShowAudioLabel
            ),
            lineType = headerGeneralInfo.lineType
        )
    }

    /**
     * Picks the finished header when the event is finished, or when it is no longer found but a
     * successful result was loaded before. Because && binds tighter than ||, eventIsNotFound alone
     * does not select it.
     */
    fun getHeaderCarouselItem(
        headerGeneralInfo: EventHeaderGeneralInfo,
        optMatchCenterDataWrapper: Optional<MatchCenterDataWrapper>,
        totalPeriodsDuration: Int?,
        eventIsNotFound: Boolean,
        successResultExisted: Boolean,
    ): IViewObject {
        return when {
            headerGeneralInfo.isEventFinished || eventIsNotFound && successResultExisted -> {
                getFinishedTeamHeader(headerGeneralInfo, optMatchCenterDataWrapper)
            }
            else -> {
                getTeamHeader(
                    headerGeneralInfo,
                    optMatchCenterDataWrapper,
                    totalPeriodsDuration,
                )
            }
        }
    }

    /**
     * Builds the picker entries and a parallel list of keys. Order: event info, stats when shown,
     * one entry per HLS, web or unknown video item, then either the bet radar entry alone, or the
     * match center entries followed by bet radar. Keys list each middle match center item
     * separately even when the picker shows them as one entry. If no entry matches the stored
     * selection, event info is selected.
     */
    fun mapPickerInfoBundle(
        generalInfo: EventHeaderGeneralInfo,
        optMatchCenterDataWrapper: Optional<MatchCenterDataWrapper>,
        translationItems: List<VisualTranslationItem>?,
        optSelectedItem: Optional<EventHeaderUC.SelectedTranslation>,
    ): EventPickerInfoBundle {
        // With no translations at all, the picker is empty and nothing is selected.
        if (generalInfo.areTranslationsNotExist()) {
            return EventPickerInfoBundle(
                items = emptyList(),
                keys = emptyList(),
                selectedPos = null,
                isAutoScroll = false
            )
        }

        // Match center items are split off because they get fixed first, middle and last entries
        // further down. The other items keep their order for the video entries.
        val matchCenterItems = mutableListOf<VisualTranslationItem>()
        val nonMatchCenterItems = mutableListOf<VisualTranslationItem>()
        translationItems?.forEach { item ->
            if (item.translationType is TranslationType.MatchCenter) {
                matchCenterItems.add(item)
            } else {
                nonMatchCenterItems.add(item)
            }
        }
        val pickerItems = mutableListOf<TranslationPickerItem>()
        val keys = mutableListOf<String>()
        val selectedItem = optSelectedItem.toNullable()
        // No stored selection means event info is selected. Auto scroll is on only when a stored
        // selection asks for it.
        val selectedId = selectedItem?.id ?: "picker_id_event_info"
        val isAutoScroll = selectedItem?.isAutoScroll == true
        val isEventSelected = "picker_id_event_info" == selectedId
        val eventItem = TranslationPickerItem.Simple(
            id = "picker_id_event_info",
            translationIcon = IImageVO.Resource(R.drawable.ic_event_header_team_info),
            isSelected = isEventSelected
        )
        pickerItems.add(eventItem)
        keys.add("picker_id_event_info")
        // -1 marks that nothing is selected yet. Each later matching entry overwrites it, so the
        // last match wins.
        var selectedPos = if (eventItem.isSelected) pickerItems.size - 1 else -1

        if (shouldShowStatAsTranslationItem(generalInfo, optMatchCenterDataWrapper)) {
            val statsItem = TranslationPickerItem.Simple(
                id = "picker_id_event_stats",
                translationIcon = IImageVO.Resource(R.drawable.ic_event_header_match_center_statistics),
                isSelected = "picker_id_event_stats" == selectedId
            )
            pickerItems.add(statsItem)
            keys.add(statsItem.id)
            if (statsItem.isSelected) {
                selectedPos = pickerItems.size - 1
            }
        }

        // index counts every non match center item, including types that the filter below skips.
        nonMatchCenterItems.forEachIndexed { index, item ->
            if (item.translationType is TranslationType.Hls ||
                item.translationType is TranslationType.Web ||
                item.translationType is TranslationType.VideoUnknown
            ) {
                // Keys come from the translation type's hash code, so items of equal type share a
                // key and can both be selected. A stored selection made for the unknown video type
                // selects the item at index 0, and only if that item passes the type filter.
                val itemKey = "picker_id_" + item.translationType.hashCode()
                val unknownKey = "picker_id_" + TranslationType.VideoUnknown.hashCode()
                val isSelected = itemKey == selectedId || unknownKey == selectedId && index == 0
                val pickerItem = TranslationPickerItem.Simple(
                    id = itemKey,
                    translationIcon = IImageVO.Resource(R.drawable.ic_event_header_translation),
                    isSelected = isSelected,
                    translationType = item.translationType,
                )
                pickerItems.add(pickerItem)
                keys.add(pickerItem.id)
                if (pickerItem.isSelected) {
                    selectedPos = pickerItems.size - 1
                }
            }
        }

        // Without match center items the bundle is finished here. The bet radar entry uses
        // TranslationType.Statistics in this path but TranslationType.None in the path below.
        if (matchCenterItems.isEmpty()) {
            //Вызов bet radar в карусели радиозон
            val statistics = generalInfo.statistics
            if (statistics != null && statistics.statisticPlace == Statistics.Place.EVENT_HEADER) {
                val betRadarStatItem = TranslationPickerItem.Simple(
                    id = "picker_id_bet_radar_statistics",
                    translationIcon = IImageVO.Resource(R.drawable.ic_event_header_bet_radar_statistics),
                    isSelected = "picker_id_bet_radar_statistics" == selectedId,
                    translationType = TranslationType.Statistics
                )
                pickerItems.add(betRadarStatItem)
                keys.add(betRadarStatItem.id)
                if (betRadarStatItem.isSelected) {
                    selectedPos = pickerItems.size - 1
                }
            }
            // Fallback selection: the event info entry is replaced by a selected copy of itself.
            if (selectedPos == -1) {
                pickerItems[0] = eventItem.copy(isSelected = true)
                selectedPos = 0
            }
            // A lone event info entry is hidden by returning no items, but only when a translation
            // list was passed; keys and selectedPos are still returned.
            return EventPickerInfoBundle(
                items = if (pickerItems.size < 2 && translationItems != null) emptyList() else pickerItems,
                keys = keys,
                selectedPos = selectedPos,
                isAutoScroll = isAutoScroll
            )
        }

        // The first match center item always gets its own picker entry.
        val firstMatchCenterItem = TranslationPickerItem.Simple(
            id = "picker_id_match_center_first",
            translationIcon = IImageVO.Resource(R.drawable.ic_event_header_match_center_translation),
            isSelected = "picker_id_match_center_first" == selectedId,
            translationType = TranslationType.MatchCenter,
        )
        pickerItems += firstMatchCenterItem
        keys.add(firstMatchCenterItem.id)
        if (firstMatchCenterItem.isSelected) {
            selectedPos = pickerItems.size - 1
        }

        // The items between the first and the last form the middle group, which needs at least
        // three match center items. Every middle item gets a key, expanded_0 up to expanded_(n-1),
        // whatever the picker shows for them.
        if (matchCenterItems.size > 2) {
            matchCenterItems.subList(1, matchCenterItems.size - 1).apply {
                indices.forEach { index -> keys.add("picker_id_match_center_expanded_$index") }
                // The group is shown expanded only when the stored selection is one of its keys,
                // that key's index is below the group size, and the group has more than one item.
                // Otherwise a single entry keyed expanded_0 stands for the whole group.
                if (selectedId.startsWith("picker_id_match_center_expanded_")
                    && selectedId.substringAfter("picker_id_match_center_expanded_").toInt() < size
                    && size > 1
                ) {
                    // One child per middle item, titled with its 1-based number.
                    val expandedItems = mapIndexed { index, _ ->
                        val key = "picker_id_match_center_expanded_$index"
                        TranslationPickerItem.Expandable.ExpandedPickerItem(
                            id = key,
                            title = IStringVO.Plain("${index + 1}"),
                            isSelected = selectedId == key
                        )
                    }
                    pickerItems += TranslationPickerItem.Expandable(
                        id = "picker_id_match_center_expanded",
                        items = expandedItems
                    )
                    // The position counts the children as separate slots. Example: event info and
                    // first match center, then the Expandable at index 2 with child 1 selected,
                    // give selectedPos 3, the index of expanded_1 in keys.
                    expandedItems.find { it.isSelected }?.let {
                        selectedPos = pickerItems.size - 1 + expandedItems.indexOf(it)
                    }
                } else {
                    // In the collapsed case the single entry carries key expanded_0 and is
                    // selected only when that exact key is stored.
                    val key = "picker_id_match_center_expanded_0"
                    val isSelected = key == selectedId
                    pickerItems += TranslationPickerItem.Simple(
                        id = key,
                        translationIcon = IImageVO.Resource(R.drawable.ic_event_header_match_center_statistics),
                        isSelected = isSelected,
                    )
                    if (isSelected) {
                        selectedPos = pickerItems.size - 1
                    }
                }
            }
        }

        // A last match center entry exists once there are at least two match center items.
        if (matchCenterItems.size > 1) {
            val lastMatchCenterItem = TranslationPickerItem.Simple(
                id = "picker_id_match_center_last",
                translationIcon = IImageVO.Resource(R.drawable.ic_event_header_match_center_event_log),
                isSelected = "picker_id_match_center_last" == selectedId,
                translationType = TranslationType.MatchCenter,
            )
            pickerItems += lastMatchCenterItem
            keys.add(lastMatchCenterItem.id)
            if (lastMatchCenterItem.isSelected) {
                // This position is taken from keys, which already count every middle item.
                // Example: five match center items, with no stats or video entries, give keys
                // event, first, three middle, last, so the last entry is at 5.
                selectedPos = keys.size - 1
            }
        }

        //Вызов bet radar в карусели радиозон
        val statistics = generalInfo.statistics
        if (statistics != null && statistics.statisticPlace == Statistics.Place.EVENT_HEADER) {
            val betRadarStatItem = TranslationPickerItem.Simple(
                id = "picker_id_bet_radar_statistics",
                translationIcon = IImageVO.Resource(R.drawable.ic_event_header_bet_radar_statistics),
                isSelected = "picker_id_bet_radar_statistics" == selectedId,
                translationType = TranslationType.None
            )
            pickerItems.add(betRadarStatItem)
            keys.add(betRadarStatItem.id)
            if (betRadarStatItem.isSelected) {
                // The middle match-center items beyond their single picker entry are added back
                // so this position uses the same keys-based counting as the entries above.
                val matchCenterCount = if (matchCenterItems.size > 2) {
                    matchCenterItems.subList(1, matchCenterItems.size - 1).size - 1
                } else 0
                // Example: five match center items give a middle group of 3, so 2 extra slots.
                // With picker items event, first, Expandable, last and bet radar (5 items), the
                // position is 5 + 2 - 1 = 6, the index of the bet radar key.
                selectedPos = pickerItems.size + matchCenterCount - 1
            }
        }

        // Same fallback as in the path without match center items.
        if (selectedPos == -1) {
            pickerItems[0] = eventItem.copy(isSelected = true)
            selectedPos = 0
        }

        return EventPickerInfoBundle(
            items = if (pickerItems.size < 2 && translationItems != null) emptyList() else pickerItems,
            keys = keys,
            selectedPos = selectedPos,
            isAutoScroll = isAutoScroll
        )
    }

    /**
     * Collects the meta header, the stats controller state and the mute flag for the translation
     * overlay. The new-feature icon follows whether the stats onboarding should still be shown to
     * the user.
     */
    fun mapTranslationMetaInfo(
        generalInfo: EventHeaderGeneralInfo,
        isTranslationMuted: Boolean,
        selectedPeriodStats: PeriodStatsData?,
        stats: Map<PeriodStatsData, List<StatItem>>?,
        isStatsShown: Boolean,
        statsOnboardingInfo: OnboardingInfo
    ) = EventTranslationMetaInfo(
        metaHeaderState = mapEventLiveMetaHeaderState(
            generalInfo = generalInfo,
            selectedPeriodStats = selectedPeriodStats
        ),
        statsState = mapEventStatisticControllerState(
            selectedPeriodStats = selectedPeriodStats,
            stats = stats,
            isStatsShown = isStatsShown,
            shouldShowNewFeatureIcon = statsOnboardingInfo.shouldBeShownToUser
        ),
        isTranslationMute = isTranslationMuted
    )

    /**
     * Flattens each period's stat rows with mapStatData while keeping the periods in the source
     * map's order. One StatData can yield one or two StatItems.
     */
    fun mapStatsStates(matchCenterData: MatchCenterData): Map<PeriodStatsData, List<StatItem>> =
        matchCenterData.periodStats
            .mapValues { (_, data) ->
                LinkedList<StatItem>().apply {
                    data.forEach { statData -> addAll(statData.mapStatData()) }
                }
            }

    /**
     * Builds the live or upcoming header card. With no second team it builds the single-team card;
     * otherwise it builds the two-team card with both scores, the serving side, penalties and team
     * result history.
     */
    private fun getTeamHeader(
        headerGeneralInfo: EventHeaderGeneralInfo,
        optMatchCenterDataWrapper: Optional<MatchCenterDataWrapper>,
        totalPeriodsDuration: Int?,
    ): IViewObject {
        val matchCenterDataWrapper = optMatchCenterDataWrapper.toNullable()
        // Outdated match center data is drawn at half opacity.
        val alpha = if (matchCenterDataWrapper != null && matchCenterDataWrapper.outdated) {
            0.5f
        } else {
            1f
        }
        return when {
            headerGeneralInfo.team2 == null -> {
                EventSingleTeamVO(
                    additionalInfo = headerGeneralInfo.additionalInfo,
                    team1 = headerGeneralInfo.team1,
                    logoTeam1 = headerGeneralInfo.logoTeam1,
                    eventTime = headerGeneralInfo.eventTime,
                    scores1 = headerGeneralInfo.scores1,
                    isBlocked = headerGeneralInfo.isBlocked,
                    commentExtractor = headerGeneralInfo.commentExtractor,
                    totalPeriodDurationMs = totalPeriodsDuration,
                    matchCenterData = matchCenterDataWrapper?.matchCenterData,
                    isLive = headerGeneralInfo.lineType == LineType.LIVE,
                    viewAlpha = alpha,
                    matchOfTheDay = headerGeneralInfo.extraEventTitle,
                    subscoreComment = headerGeneralInfo.subscoreComment,
                )
            }
            else -> {
                // The score comment is turned off for discipline 1, and missing team result lists
                // become empty lists. Both isLive and showProgress follow whether the line type is
                // LIVE.
                EventFullTeamVO(
                    additionalInfo = headerGeneralInfo.additionalInfo,
                    team1 = headerGeneralInfo.team1,
                    team2 = headerGeneralInfo.team2,
                    iconTeam1 = headerGeneralInfo.logoTeam1,
                    iconTeam2 = headerGeneralInfo.logoTeam2,
                    scores1 = headerGeneralInfo.scores1,
                    scores2 = headerGeneralInfo.scores2,
                    serving = headerGeneralInfo.serving,
                    eventTime = headerGeneralInfo.eventTime,
                    isBlocked = headerGeneralInfo.isBlocked,
                    commentExtractor = headerGeneralInfo.commentExtractor,
                    totalPeriodsDuration = totalPeriodsDuration,
                    overtimeEventCommentsExtractor = headerGeneralInfo.overtimeEventCommentExtractor,
                    matchCenterData = matchCenterDataWrapper?.matchCenterData,
                    showProgress = headerGeneralInfo.lineType == LineType.LIVE,
                    isLive = headerGeneralInfo.lineType == LineType.LIVE,
                    matchCenterOpacity = alpha,
                    extraEventTitle = headerGeneralInfo.extraEventTitle,
                    subscoreComment = headerGeneralInfo.subscoreComment,
                    shouldShowScoreComment = headerGeneralInfo.disciplineId != 1,
                    eventPenaltyVO = headerGeneralInfo.eventPenaltyVO,
                    team1Results = headerGeneralInfo.team1EventsResult ?: emptyList(),
                    team2Results = headerGeneralInfo.team2EventsResult ?: emptyList()
                )
            }
        }
    }

    /**
     * Builds the finished header card. Special scores are shown only when both sides have one;
     * otherwise the numeric scores are shown as text. When scores are not required, none are
     * shown.
     */
    private fun getFinishedTeamHeader(
        headerGeneralInfo: EventHeaderGeneralInfo,
        optMatchCenterDataWrapper: Optional<MatchCenterDataWrapper>,
    ): IViewObject {
        return when {
            headerGeneralInfo.team2 == null -> {
                EventSingleTeamFinishedVO(
                    team1 = headerGeneralInfo.team1,
                    logoTeam1 = headerGeneralInfo.logoTeam1,
                    eventFinishedResult = headerGeneralInfo.commentExtractor?.let {
                        // The single-team card takes its finished label from the comment
                        // extractor's flag, while the two-team card below uses
                        // headerGeneralInfo.isEventFinished.
                        if (it.isEventFinished) {
                            IStringVO.Resource(R.string.event_finished)
                        } else null
                    },
                    scores1 = if (headerGeneralInfo.isScoreNotRequired) {
                        null
                    } else if (headerGeneralInfo.specialScore1 != null && headerGeneralInfo.specialScore2 != null) {
                        IStringVO.Plain(headerGeneralInfo.specialScore1)
                    } else {
                        headerGeneralInfo.score1?.let { IStringVO.Plain(it.toString()) }
                    },
                    matchCenterData = optMatchCenterDataWrapper.toNullable()?.matchCenterData
                )
            }
            else -> {
                // The winner is decided from numeric scores only. Example: 3 and 1 give Team1, 1
                // and 3 give Team2, and 2 and 2 give Draw. A missing score on either side gives
                // null, and special scores never take part.
                val winner = when {
                    headerGeneralInfo.score1 != null && headerGeneralInfo.score2 != null
                        && headerGeneralInfo.score1 > headerGeneralInfo.score2 -> {
                        EventWhoWinnerState.Team1
                    }
                    headerGeneralInfo.score1 != null && headerGeneralInfo.score2 != null
                        && headerGeneralInfo.score1 < headerGeneralInfo.score2 -> {
                        EventWhoWinnerState.Team2
                    }
                    headerGeneralInfo.score1 != null && headerGeneralInfo.score2 != null -> {
                        EventWhoWinnerState.Draw
                    }
                    else -> null
                }
                EventFullTeamFinishedVO(
                    team1 = headerGeneralInfo.team1,
                    team2 = headerGeneralInfo.team2,
                    iconTeam1 = headerGeneralInfo.logoTeam1,
                    iconTeam2 = headerGeneralInfo.logoTeam2,
                    score1 = if (headerGeneralInfo.isScoreNotRequired) {
                        null
                    } else if (headerGeneralInfo.specialScore1 != null && headerGeneralInfo.specialScore2 != null) {
                        IStringVO.Plain(headerGeneralInfo.specialScore1)
                    } else {
                        headerGeneralInfo.score1?.let { IStringVO.Plain(it.toString()) }
                    },
                    score2 = if (headerGeneralInfo.isScoreNotRequired) {
                        null
                    } else if (headerGeneralInfo.specialScore1 != null && headerGeneralInfo.specialScore2 != null) {
                        IStringVO.Plain(headerGeneralInfo.specialScore2)
                    } else {
                        headerGeneralInfo.score2?.let { IStringVO.Plain(it.toString()) }
                    },
                    comment = if (headerGeneralInfo.isEventFinished) {
                        // This card can also be reached for a not-found event that had a
                        // successful result. In that case isEventFinished may be false, and the
                        // comment is then null.
                        IStringVO.Resource(R.string.event_finished)
                    } else null,
                    whoWinnerState = winner,
                    matchCenterData = optMatchCenterDataWrapper.toNullable()?.matchCenterData,
                    eventPenaltyVO = headerGeneralInfo.eventPenaltyVO,
                    subscoreComment = headerGeneralInfo.subscoreComment,
                    extraEventTitle = headerGeneralInfo.extraEventTitle,
                )
            }
        }
    }

    /**
     * Stats card for the carousel: always marked as shown with the given period data, and never
     * with the new-feature icon.
     */
    private fun getStatsTranslationItem(
        generalInfo: EventHeaderGeneralInfo,
        selectedPeriodStats: PeriodStatsData?,
        stats: Map<PeriodStatsData, List<StatItem>>?,
    ): IViewObject = EventStatsVO(
        metaInfo = EventStatsMetaInfo(
            metaHeaderState = mapEventLiveMetaHeaderState(generalInfo, selectedPeriodStats),
            statsState = mapEventStatisticControllerState(
                selectedPeriodStats = selectedPeriodStats,
                stats = stats,
                isStatsShown = true,
                shouldShowNewFeatureIcon = false
            ),
        )
    )

    /**
     * Chooses what the header shows as time: the start time for upcoming events, nothing for
     * penalty shootouts, and otherwise a not-started text, the finished label or the longest live
     * timer.
     */
    private fun extractEventTime(
        lineupData: LineupData,
        dateFormatFactory: IDateFormatFactory
    ): EventTimeState {
        if (lineupData.lineType == LineType.UPCOMING) {
            // An upcoming event without a start time gives Empty.
            return lineupData.mainEvent.startTimeMillis?.let { time ->
                dateFormatFactory.dateTimeWithoutYearVerbal.formatToVO(time)
                    .let(EventTimeState::Upcoming)
            } ?: EventTimeState.Empty
        }

        if ((lineupData.mainEvent.scoreInfo.subscoreData as? EventSubscoreData.ExtraEvent)
                ?.isPenalty == true
        ) {
            return EventTimeState.Empty
        }

        val events = listOf(lineupData.mainEvent) + lineupData.subEvents
        // Picks the event with the largest timer among the main event and its sub-events. Null
        // timers count as 0, and ties keep the earlier event. Example: main event at 0 ms and a
        // sub-event at 300000 ms select the sub-event.
        val liveEvent = events.fold(events.firstOrNull()) { event, current ->
            if ((event?.liveTimer?.timerMillis ?: 0) < (current.liveTimer?.timerMillis ?: 0)) {
                current
            } else {
                event
            }
        }

        // The timer is still null when no event has one.
        val timer = liveEvent?.liveTimer
        val notStartedResult = lineupData.mainEvent.commentExtractor.eventNotStarted
        val isEventFinished = lineupData.mainEvent.commentExtractor.isEventFinished

        // A not-started text wins over the finished flag, which in turn wins over a live timer.
        return when {
            notStartedResult != null -> {
                EventTimeState.NotStarted(IStringVO.Plain(notStartedResult))
            }
            isEventFinished -> {
                EventTimeState.Finished(
                    IStringVO.Resource(R.string.event_finished)
                )
            }
            timer != null -> {
                EventTimeState.Live(timer)
            }
            else -> {
                EventTimeState.Empty
            }
        }
    }

    /**
     * Turns one stat row into display items. Example: '5' and '3' become one item '5:3', while
     * '55.5' and '44.5' become two items with per-team names. A missing second value gives one
     * item with the plain name. Only value1 is checked for '.', ',' or '/'.
     */
    private fun StatData.mapStatData(): List<StatItem> = when {
        value2 == null -> listOf(StatItem(value1, IStringVO.Plain(name)))
        !value1.contains('.') && !value1.contains(',') && !value1.contains('/') ->
            listOf(StatItem("$value1:$value2", IStringVO.Plain(name)))
        else -> arrayOf(
            StatItem(value1, IStringVO.Resource(R.string.event_stats_name_team_1, name)),
            value2?.let { StatItem(it, IStringVO.Resource(R.string.event_stats_name_team_2, name)) }
        ).filterNotNull()
    }

    /**
     * Score text uses both special scores first, then both numeric scores, then score1 alone, else
     * null. Example: score1 2 and score2 1 give '2 : 1'. The live timer is passed only when
     * eventTime is Live.
     */
    private fun mapEventLiveMetaHeaderState(
        generalInfo: EventHeaderGeneralInfo,
        selectedPeriodStats: PeriodStatsData?,
    ): EventLiveMetaHeaderState = EventLiveMetaHeaderState(
        score = when {
            generalInfo.specialScore1 != null && generalInfo.specialScore2 != null -> {
                IStringVO.Plain("${generalInfo.specialScore1} : ${generalInfo.specialScore2}")
            }
            generalInfo.score1 != null && generalInfo.score2 != null ->
                IStringVO.Callback { "${generalInfo.score1} : ${generalInfo.score2}" }
            generalInfo.score1 != null -> IStringVO.Plain(generalInfo.score1.toString())
            else -> null
        },
        teamTitle = generalInfo.teamsTitle,
        comment = generalInfo.commentExtractor?.comment?.let { IStringVO.Plain(it) },
        statsPeriod = selectedPeriodStats?.name?.let { IStringVO.Plain(it) },
        eventTime = (generalInfo.eventTime as? EventTimeState.Live)?.timer,
        isBlocked = generalInfo.isBlocked
    )

    /**
     * statsExists needs a non-empty map, and isShown also needs the shown flag. Period entries are
     * built whenever the flag is set and the map is non-null, with the period equal to the
     * selection marked. Items are the selected period's list, or empty when nothing is selected or
     * the map lacks the key.
     */
    private fun mapEventStatisticControllerState(
        selectedPeriodStats: PeriodStatsData?,
        stats: Map<PeriodStatsData, List<StatItem>>?,
        isStatsShown: Boolean,
        shouldShowNewFeatureIcon: Boolean,
    ): EventStatsState {
        val statsExists = !stats.isNullOrEmpty()
        val isShown = isStatsShown && statsExists
        val periodItems = if (isStatsShown && stats != null) {
            stats.keys.map { period ->
                StatsPeriodPickerItem(
                    statsPeriodData = period,
                    isSelected = period == selectedPeriodStats
                )
            }
        } else {
            emptyList()
        }

        return EventStatsState(
            statsExists = statsExists,
            isShown = isShown,
            periods = periodItems,
            items = stats?.get(selectedPeriodStats) ?: emptyList(),
            shouldShowNewFeatureIcon = shouldShowNewFeatureIcon
        )
    }

    /**
     * Builds the landscape quote groups from the first broadcast table of the catalog config that
     * matches the discipline and line type. Row 0 of the grid holds captions and row 1 holds
     * cells. A caption starts a new group, and cells in the following columns join the latest
     * group until the next caption.
     */
    private fun mapEventHeaderQuotes(
        catalogInstance: FallibleInstance<EventCatalogModel>?,
        lineupInstance: FallibleInstance<LineupData>?,
        quoteStates: Map<CompositeQuoteID, QuoteState>?,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>?,
    ): EventHeaderQuotesState? {
        if (catalogInstance is FallibleInstance.Success
            && lineupInstance is FallibleInstance.Success
        ) {
            val event = lineupInstance.instance.mainEvent
            val catalog = catalogInstance.instance.getActualConfig(
                lineupInstance.instance.disciplineId,
                lineupInstance.instance.lineType ?: LineType.UPCOMING
            )
            val catalogTable = catalog?.tables?.values?.firstOrNull { it.isBroadcastTable }
            if (catalogTable != null) {
                // The column count comes from row 0; rows 0 and 1 are read at the same indices.
                val columnsCount = catalogTable.grid[0].size
                val headers = mutableListOf<String>()
                val quotesCells = mutableMapOf<Int, MutableList<EventCatalogTableCellModel>>()

                // Example: captions ['1X2', null, null, 'Total', null] give group '1X2' with
                // columns 0 to 2 and group 'Total' with columns 3 and 4. Columns before the first
                // caption see lastIndex -1, find no list and are dropped.
                for (index in 0 until columnsCount) {
                    catalogTable.grid[0][index].caption?.also {
                        headers.add(it)
                        quotesCells[headers.lastIndex] = mutableListOf()
                    }
                    quotesCells[headers.lastIndex]?.add(catalogTable.grid[1][index])
                }

                val quotesBlockBundles = mutableListOf<QuoteBlockTranslationBundle>()
                val quotes = event.quotes

                // Lookup by quote id; when ids repeat, the last quote wins.
                val quotesById = quotes.associateBy(
                    keySelector = { quote -> quote.quoteId },
                    valueTransform = { quote -> quote },
                )
                // The counter is shared across all groups and advances only for quotes that are
                // found. The first placed quote gets 0, and the styles alternate over the whole
                // row, not per group.
                var chessColorsCounter = -1
                headers.forEachIndexed { index, header ->
                    val cells = quotesCells[index] ?: emptyList()
                    val quotesList = mutableListOf<QuoteWidgetState<Quote>>()

                    // Cells whose factor id has no quote in the event are skipped. Groups left
                    // empty are never added.
                    cells.forEach { cell ->
                        val quote = quotesById[cell.factorId] ?: return@forEach
                        quotesList.add(
                            mapQuote(
                                quote = quote,
                                cell = cell,
                                quoteStates = quoteStates,
                                quoteChanges = quoteChanges,
                                chessColorCounter = ++chessColorsCounter,
                                mainEvent = event,
                            )
                        )
                    }

                    if (quotesList.isNotEmpty()) {
                        quotesBlockBundles.add(QuoteBlockTranslationBundle(header, quotesList))
                    }
                }

                // Background and outline depend on each group's position among the non-empty
                // groups. The id combines that index with the header text.
                val resQuoteBundles: MutableList<SingleTitleQuoteGroupVO> =
                    quotesBlockBundles.mapIndexed { index, bundle ->
                        val backgroundResources = createQuoteBackgroundResource(
                            quotesBlockBundles,
                            currentIndex = index,
                        )

                        // Middle groups get no outline provider from
                        // createQuoteBackgroundResource, so ViewOutlineProvider.BACKGROUND is used
                        // for them.
                        SingleTitleQuoteGroupVO(
                            id = "event_translation_landscape_${index}_${bundle.header}",
                            quoteGroupState = QuoteGroupState.SingleTitleQuoteGroup(
                                title = bundle.header.asVO(),
                                quotes = bundle.quotes,
                            ),
                            backgroundRes = backgroundResources.backgroundRes,
                            outline = backgroundResources.outline ?: ViewOutlineProvider.BACKGROUND,
                        )
                    }.toMutableList()

                return EventHeaderQuotesState(
                    quotesBlockBundles = resQuoteBundles,
                    isBlocked = event.isBlocked
                )
            }
        }
        return null
    }

    /**
     * Maps one quote to its widget state: formatted name, coefficient text, change, selection and
     * cart flags, combo and independence markers, and the alternating style. The markers come from
     * quote states that belong to the main event or to the quote's event.
     */
    private fun mapQuote(
        quote: QuoteData,
        cell: EventCatalogTableCellModel,
        quoteStates: Map<CompositeQuoteID, QuoteState>?,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>?,
        chessColorCounter: Int,
        mainEvent: EventData,
    ): QuoteWidgetState<Quote> {
        val formattedName = EventCatalogWidgetUtil.getFormattedName(
            caption = cell.caption,
            event = mainEvent,
            quoteParam = quote.param
        )
        // A quote without a recorded change gets NONE for both change fields. A quote without a
        // state gets QuoteState.default().
        val quoteChange = quoteChanges?.get(quote.compositeQuoteId)
            ?: QuoteChange(quote.quoteId, Change.NONE, Change.NONE)
        val quoteState = quoteStates?.get(quote.compositeQuoteId) ?: QuoteState.default()

        // Only states keyed to one of these events, as event id or as parent event id, take part
        // in the flags below.
        val affectedEvents = setOf(mainEvent.eventId) + quote.eventId

        var isIndependent = false
        var isCombo = false
        var hasCombo = false
        // Number of quote states that belong to the affected events
        var matchedCount = 0

        quoteStates?.forEach { entry ->
            if (affectedEvents.contains(entry.key.eventId)
                || affectedEvents.contains(entry.key.parentEventID)
            ) {
                // isIndependent is true only if every matching state lists this quote in its
                // independent bundle for the quote's kind, and isSameParams for that state's
                // values and this quote's values is not true. The first match sets the value;
                // later matches can only clear it.
                isIndependent = if (matchedCount > 0) {
                    isIndependent && entry.value.independentQuoteBundles[quote.eventKindId]?.quoteIDs
                        ?.contains(quote.quoteId) == true && entry.value.independentQuoteBundles[quote.eventKindId]
                        ?.isSameParams(
                            entry.value.values,
                            QuoteValues(
                                quote.paramValue,
                                quote.lowParamValue,
                                quote.highParamValue
                            )
                        ) != true
                } else {
                    entry.value.independentQuoteBundles[quote.eventKindId]?.quoteIDs
                        ?.contains(quote.quoteId) == true && entry.value.independentQuoteBundles[quote.eventKindId]
                        ?.isSameParams(
                            entry.value.values,
                            QuoteValues(
                                quote.paramValue,
                                quote.lowParamValue,
                                quote.highParamValue
                            )
                        ) != true
                }

                // isCombo is true once any matching state lists the quote id among its combo
                // quotes for the quote's kind.
                isCombo = isCombo || (entry.value.comboQuoteIDs[quote.eventKindId]
                    ?: emptySet()).contains(quote.quoteId)

                // hasCombo is true once any matching state has a combo part, factor1 or factor2,
                // with this quote's event id and quote id. Once true, it stays true.
                hasCombo = if (hasCombo) {
                    hasCombo || entry.value.comboParts?.let { parts ->
                        return@let (parts.factor1?.let { factor -> quote.eventId == factor.eventID && quote.quoteId == factor.quoteID } == true
                                || parts.factor2?.let { factor -> quote.eventId == factor.eventID && quote.quoteId == factor.quoteID } == true)
                    } == true
                } else {
                    entry.value.comboParts?.let { parts ->
                        return@let (parts.factor1?.let { factor -> quote.eventId == factor.eventID && quote.quoteId == factor.quoteID } == true
                                || parts.factor2?.let { factor -> quote.eventId == factor.eventID && quote.quoteId == factor.quoteID } == true)
                    } == true
                }

                matchedCount++
            }
        }

        // The payload repeats the computed change, state and flags. styleRes alternates with the
        // shared counter: 0 gives white, 1 black, 2 white again.
        return QuoteWidgetState.Normal(
            name = formattedName?.let { IStringVO.Plain(it) },
            value = IStringVO.Plain(quote.value.asCoefficientString().orEmpty()),
            quoteChange = quoteChange,
            isBlocked = quote.isBlocked,
            isSelected = quoteState.isSelected,
            isIndependent = isIndependent,
            isCombo = isCombo,
            isComboPart = hasCombo,
            isInCart = quoteState.isInCart,
            isFastBetEnabled = quoteState.isFastBetEnabled,
            payload = Quote(
                quote.quoteId,
                quote.eventId,
                null,
                quote.eventKindId,
                quote.value,
                quote.param,
                quote.paramValue,
                quote.isBlocked,
                quoteChange,
                quoteState,
                isIndependent,
                isCombo,
                hasCombo
            ),
            styleRes = if (chessColorCounter % 2 == 0) {
                R.style.Widget_Meldalor_Quote_EventHeader_White
            } else {
                R.style.Widget_Meldalor_Quote_EventHeader_Black
            },
            marketHeader = IStringVO.Plain("")
        )
    }

    /**
     * Picks background and outline from the group's place in the row. A single group is rounded
     * all round, the first group on the left, the last on the right, and middle groups get the
     * parallel background with no outline. Example: three groups give left, parallel, right.
     */
    private fun createQuoteBackgroundResource(
        quotes: MutableList<QuoteBlockTranslationBundle>,
        currentIndex: Int
    ): QuoteBackgroundResource {

        val fullOutlineProvider = QuoteGroupFullOutlineProvider(ISizeVO.Dimen(R.dimen.line_quote_group_radius))
        val leftOutlineProvider = QuoteGroupLeftOutlineProvider(ISizeVO.Dimen(R.dimen.line_quote_group_radius))
        val rightOutlineProvider = QuoteGroupRightOutlineProvider(ISizeVO.Dimen(R.dimen.line_quote_group_radius))

        return when {
            quotes.size == 1 -> QuoteBackgroundResource(R.drawable.bg_eventheader_quote_group_set_full, fullOutlineProvider)
            currentIndex == 0 -> QuoteBackgroundResource(R.drawable.bg_eventheader_quote_group_set_left, leftOutlineProvider)
            currentIndex == quotes.lastIndex -> QuoteBackgroundResource(R.drawable.bg_eventheader_quote_group_set_right, rightOutlineProvider)
            else -> QuoteBackgroundResource(R.drawable.bg_eventheader_quote_group_set_parallel, null)
        }
    }

    /**
     * Если есть статистика и событие в live то отображаем как перевод
     * В остальных случаях как обычно
     */
    private fun shouldShowStatAsTranslationItem(
        headerGeneralInfo: EventHeaderGeneralInfo,
        optMatchCenterDataWrapper: Optional<MatchCenterDataWrapper>
    ): Boolean {
        // A null translation info, one with an unknown provider, a finished event or missing
        // period stats each keep stats out of the carousel and the picker.
        if (headerGeneralInfo.isEventFinished.not() &&
            headerGeneralInfo.translationInfo?.hasUnknownProvider == false &&
            optMatchCenterDataWrapper.toNullable()?.matchCenterData?.periodStats?.isNotEmpty() == true
        ) {
            return true
        }
        return false
    }

    /**
     * Pairs a drawable resource with an optional outline provider. Null makes the caller fall back
     * to ViewOutlineProvider.BACKGROUND.
     */
    private class QuoteBackgroundResource(
        val backgroundRes: Int,
        val outline: ViewOutlineProvider?
    )

    /**
     * One caption from row 0 of the broadcast table, with the widget states of the quotes found
     * under it. Only non-empty groups are created.
     */
    private class QuoteBlockTranslationBundle(val header: String, quotes: List<QuoteWidgetState<Quote>>) {
        val quotes = quotes
    }
}
