/*
 * Builds the rows shown for a user's event subscriptions and the data used to refresh them later.
 * getSubscriptionStream reacts to each change in the subscription map by loading live events,
 * upcoming events and team logos together on the io scheduler. Its result feeds the public map,
 * which unwraps the three resources and stops early with a loading or problem row. Otherwise the
 * private map groups subscriptions by tournament and emits header, divider, event and quote rows,
 * then a footer or an empty-state row. getUpdateBundle separately flattens quotes, scores and
 * events from fresh event lists; the object keeps no state between calls.
 */
package com.meldalor.subscription.impl.ui.util

import com.solrerix.core.common.data.Tuple4
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.IImageVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.betting.api.domain.data.QuoteUpdate
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.async.ISchedulerProvider
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.commons.ext.wrapIntoResource
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.LineEventData
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.logo.ILogoMapper
import com.meldalor.core.sportbook.api.logo.ILogoRepository
import com.meldalor.core.sportbook.api.logo.data.CountryFlag
import com.meldalor.core.sportbook.api.logo.data.FullTeamLogos
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.core.sportbook.api.quote.domain.LineQuoteData
import com.meldalor.core.sportbook.api.scorechange.CompositeScoreInfo
import com.meldalor.core.sportbook.api.scorechange.ScoreInfo
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.sportbook.commons.event.repository.ILineEventRepository
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO
import com.meldalor.core.sportbook.impl.fon.quotes.mapper.QuoteGroupMapper
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.api.domain.model.CouponState
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.meldalor.line.impl.fon.ui.vo.LineTournamentVO
import com.meldalor.subscription.api.domain.data.EventSubscription
import com.meldalor.subscription.api.domain.usecase.IEventSubscriptionUC
import com.meldalor.subscription.commons.ui.data.EventSubscriptionCouponHistoryStatuses
import com.meldalor.subscription.commons.ui.data.EventSubscriptionInfoBundle
import com.meldalor.subscription.commons.ui.data.EventSubscriptionState
import com.meldalor.subscription.commons.ui.data.EventSubscriptionUpdateBundle
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionEventVO
import com.meldalor.subscription.commons.ui.vo.EventSubscriptionFinishedEventVO
import com.meldalor.subscription.impl.R
import com.meldalor.subscription.impl.ui.data.EventSubscriptionProblemStateAction

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Singles

import java.util.LinkedList

/**
 * Holds no fields; every function works only on its arguments and on collections it creates
 * itself.
 */
object EventSubscriptionVMUtil {

    /**
     * Rows come out grouped by tournament. Tournaments appear in the order their first
     * subscription appears in subscriptions, and events inside a tournament keep their input
     * order, because mutableMapOf keeps insertion order. The result pairs the adapter rows with
     * the subscriptions that were drawn as finished.
     */
    private fun map(
        dateFormatFactory: IDateFormatFactory,
        subscriptions: List<EventSubscription>,
        liveEvents: List<LineEventData>,
        lineEvents: List<LineEventData>,
        logos: Map<Int, TeamLogo>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        scoreChanges: Map<Int, CompositeScoreInfo>,
        appFeatures: IAppFeatures,
        logoMapper: ILogoMapper,
        couponHistoryItems: List<CouponHistoryItemVO>,
        subscriptionAvailability: Boolean,
        lang: String,
        footerState: FooterState,
        flagsByTeamIds: Map<Int, CountryFlag>
    ): EventSubscriptionInfoBundle {
        // Only subscriptions whose event is missing from both event lists are added to data, so it
        // ends up holding just the rows drawn as finished.
        val adapterList = LinkedList<IViewObject>()
        val data = LinkedList<EventSubscription>()

        // A fresh mapper is built on every call, so quote rows are always produced with the
        // current appFeatures.
        val quoteGroupMapper = QuoteGroupMapper(dateFormatFactory, appFeatures)

        // When several subscriptions share a tournament id, the name from the last one wins.
        val tournamentNames = mutableMapOf<Int, String>()
        // associateBy keeps the last event for a repeated eventId. Lookups below are by the
        // subscription's eventId.
        val liveEventsMap = liveEvents.associateBy { it.eventId }
        val lineEventsMap = lineEvents.associateBy { it.eventId }

        // Each list here is created and filled in the same step, so it never reaches the loop
        // below empty.
        val subscriptionsMap = mutableMapOf<Int, MutableList<EventSubscription>>()

        for (subscription in subscriptions) {
            tournamentNames[subscription.tournamentId] = subscription.tournamentName
            subscriptionsMap
                .getOrPut(subscription.tournamentId) { mutableListOf() }
                .add(subscription)
        }


        // Makes sure the separator between tournament blocks goes only before the second and later
        // blocks, never above the first.
        var isFirst = true

        for ((tournamentId, eventSubscriptions) in subscriptionsMap) {
            // The whole tournament block uses the discipline of its first subscription. This
            // drives both the colour strip and the score-change check further down.
            val disciplineId = eventSubscriptions.firstOrNull()?.disciplineId ?: -1

            // Between two tournaments the separator is three rows: a 1dp grey line, a 12dp gap and
            // another 1dp grey line. Each row id carries the tournament id so the ids stay
            // distinct.
            if (!isFirst) {
                adapterList
                    .add(
                        DividerVO.Horizontal(
                            "divider_top_${tournamentId}",
                            IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                            height = ISizeVO.Dip(1)
                        )
                    )
                
                adapterList
                    .add(
                        DividerVO.Horizontal(
                            "divider_space_${tournamentId}",
                            height = ISizeVO.Dip(12)
                        )
                    )

                adapterList
                    .add(
                        DividerVO.Horizontal(
                            "divider_bottom_${tournamentId}",
                            IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                            height = ISizeVO.Dip(1)
                        )
                    )
            }

            // This is set after the header check, so every block after the first gets the
            // separator.
            isFirst = false

            // Add tournament view object

            adapterList.add(
                LineTournamentVO(
                    "tournament_$tournamentId",
                    tournamentId,
                    tournamentNames[tournamentId].orEmpty().asVO(),
                    true
                )
            )

            // A 2dp strip under the tournament header, coloured by the tournament's discipline.
            adapterList.add(
                DividerVO.Horizontal(
                    "tournament_discipline_divider_$tournamentId",
                    DisciplineUtils.indicatorColor(disciplineId),
                    height = ISizeVO.Dip(2)
                )
            )


            // Add all events

            val lastIndex = eventSubscriptions.lastIndex

            // The index is used only to skip the divider after the last event of the tournament.
            for ((index, eventSubscription) in eventSubscriptions.withIndex()) {
                val lineEvent = lineEventsMap[eventSubscription.eventId]
                val liveEvent = liveEventsMap[eventSubscription.eventId]

                // If an id is present in both lists, the lineEvents entry is preferred over the
                // live one.
                val event = lineEvent ?: liveEvent

                // No loaded event exists, so the row is built only from data stored in the
                // subscription itself. That includes its team ids, names and the logos looked up
                // for those ids.
                if (event == null) {
                    val fullTeamLogos = logoMapper.getFullTeamLogos(eventSubscription.disciplineId, eventSubscription.team1Id, logos[eventSubscription.team1Id], eventSubscription.team2Id, logos[eventSubscription.team2Id])

                    adapterList.add(EventSubscriptionFinishedEventVO(
                        "event_${eventSubscription.eventId}",
                        eventSubscription.eventId,
                        fullTeamLogos.logoTeam1,
                        fullTeamLogos.logoTeam2,
                        IStringVO.Plain(eventSubscription.team1Name),
                        eventSubscription.team2Name?.let { IStringVO.Plain(it) },
                        eventSubscription
                    ))
                    // Only finished rows are recorded here; rows for loaded events are not added
                    // to data.
                    data.add(eventSubscription)
                } else {

                    // A non-null value here takes priority over every other time state below.
                    val eventNotStarted = event.commentExtractor.getEventNotStarted()

                    // The two-team path is used only when both ids and both names are present and
                    // isNotMatch is false. Otherwise the single-team branch below is used.
                    val fullTeamLogos =
                        if (
                            event.team1Id != null &&
                            event.team2Id != null &&
                            event.team1 != null &&
                            event.team2 != null &&
                            !event.isNotMatch
                        ) {
                            // takeIf drops the team logos unless both sides have one, so a
                            // half-filled pair never reaches the choice below.
                            logoMapper
                                .getFullTeamLogos(
                                    event.disciplineId,
                                    event.team1Id,
                                    logos[event.team1Id],
                                    event.team2Id,
                                    logos[event.team2Id],
                                    IColorVO.Attribute(R.attr.color_white_100)
                                )
                                .takeIf { teamLogos ->
                                    teamLogos.logoTeam1 != null && teamLogos.logoTeam2 != null
                                }
                                .let { teamLogos ->
                                    val countryFlag1 = flagsByTeamIds[event.team1Id]
                                    val countryFlag2 = flagsByTeamIds[event.team2Id]

                                    // Region logos are built from the country flags of both teams,
                                    // and either flag may be absent.
                                    val regionLogos = logoMapper.getFullRegionLogos(
                                        event.disciplineId,
                                        countryFlag1,
                                        countryFlag2
                                    )

                                    // Region logos win only when both teams ask for region flags.
                                    // For example, if team1 asks and team2 does not, team logos
                                    // are used and region logos serve only as the fallback.
                                    if ((event.team1UseRegionFlag == true) && (event.team2UseRegionFlag == true)) {
                                        regionLogos ?: teamLogos
                                    } else {
                                        teamLogos ?: regionLogos
                                    }
                                }
                        } else {
                            // Single-team or non-match events show only team1's logo, with an
                            // empty second slot.
                            val teamLogos = logoMapper
                                .getStrictTeamLogo(event.disciplineId, event.team1Id, logos[event.team1Id])
                                ?.let { FullTeamLogos(it, null) }

                            // The fallback is team1's flag URL, placed in the first slot only.
                            val regionLogos = flagsByTeamIds[event.team1Id]
                                ?.logoSuggestedUrl
                                ?.let { FullTeamLogos(IImageVO.Url(it), null) }

                            // Only team1UseRegionFlag decides the order here, because no second
                            // team is shown.
                            if (event.team1UseRegionFlag == true) {
                                regionLogos ?: teamLogos
                            } else {
                                teamLogos ?: regionLogos
                            }
                        }

                    val liveTimer = event.liveTimer

                    // The checks run in this order, and the first match wins: a not-started
                    // comment, then finished, then a live timer, then live with no timer, and
                    // finally upcoming.
                    val eventTimeState = when {
                        eventNotStarted != null -> {
                            EventTimeState.NotStarted(eventNotStarted.asVO())
                        }
                        event.commentExtractor.isEventFinished -> {
                            EventTimeState.Finished(IStringVO.Resource(R.string.event_finished))
                        }
                        liveTimer != null -> {
                            // While a penalty state exists, the timer is hidden and the penalty
                            // row takes its place.
                            if (event.penaltyState != null) {
                                EventTimeState.Empty
                            } else {
                                EventTimeState.Live(liveTimer)
                            }
                        }
                        // A live event with no timer shows no time at all, rather than a start
                        // date.
                        event.lineType == LineType.LIVE -> {
                            EventTimeState.Empty
                        }
                        else -> {
                            // If the start time is missing, the upcoming state still shows, but
                            // with an empty string.
                            EventTimeState.Upcoming(
                                event
                                    .startTimestampMillis
                                    ?.let {
                                        dateFormatFactory.dateTimeFullStringMonthWithoutYearVerbal.formatToVO(it)
                                    }
                                    ?: emptyStringVO()
                            )
                        }
                    }

                    val penaltyState = event.penaltyState

                    // The penalty view is built only when the event has a penalty state.
                    val eventPenaltyState = penaltyState?.let { eventPenaltyState ->
                        val shootoutPenaltyCount =
                            if (appFeatures.shootoutsSettings.sportIds.contains(event.disciplineId)) {
                                // Disciplines listed in shootoutsSettings.sportIds get 5 shootout
                                // slots and all others get 0. The same count goes to both teams'
                                // mappers and to the view object.
                                5
                            } else {
                                0
                            }

                        EventPenaltyVO(
                            with(PenaltyMapper) { eventPenaltyState.team1PenaltyState.toTeamPenaltyVO(shootoutPenaltyCount) },
                            with(PenaltyMapper) { eventPenaltyState.team2PenaltyState.toTeamPenaltyVO(shootoutPenaltyCount) },
                            eventPenaltyState.penaltiesCount.orEmpty().asVO(),
                            shootoutPenaltyCount
                        )
                    }

                    // Score changes are shown only for tournaments of discipline 1
                    val scoreChange = scoreChanges[eventSubscription.eventId]?.takeIf {
                        // This compares the tournament-level disciplineId taken from the first
                        // subscription, not event.disciplineId.
                        disciplineId == 1
                    }?.let {
                        // Previous and current values are passed per team, and special scores are
                        // carried alongside the main scores.
                        EventScoreChangeVO(
                            it.eventId,
                            TeamScoreChangeVO(it.team1PreviousScore, it.team1CurrentScore, it.team1PreviousSpecialScore, it.team1CurrentSpecialScore),
                            TeamScoreChangeVO(it.team2PreviousScore, it.team2CurrentScore, it.team2PreviousSpecialScore, it.team2CurrentSpecialScore)
                        )
                    }

                    // Prefetch info points to the parent event when there is one. Team1 falls back
                    // to the event name. Scores are dropped when isScoreNotRequired is set or when
                    // the text is not a whole number. The score list uses extraEventScore as a
                    // one-item list when present, otherwise eventScore, and is null when
                    // isScoreNotRequired is set. Match centre and video flags need a live event
                    // whose time state is neither not-started nor finished. Match of the day
                    // applies only to upcoming events, and a row is clickable unless noEventView
                    // is set or the event is finished.
                    adapterList.add(EventSubscriptionEventVO(
                        "event_${event.eventId}",
                        EventPrefetchInfo(
                            eventId = event.parentEventId ?: event.eventId,
                            disciplineId = event.disciplineId,
                            eventName = event.name,
                            team1 = event.team1 ?: event.name,
                            team2 = event.team2,
                            score1 = if (event.isScoreNotRequired) null else event.score1?.toIntOrNull(),
                            score2 = if (event.isScoreNotRequired) null else event.score2?.toIntOrNull(),
                            serving = event.serving,
                            tournamentName = event.tournamentName,
                            tournamentId = event.tournament.id,
                            translationInfo = event.translationInfo,
                            isFinished = event.isFinished,
                            lineType = event.lineType,
                            hasCyberSportStatistics = event.hasCyberSportStatistics
                        ),
                        event.disciplineId,
                        event.eventId,
                        fullTeamLogos?.logoTeam1,
                        fullTeamLogos?.logoTeam2,
                        IStringVO.Plain(event.team1 ?: event.name),
                        event.team2?.let { IStringVO.Plain(it) },
                        if (event.isScoreNotRequired) null else event.extraEventScore?.let { listOfNotNull(it) } ?: event.eventScore,
                        eventTimeState,
                        event.commentExtractor,
                        event.overtimeEventCommentsExtractor,
                        eventPenaltyState,
                        mapExtraEventComment(event),
                        event.namePrefix,
                        event.isBlocked,
                        couponHistoryItems.getHistoryStatuses(event.eventId, event.parentEventId),
                        EventSubscriptionState.Available(eventSubscription, subscriptionAvailability),
                        isWillBeLive = (event.lineType == LineType.UPCOMING) && event.isWillBeLive,
                        eventScoreChangeVO = scoreChange,
                        isMatchCenterExist = event.lineType == LineType.LIVE && event.translationInfo.hasMatchCenterStream && eventTimeState !is EventTimeState.NotStarted && eventTimeState !is EventTimeState.Finished,
                        isTranslationExist = event.lineType == LineType.LIVE && event.translationInfo.hasVideoStream && eventTimeState !is EventTimeState.NotStarted && eventTimeState !is EventTimeState.Finished,
                        isAudioTranslationExist = event.translationInfo.hasAudioStream,
                        hasStatistics = appFeatures.eventStatistics.isEnabled && event.hasStatistics,
                        isMatchOfTheDay = event.isMatchOfTheDay && event.lineType == LineType.UPCOMING,
                        isClickable = !event.noEventView && !event.isFinished
                    ))

                    // Quote rows use the same quoteChanges and quoteStates maps for every event in
                    // this pass.
                    val quoteGroupVO = quoteGroupMapper.mapSubcategoryDomainToQuoteGroupVO(
                        event.subcategories,
                        event.eventId,
                        event.isBlocked,
                        quoteChanges,
                        quoteStates
                    )

                    // A null result means the event has no quote group to show, so no row is
                    // added.
                    if (quoteGroupVO != null) {
                        adapterList.add(quoteGroupVO)
                    }
                }

                // A padded divider sits between events of the same tournament. None follows the
                // last event, because the tournament separator or the closing line comes next.
                if (index != lastIndex) {
                    adapterList.add(
                        DividerVO.Horizontal(
                            "divider_between_${eventSubscription.eventId}",
                            IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                            IColorVO.Attribute(R.attr.color_bg_content_100),
                            height = ISizeVO.Dip(1),
                            paddingStart = ISizeVO.Dip(16),
                            paddingEnd = ISizeVO.Dip(16)
                        )
                    )
                }
            }
        }

        // The list is empty only when subscriptions is empty, because every tournament adds at
        // least a header row.
        if (adapterList.isNotEmpty()) {
            adapterList.add(
                DividerVO.Horizontal(
                    "last_divider_favorite",
                    IColorVO.Attribute(R.attr.color_bg_grey_500_20),
                    height = ISizeVO.Dip(1)
                )
            )
            
            // The footer is added only in the Enabled state, together with its own top divider.
            if (footerState is FooterState.Disabled) {
                // Do nothing
            } else if (footerState is FooterState.Enabled) {
                adapterList.addAll(footerState.toVoWithTopDivider())
            }
        } else {
            // With no subscriptions, a single empty-state row replaces the list, and its button
            // carries ACTION_POPULARS.
            adapterList.add(
                ProblemStateVO(
                    title = IStringVO.Resource(R.string.favourites_empty_title),
                    description = IStringVO.Resource(R.string.favourites_empty_description),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.general_populars),
                    action = EventSubscriptionProblemStateAction.ACTION_POPULARS
                )
            )
        }

        return EventSubscriptionInfoBundle(adapterList, data)
    }

    /**
     * Gives a comment only for live events that have an extra score. The main-time part comes from
     * the first eventScore entry and uses a titled or untitled format. When prevExtraEventScore
     * also exists, both parts are joined with a space. An untitled previous score is written as
     * plain text, for example 2 and 1 become "2-1". Without a previous score, the main-time
     * comment is returned alone, and it is null when eventScore is empty or null.
     */
    private fun mapExtraEventComment(event: LineEventData): IStringVO? =
        if (event.lineType != LineType.LIVE || event.extraEventScore == null) {
            null
        } else {
            val mainTimeScore = event.eventScore?.firstOrNull()

            val prevExtraEventScore = event.prevExtraEventScore

            val mainTimeComment = mainTimeScore
                ?.let {
                    val scoreTeam1 = it.scoreTeam1
                    val scoreTeam2 = it.scoreTeam2

                    if (it.title.isNullOrBlank()) {
                        IStringVO.Resource(R.string.top_item_extra_event_comment_no_overtime_format, scoreTeam1, scoreTeam2)
                    } else {
                        IStringVO.Resource(R.string.top_item_extra_event_comment_format_2, it.title, scoreTeam1, scoreTeam2)
                    }
                }

            prevExtraEventScore
                ?.let { prevScore ->
                    mainTimeComment
                        ?.let { nonNullMainTimeComment ->
                            val scoreTeam1 = prevScore.scoreTeam1
                            val scoreTeam2 = prevScore.scoreTeam2

                            val prevExtraEventComment =
                                if (prevScore.title.isNullOrBlank()) {
                                    "$scoreTeam1-$scoreTeam2".asVO()
                                } else {
                                    IStringVO.Resource(R.string.top_item_extra_event_comment_format_2, prevScore.title, scoreTeam1, scoreTeam2)
                                }

                            // The joined text is built lazily from the context, so both resource
                            // strings are resolved only when the row is drawn.
                            IStringVO.Callback { context ->
                                "${nonNullMainTimeComment.get(context)} ${prevExtraEventComment.get(context)}"
                            }
                        }
                }
                ?: mainTimeComment
        }

    /**
     * A coupon matches when any of its bets has an event id or root event id equal to eventId or
     * parentEventId. Only the first three matching coupons become statuses, and the rest are
     * reported as a counter. For example, five matching coupons give three statuses and a counter
     * of 2, while three or fewer give a null counter. The function returns null when nothing
     * matches.
     */
    private fun List<CouponHistoryItemVO>.getHistoryStatuses(eventId: Int, parentEventId: Int?): EventSubscriptionCouponHistoryStatuses? {
        val statuses = mutableListOf<EventSubscriptionCouponHistoryStatuses.Status>()

        this
            .filter {
                it.bets.any { bet ->
                    ((bet.eventId == eventId) || (bet.rootEventID == parentEventId)) || ((bet.rootEventID == eventId) || (bet.eventId == parentEventId))
                }
            }
            .let {
                val limitedHistoryItems = it.take(3)

                for (index in 0 until limitedHistoryItems.size) {
                    statuses.add(
                        when (limitedHistoryItems[index].state) {
                            // WON and LOST map directly, and every other coupon state is shown as
                            // uncalculated.
                            CouponState.WON -> EventSubscriptionCouponHistoryStatuses.Status.WON
                            CouponState.LOST -> EventSubscriptionCouponHistoryStatuses.Status.LOST
                            else -> EventSubscriptionCouponHistoryStatuses.Status.UNCALCULATED
                        }
                    )
                }

                val counter = if (it.size > 3) {
                    it.size - 3
                } else {
                    null
                }

                return@let counter
            }
            .let {counter ->
                return if (statuses.isEmpty()) {
                    null
                } else {
                    EventSubscriptionCouponHistoryStatuses(statuses, counter)
                }
            }
    }


    /**
     * Unwraps live events, then line events, then coupon history, then logos. The first live, line
     * or logo resource that is not a success returns a one-row bundle straight away, so for
     * example a loading live list hides an error in line events. Coupon history never stops the
     * mapping: only the Data state supplies items, and every other state leaves the list empty.
     */
    fun map(
        dateFormatFactory: IDateFormatFactory,
        subscriptions: List<EventSubscription>,
        liveEventsResource: Resource<out List<LineEventData>>,
        lineEventsResource: Resource<out List<LineEventData>>,
        logosResource: Resource<out Map<Int, TeamLogo>>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        quoteStates: Map<CompositeQuoteID, QuoteState>,
        scoreChanges: Map<Int, CompositeScoreInfo>,
        appFeatures: IAppFeatures,
        logoMapper: ILogoMapper,
        couponHistoryState: CouponHistoryState,
        subscriptionAvailability: Boolean,
        lang: String,
        footerState: FooterState,
        flagsByTeamIds: Map<Int, CountryFlag>
    ): EventSubscriptionInfoBundle {
        // Any resource that is not Loading, Error or Failure is cast to Success here. The same
        // rule applies to the two checks below.
        val liveEventsList = when (liveEventsResource) {
            is Resource.Loading -> return EventSubscriptionInfoBundle.wrap(LoadingVO)
            is Resource.Error -> return EventSubscriptionInfoBundle.wrap(liveEventsResource.getErrorData().toProblemStateVO())
            is Resource.Failure -> return EventSubscriptionInfoBundle.wrap(liveEventsResource.getErrorData().toProblemStateVO())
            else -> (liveEventsResource as Resource.Success).data
        }

        val lineEventsList = when (lineEventsResource) {
            is Resource.Loading -> return EventSubscriptionInfoBundle.wrap(LoadingVO)
            is Resource.Error -> return EventSubscriptionInfoBundle.wrap(lineEventsResource.getErrorData().toProblemStateVO())
            is Resource.Failure -> return EventSubscriptionInfoBundle.wrap(lineEventsResource.getErrorData().toProblemStateVO())
            else -> (lineEventsResource as Resource.Success).data
        }

        var couponHistoryItems: List<CouponHistoryItemVO> = emptyList()
        when (couponHistoryState) {
            CouponHistoryState.NotAuthorize -> {}
            CouponHistoryState.Loading -> EventSubscriptionInfoBundle.wrap(LoadingVO)
            is CouponHistoryState.Data -> couponHistoryItems = couponHistoryState.items
            is CouponHistoryState.Error -> {}
            CouponHistoryState.Empty -> {}
            CouponHistoryState.EmptyFilter -> {}
        }

        // Logos are checked last, so a logo error is shown only when both event lists loaded.
        val logosMap = when (logosResource) {
            is Resource.Loading -> return EventSubscriptionInfoBundle.wrap(LoadingVO)
            is Resource.Error -> return EventSubscriptionInfoBundle.wrap(logosResource.getErrorData().toProblemStateVO())
            is Resource.Failure -> return EventSubscriptionInfoBundle.wrap(logosResource.getErrorData().toProblemStateVO())
            else -> (logosResource as Resource.Success).data
        }

        return map(
            dateFormatFactory = dateFormatFactory,
            subscriptions = subscriptions,
            liveEvents = liveEventsList,
            lineEvents = lineEventsList,
            logos = logosMap,
            quoteChanges = quoteChanges,
            quoteStates = quoteStates,
            scoreChanges = scoreChanges,
            appFeatures = appFeatures,
            logoMapper = logoMapper,
            couponHistoryItems = couponHistoryItems,
            subscriptionAvailability = subscriptionAvailability,
            lang = lang,
            footerState = footerState,
            flagsByTeamIds = flagsByTeamIds
        )
    }


    /**
     * Quotes are merged from live events first and line events second, so a line quote overwrites
     * a live one with the same composite id. Scores come only from live events. In eventsData,
     * line events override live events that share an id. The last argument is the plain
     * concatenation, with live events first.
     */
    fun getUpdateBundle(liveEvents: List<LineEventData>, lineEvents: List<LineEventData>): EventSubscriptionUpdateBundle {
        val quotesChangesLiveEvents = grabQuotesMap(liveEvents)
        val quotesChangesLineEvents = grabQuotesMap(lineEvents)


        val quotesData = mutableMapOf<CompositeQuoteID, LineQuoteData>().apply {
            putAll(quotesChangesLiveEvents.first)
            putAll(quotesChangesLineEvents.first)
        }

        val scoresData = mutableMapOf<Int, ScoreInfo>().apply {
            putAll(grabScoresMap(liveEvents))
        }

        val liveEventsMap = liveEvents.associateBy { it.eventId }
        val lineEventMap = lineEvents.associateBy { it.eventId }

        val eventsData = liveEventsMap + lineEventMap

        return EventSubscriptionUpdateBundle(quotesData, scoresData, eventsData, liveEvents + lineEvents)
    }

    /**
     * Quotes whose eventId or quoteId is 0 are skipped. In the map, the last quote with a given
     * composite id wins. Each update is tagged with the id of the event that holds the
     * subcategory, which can differ from the quote's own eventId.
     */
    private fun grabQuotesMap(events: List<LineEventData>): Pair<Map<CompositeQuoteID, LineQuoteData>, List<QuoteUpdate<LineQuoteData>>> {
        val data = mutableMapOf<CompositeQuoteID, LineQuoteData>()
        val updates = mutableListOf<QuoteUpdate<LineQuoteData>>()

        for (event in events) {
            for (subcategory in event.subcategories) {
                for (quote in subcategory.quotes) {
                    if ((quote.eventId != 0) && (quote.quoteId != 0)) {
                        updates.add(QuoteUpdate(event.eventId, quote))
                        data[quote.getCompositeQuoteId()] = quote
                    }
                }
            }
        }

        return data to updates
    }

    /**
     * Only the first eventScore entry is read, and both of its sides must parse as whole numbers,
     * or the event gets no entry at all. A parsable extra score replaces each side on its own. For
     * example, main "1"/"0" with extra "3"/"x" gives 3 and 0. Special scores come from the extra
     * score first and fall back to the main one.
     */
    private fun grabScoresMap(events: List<LineEventData>): Map<Int, ScoreInfo> =
        mutableMapOf<Int, ScoreInfo>().apply {
            for (event in events) {
                val eventId = event.eventId

                val scoreTeam1 = event.eventScore?.getOrNull(0)?.scoreTeam1?.toIntOrNull()
                val scoreTeam2 = event.eventScore?.getOrNull(0)?.scoreTeam2?.toIntOrNull()

                val extraEventScoreTeam1 = event.extraEventScore?.scoreTeam1?.toIntOrNull()
                val extraEventScoreTeam2 = event.extraEventScore?.scoreTeam2?.toIntOrNull()

                val specialScoreTeam1 = event.extraEventScore?.specialScoreTeam1 ?: event.eventScore?.getOrNull(0)?.specialScoreTeam1
                val specialScoreTeam2 = event.extraEventScore?.specialScoreTeam2 ?: event.eventScore?.getOrNull(0)?.specialScoreTeam2

                if (scoreTeam1 != null && scoreTeam2 != null) {
                    this[eventId] = ScoreInfo(
                        eventId = eventId,
                        team1Score = extraEventScoreTeam1 ?: scoreTeam1,
                        team2Score = extraEventScoreTeam2 ?: scoreTeam2,
                        team1SpecialScore = specialScoreTeam1,
                        team2SpecialScore = specialScoreTeam2
                    )
                }
            }
        }

    /**
     * All four fields form the key, so quotes that differ only in paramValue are kept apart.
     */
    private fun LineQuoteData.getCompositeQuoteId(): CompositeQuoteID =
        CompositeQuoteID(eventId, quoteId, eventKindID, paramValue)


    /**
     * Each emission of the subscription map is turned into event ids from its keys and logo ids
     * from both teams of every value. A set is used for logo ids, so a team that appears twice is
     * requested once. switchMapSingle drops a load still in flight when a newer map arrives, so
     * only results for the latest subscriptions are emitted. The fourth tuple slot carries the
     * subscriptions that the loaded data belongs to.
     */
    fun getSubscriptionStream(
        eventSubscriptionUC: IEventSubscriptionUC,
        lineEventRepository: ILineEventRepository,
        logoRepository: ILogoRepository,
        schedulersProvider: ISchedulerProvider,
        lang: String
    ): Observable<Tuple4<Resource<List<LineEventData>>, Resource<List<LineEventData>>, Resource<Map<Int, TeamLogo>>, List<EventSubscription>>> = eventSubscriptionUC
        .rxEventSubscriptions
        .map {
            Triple(
                mutableListOf<Int>().also { eventIds ->
                    for (eventId in it.keys) {
                        eventIds.add(eventId)
                    }
                },
                mutableSetOf<Int>().also { logoIds ->
                    for (value in it.values) {
                        value.team1Id?.let {
                            logoIds.add(it)
                        }

                        value.team2Id?.let {
                            logoIds.add(it)
                        }
                    }
                },
                it.values.toList()
            )
        }
        .switchMapSingle {
            val eventIds = it.first
            val logoIds = it.second
            val eventSubscriptions = it.third

            // zip emits only after all three loads finish. Live and upcoming events are requested
            // with the same ids. An empty id set skips the repository and uses an empty,
            // success-wrapped result.
            Singles.zip(
                if (eventIds.isNotEmpty())
                    lineEventRepository
                        .getEventsByIds(LineType.LIVE, eventIds, lang)
                else
                    Single.just(emptyList<LineEventData>().wrapIntoResource()),

                if (eventIds.isNotEmpty())
                    lineEventRepository
                        .getEventsByIds(LineType.UPCOMING, eventIds, lang)
                else
                    Single.just(emptyList<LineEventData>().wrapIntoResource()),

                if (logoIds.isNotEmpty())
                    logoRepository.getLogosByTeamIds(logoIds)
                else
                    Single.just(emptyMap<Int, TeamLogo>().wrapIntoResource()),

                { liveEvents, lineEvents, logos ->
                    Tuple4(
                        liveEvents,
                        lineEvents,
                        logos,
                        eventSubscriptions
                    )
                }
            )
                .subscribeOn(schedulersProvider.ioScheduler)
        }
}
