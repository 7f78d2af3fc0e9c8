/*
 * Maps sportsbook domain data into view objects for the top screen: a quick-games strip, the
 * prefetch info for one event, and a TopBundleVO holding a row of section tabs and a vertical list
 * of entities. mapTopBundle is the entry point. It calls createSections to build the tab row and
 * createItems to build the list. createItems picks the disciplines that belong to the selected
 * section, applies the live filter, resolves one market per discipline and then emits discipline
 * headers, tournament headers and event rows, with quotes, scores, times and comments mapped by
 * the private helpers. No state is kept between calls, and the output depends only on the
 * arguments plus the clock reading taken for live timers.
 */
package com.meldalor.top.impl.fon.ui.internal

import com.solrerix.core.common.ext.asCoefficientString
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.IColorVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.core.common.vo.emptyStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.api.IClock
import com.meldalor.core.commons.utils.iconResId
import com.meldalor.core.commons.utils.title
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ext.toProblemStateVO
import com.meldalor.core.sportbook.api.event.CompositeMarketID
import com.meldalor.core.sportbook.api.event.Event
import com.meldalor.core.sportbook.api.event.EventPrefetchInfo
import com.meldalor.core.sportbook.api.event.EventScore
import com.meldalor.core.sportbook.api.event.EventTime
import com.meldalor.core.sportbook.api.event.EventType
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.ScoreChange
import com.meldalor.core.sportbook.api.event.Section
import com.meldalor.core.sportbook.api.event.ServingTeam
import com.meldalor.core.sportbook.api.event.TranslationInfo
import com.meldalor.core.sportbook.api.quote.domain.QuoteWidgetState
import com.meldalor.core.sportbook.api.timer.data.EventTimeState
import com.meldalor.core.sportbook.api.timer.data.LiveTimer
import com.meldalor.core.sportbook.commons.discipline.DisciplineUtils
import com.meldalor.core.sportbook.commons.ui.mapper.PenaltyMapper
import com.meldalor.core.sportbook.commons.ui.vo.penalty.EventPenaltyVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.EventScoreChangeVO
import com.meldalor.core.sportbook.commons.ui.vo.scorechange.TeamScoreChangeVO
import com.meldalor.core.sportbook.impl.fon.quotes.widget.quotegroup.QuotesCountVO
import com.meldalor.core.uikit.widgets.buttons.MarketVO
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.quickgames.api.domain.usecase.models.TopQuickGamesType
import com.meldalor.top.commons.domain.models.TopTable
import com.meldalor.top.commons.ui.vo.TopQuoteVO
import com.meldalor.top.commons.ui.vo.TopScoreVO
import com.meldalor.top.impl.fon.R
import com.meldalor.top.impl.fon.ui.data.ScrollMode
import com.meldalor.top.impl.fon.ui.data.TopBundleVO
import com.meldalor.top.impl.fon.ui.data.TopDiscipline
import com.meldalor.top.impl.fon.ui.data.TopDisciplineHeaderButtonsMode
import com.meldalor.top.impl.fon.ui.data.TopSection
import com.meldalor.top.impl.fon.ui.data.TopTableQuoteState
import com.meldalor.top.impl.fon.ui.internal.ext.getIcon
import com.meldalor.top.impl.fon.ui.internal.ext.title
import com.meldalor.top.impl.fon.ui.vo.TopDisciplineHeaderVO
import com.meldalor.top.impl.fon.ui.vo.TopEventVO
import com.meldalor.top.impl.fon.ui.vo.TopSectionVO
import com.meldalor.top.impl.fon.ui.vo.TopSmartFilterVO
import com.meldalor.top.impl.fon.ui.vo.TopSmartFiltersVO
import com.meldalor.top.impl.fon.ui.vo.TopTournamentHeaderVO
import com.meldalor.top.impl.fon.ui.widget.AllSportInDisciplineButtonVO
import com.meldalor.top.impl.fon.ui.widget.QuickGameItemVO

/**
 * Holds the mapping functions. Each function takes everything it needs as arguments and stores
 * nothing, so it can be called on any state snapshot in any order.
 */
internal object TopViewModelUtil {

    /**
     * Builds the quick-games strip: one QuickGameItemVO per recognised game type from the feature
     * config, with an 8 dp vertical divider between neighbours but none after the last item. It
     * returns an empty list when the feature is disabled or its game list is null.
     */
    fun mapQuickGames(appFeatures: IAppFeatures): List<IViewObject> {
        val quickGamesOptions = appFeatures.quickGames
        if (!quickGamesOptions.isEnabled) return emptyList()
        // A null game list is handled the same way as a disabled feature.
        val quickGames = quickGamesOptions.games ?: return emptyList()
        return buildList {
            // Values for which byJsonValue gives null are dropped before indexing, so colours and
            // divider placement follow the positions of the recognised types only.
            val types = quickGames
                .mapNotNull { TopQuickGamesType.byJsonValue(it) }
            // When the betting-terms flag is on, the lobby entry takes a separate string resource;
            // every other type uses its own title.
            types.forEachIndexed { index, type ->
                val titleResource = if (
                    appFeatures.useBettingTermsV2 &&
                    type == TopQuickGamesType.LOBBY
                ) {
                    IStringVO.Resource(R.string.tabbar_item_quick_games_title_2)
                } else {
                    type.title
                }
                // Colours cycle through seven resources by position. For example, index 9 gives 9
                // % 7 = 2, which selects color_quick_game_2. The else branch only makes the when
                // exhaustive, since a non-negative index modulo 7 always falls in 0..6.
                val backgroundColor = when (index % 7) {
                    0 -> R.color.color_quick_game_0
                    1 -> R.color.color_quick_game_1
                    2 -> R.color.color_quick_game_2
                    3 -> R.color.color_quick_game_3
                    4 -> R.color.color_quick_game_4
                    5 -> R.color.color_quick_game_5
                    6 -> R.color.color_quick_game_6
                    else -> R.color.color_quick_game_0
                }
                // The item and divider ids are built from the type's JSON value, so they stay
                // stable as long as the config lists the same types.
                add(
                    QuickGameItemVO(
                        id = "quick_game_item_" + type.jsonValue,
                        title = titleResource,
                        iconResId = type.iconResId,
                        colorVo = IColorVO.Resource(backgroundColor),
                        type = type
                    )
                )
                // A divider is added after every item except the last. Three types therefore give
                // item, divider, item, divider, item.
                if (index != types.lastIndex) {
                    add(
                        DividerVO.Vertical(
                            id = "quick_game_" + type.jsonValue + "_divider",
                            width = ISizeVO.Dip(8)
                        )
                    )
                }
            }
        }
    }

    /**
     * Copies the event's identity, team names, main-time scores, tournament and translation
     * providers into an EventPrefetchInfo. isFinished is always set to false here, and the
     * appFeatures and lang arguments are not read.
     */
    fun mapPrefetchInfo(event: Event, appFeatures: IAppFeatures, lang: String) =
        EventPrefetchInfo(
            eventId = event.eventID,
            disciplineId = event.metaInfo.disciplineID,
            eventName = when (val eventTypeData = event.eventType) {
                is EventType.SingleTeamEvent -> eventTypeData.eventName
                is EventType.FullTeamEvent -> eventTypeData.team1Name + " - " + eventTypeData.team2Name
            },
            team1 = when (val eventTypeData = event.eventType) {
                is EventType.SingleTeamEvent -> ""
                is EventType.FullTeamEvent -> eventTypeData.team1Name ?: ""
            },
            team2 = when (val eventTypeData = event.eventType) {
                is EventType.SingleTeamEvent -> ""
                is EventType.FullTeamEvent -> eventTypeData.team2Name ?: ""
            },
            score1 = event.eventScores
                ?.mainTimeScore
                ?.team1Score
                ?.currScore
                ?.toIntOrNull(),
            specialScore1 = event.eventScores
                ?.mainTimeScore
                ?.team1Score
                ?.currentSpecialScore,
            score2 = event.eventScores
                ?.mainTimeScore
                ?.team2Score
                ?.currScore
                ?.toIntOrNull(),
            specialScore2 = event.eventScores
                ?.mainTimeScore
                ?.team2Score
                ?.currentSpecialScore,
            tournamentName = event.metaInfo.tournamentName.orEmpty(),
            tournamentId = event.metaInfo.tournamentID,
            translationInfo = TranslationInfo(
                providers = event
                    .translationInfo
                    .providers
            ),
            isFinished = false,
            lineType = event.lineType,
            hasCyberSportStatistics = event.hasCyberSportStatistics
        )

    /**
     * Produces the whole screen state. On success it holds the tabs from createSections and the
     * entities from createItems. On error it has no tabs and a single problem-state entity built
     * from the error data. The scroll-reset flag is passed through in both cases.
     */
    fun mapTopBundle(
        topTableInstance: FallibleInstance<TopTable>,
        liveFilterEnabled: Boolean,
        selectedSection: TopSection,
        selectedSmartFilterID: Int?,
        selectedMarkets: Map<Int, CompositeMarketID>,
        shouldResetScrollPosition: Boolean,
        footerState: FooterState,
        smartFiltersScrollMode: ScrollMode?,
        dataFormatFactory: IDateFormatFactory,
        clock: IClock,
        appFeatures: IAppFeatures,
        appVariant: AppVariant,
    ): TopBundleVO {
        // Computed before the branch so that both results share it. It is TOP_HEADER_POSITION only
        // for a successful table with at least one section; an error or an empty table gives 0.
        val topHeaderPosition = if (
            topTableInstance is FallibleInstance.Success &&
            topTableInstance.instance.sections.isNotEmpty()
        ) {
            TOP_HEADER_POSITION
        } else {
            0
        }
        return when (topTableInstance) {
            is FallibleInstance.Success -> {
                val table = topTableInstance.instance
                // The return exits the function directly from inside the when branch, which gives
                // the same result as using the branch's value.
                return TopBundleVO(
                    sections = createSections(
                        sections = table.sections,
                        selectedSection = selectedSection,
                        appVariant = appVariant,
                    ),
                    entities = createItems(
                        sections = table.sections,
                        liveFilterEnabled = liveFilterEnabled,
                        selectedSection = selectedSection,
                        selectedSmartFilterId = selectedSmartFilterID,
                        selectedMarkets = selectedMarkets,
                        smartFiltersScrollMode = smartFiltersScrollMode,
                        dataFormatFactory = dataFormatFactory,
                        clock = clock,
                        appFeatures = appFeatures,
                        appVariant = appVariant,
                        footerState = footerState,
                    ),
                    shouldResetEntitiesScrollPosition = shouldResetScrollPosition,
                    toolbarScrollFlags = topHeaderPosition,
                )
            }

            is FallibleInstance.Error -> {
                // The error data becomes the only entity, so the list shows just the problem state
                // and the tab row stays empty.
                TopBundleVO(
                    sections = emptyList(),
                    entities = listOf(
                        topTableInstance
                            .errorData
                            .toProblemStateVO()
                    ),
                    shouldResetEntitiesScrollPosition = shouldResetScrollPosition,
                    toolbarScrollFlags = topHeaderPosition,
                )
            }
        }
    }

    /**
     * Turns a domain Section into the TopSection value that createSections compares, using equals,
     * against the current selection. Every key built here carries isDisabledByLiveFilter = false.
     */
    private fun Section.toTopSection(): TopSection {
        val section = this
        return when (section) {
            is Section.SuperTopSection -> TopSection.SuperTop(isDisabledByLiveFilter = false)

            is Section.SmartFilterSection -> {
                // The compilations key stores the ID of the section's first smart filter, or null
                // when the section has no filters.
                TopSection.Compilations(
                    isDisabledByLiveFilter = false,
                    firstSmartFilterID = section
                        .smartFilters
                        .firstOrNull()
                        ?.id,
                )
            }

            is Section.DisciplineSection -> {
                TopSection.ByDiscipline(
                    discipline = TopDiscipline(
                        id = section.discipline.disciplineID,
                        name = section.discipline.disciplineName ?: "",
                        isDisabledByLiveFilter = false,
                    ),
                )
            }
        }
    }

    /**
     * Builds the tab row with one TopSectionVO per section, in input order. The only exception is
     * that the smart-filter section is left out on PARIBET_RU. The tab that equals the current
     * selection gets the active text colour and an active icon tint.
     */
    private fun createSections(
        sections: List<Section>,
        selectedSection: TopSection,
        appVariant: AppVariant,
    ): List<IViewObject> {
        val items = mutableListOf<IViewObject>()
        sections.forEach { section ->
            val topSection = section.toTopSection()
            val isSelected = topSection == selectedSection
            // The condition is false only for a smart-filter section on PARIBET_RU. That case
            // yields null, and the ?.let below then adds nothing.
            if (
                section !is Section.SmartFilterSection
                || appVariant != AppVariant.PARIBET_RU
            ) {
                // Discipline tabs use their discipline ID as id. The smart-filter and super-top
                // tabs use the fixed ids -2 and -1.
                TopSectionVO(
                    id = when (section) {
                        is Section.DisciplineSection -> section.discipline.disciplineID
                        is Section.SmartFilterSection -> -2
                        is Section.SuperTopSection -> -1
                    },
                    data = topSection,
                    title = section
                        .title,
                    titleColor = if (isSelected) {
                        IColorVO.Attribute(R.attr.color_sport_nav_text_active)
                    } else {
                        IColorVO.Attribute(R.attr.color_sport_nav_icon_noactive)
                    },
                    icon = section
                        .getIcon(appVariant),
                    iconTint = if (isSelected) {
                        // The super-top and smart-filter tabs share the generic active tint. A
                        // discipline tab takes its discipline's navigation colour, except on
                        // PARIBET_RU, where it also uses the generic active tint.
                        when (section) {
                            is Section.SuperTopSection -> {
                                IColorVO.Attribute(R.attr.color_sport_nav_icon_active)
                            }

                            is Section.SmartFilterSection -> {
                                IColorVO.Attribute(R.attr.color_sport_nav_icon_active)
                            }

                            is Section.DisciplineSection -> {
                                if (appVariant == AppVariant.PARIBET_RU) {
                                    IColorVO.Attribute(R.attr.color_sport_nav_icon_active)
                                } else {
                                    getDisciplineNavIColorVO(
                                        disciplineId = section.discipline.disciplineID
                                    )
                                }
                            }
                        }
                    } else {
                        IColorVO.Attribute(R.attr.color_sport_nav_icon_noactive)
                    },
                )
            } else {
                // The if/else yields either a TopSectionVO or null, and the trailing ?.let appends
                // only non-null results.
                null
            }?.let(items::add)
        }
        return items
    }

    /**
     * Looks up the discipline's navigation colour through DisciplineUtils.navColor.
     */
    private fun getDisciplineNavIColorVO(disciplineId: Int): IColorVO {
        return DisciplineUtils.navColor(disciplineId)
    }

    /**
     * Builds the vertical entity list in this order: the smart-filter block (compilations only),
     * then either a single live-filter problem state followed by an early return, or, for each
     * shown discipline, a divider (except before the first), a header, and for each tournament a
     * header plus its event rows. After that come the PARIBET_RU all-sports button and the footer.
     * The early return skips both of these last items.
     */
    private fun createItems(
        sections: List<Section>,
        liveFilterEnabled: Boolean,
        selectedSection: TopSection,
        selectedSmartFilterId: Int?,
        selectedMarkets: Map<Int, CompositeMarketID>,
        smartFiltersScrollMode: ScrollMode?,
        dataFormatFactory: IDateFormatFactory,
        clock: IClock,
        appFeatures: IAppFeatures,
        appVariant: AppVariant,
        footerState: FooterState,
    ): List<IViewObject> {
        val content = mutableListOf<IViewObject>()
        // Also read when choosing the header buttons mode for each discipline.
        val isSuperTop = selectedSection is TopSection.SuperTop

        // Picks the disciplines for the selected section. Super top uses the disciplines of the
        // first super-top section. ByDiscipline uses a one-element list holding the matching
        // discipline section, or an empty list if none matches. Any other selection uses the
        // disciplines of the smart filter whose id equals selectedSmartFilterId in the first
        // smart-filter section; a null id gives an empty list.
        val disciplines = when {
            isSuperTop -> {
                sections
                    .filterIsInstance<Section.SuperTopSection>()
                    .firstOrNull()
                    ?.disciplines
                    .orEmpty()
            }

            selectedSection is TopSection.ByDiscipline -> {
                listOfNotNull(
                    sections
                        .filterIsInstance<Section.DisciplineSection>()
                        .firstOrNull { section ->
                            section.discipline.disciplineID == selectedSection.discipline.id
                        }
                        ?.discipline
                )
            }

            else -> {
                sections
                    .filterIsInstance<Section.SmartFilterSection>()
                    .firstOrNull()
                    ?.smartFilters
                    ?.firstOrNull { smartFilter ->
                        selectedSmartFilterId != null && smartFilter.id == selectedSmartFilterId
                    }
                    ?.disciplines
                    .orEmpty()
            }
        }

        // The block is added only when createSmartFilters returns filters, which happens only for
        // the compilations section when a smart-filter section with at least one filter exists.
        createSmartFilters(
            sections = sections,
            selectedSection = selectedSection,
            selectedSmartFilterId = selectedSmartFilterId
        ).let { smartFiltersData ->
            if (smartFiltersData.smartFilters.isNotEmpty()) {
                content += TopSmartFiltersVO(
                    smartFilters = smartFiltersData.smartFilters,
                    scrollToPosition = smartFiltersData.scrollToPosition,
                    scrollMode = smartFiltersScrollMode,
                )
                content += DividerVO.Horizontal(
                    id = "smart_filters_bottom_divider",
                    height = ISizeVO.Dip(1),
                    color = IColorVO.Attribute(attrRes = R.attr.color_bg_grey_500_20),
                )
            }
        }

        // Alias used for every live-filter check below.
        val liveFilterApplied = liveFilterEnabled
        // An event counts as live only when isLive() equals true. One live event anywhere in the
        // chosen disciplines is enough to skip the problem state.
        val liveEventFound = disciplines.any { discipline ->
            discipline.tournaments.any { tournament -> tournament.events.any { event -> event.isLive() == true } }
        }

        // With the live filter on and no live event found, the list ends after the optional
        // smart-filter block with one problem state. When the filter is off and disciplines is
        // empty, no problem state is added and the list just has no discipline items.
        if (liveFilterApplied && !liveEventFound) {
            content += createProblemStateVO(
                selectedSection = selectedSection
            )
            return content
        }

        // With the filter off, every discipline is kept. With it on, only disciplines containing a
        // live event are kept, so the index-0 divider rule below refers to the first kept
        // discipline.
        val displayableDisciplines = disciplines.filter { discipline ->
            if (!liveFilterApplied) true
            else discipline.tournaments.any { tournament -> tournament.events.any { it.isLive() == true } }
        }

        // Items for each discipline
        displayableDisciplines.forEachIndexed { index, discipline ->
            val currentMarketId = selectedMarkets[discipline.disciplineID]
                ?: discipline.markets.firstOrNull()?.compositeMarketID
            // This is null when the stored composite ID is not among the discipline's markets.
            // Tournament headers then get null column titles, while the quote lookup below still
            // uses currentMarketId.
            val currentMarket = discipline
                .markets
                .firstOrNull { market ->
                    market.compositeMarketID == currentMarketId
                }

            // Discipline Separator/Header
            if (index != 0) {
                content += DividerVO.Horizontal(
                    id = "discipline_top_divider_" + discipline.disciplineID,
                    height = ISizeVO.Dip(8),
                    color = IColorVO.Attribute(R.attr.color_bg_page_100),
                )
            }

            // The title is hidden only on a ByDiscipline selection. Each market becomes a chip,
            // and the one matching currentMarketId is marked selected. ALL_EVENTS buttons appear
            // only on PARIBET_RU super top; every other case shows MARKETS.
            content += TopDisciplineHeaderVO(
                id = discipline.disciplineID,
                name = discipline.disciplineName ?: "",
                shouldShowTitle = selectedSection !is TopSection.ByDiscipline,
                markets = discipline.markets.map { market ->
                    MarketVO(
                        id = market.compositeMarketID,
                        name = market.marketName.asVO(),
                        isSelected = market.compositeMarketID == currentMarketId,
                    )
                },
                topDisciplineHeaderButtonsMode = if (appVariant == AppVariant.PARIBET_RU && isSuperTop) {
                    TopDisciplineHeaderButtonsMode.ALL_EVENTS
                } else {
                    TopDisciplineHeaderButtonsMode.MARKETS
                },
            )

            // The label lets return@filterTournament skip to the next tournament, the way continue
            // would in a loop.
            discipline.tournaments.forEach filterTournament@{ tournament ->
                val tournamentHasLiveEventOnly = liveFilterApplied &&
                    !tournament.events.any { event -> event.isLive() == true }
                if (tournamentHasLiveEventOnly) return@filterTournament

                // Tournament header
                content += TopTournamentHeaderVO(
                    id = tournament.tournamentID,
                    name = tournament.tournamentName,
                    headers = currentMarket?.headers?.map {
                        // The column titles come from the resolved market's headers, one per
                        // column.
                        it.title
                    },
                )

                // Event Items
                tournament.events.forEach filterEvent@{ event ->
                    val eventHasOnlyUpcomingEvent = liveFilterApplied && event.isLive() != true
                    if (eventHasOnlyUpcomingEvent) return@filterEvent
                    // The entry for the first market ID of the composite market that the event has
                    // an entry for is used. If the event has no entry under any of those IDs, the
                    // result is null and the event shows no quotes.
                    val quotesMarket = currentMarketId
                        ?.marketIds
                        ?.firstNotNullOfOrNull { marketId -> event.quotesByMarketID[marketId] }

                    // The title and the quotes are looked up separately, so the title may come
                    // from one entry and the quote list from a later one. For example, entries
                    // [title "Total", no quotes] and [no title, quotes] give the title "Total"
                    // plus the second entry's quotes.
                    val headerOfQuotes = quotesMarket
                        ?.firstOrNull { it.quoteTitle != null }
                        ?.quoteTitle
                    val quotes = quotesMarket
                        ?.firstOrNull { it.quotes.isNullOrEmpty().not() }
                        ?.quotes

                    // Each quote becomes a widget state. Its name is the paramText unless the
                    // header already contains that text, ignoring case. For example, header "Total
                    // 2.5" and paramText "2.5" give no name. The value is the coefficient string,
                    // or empty when that is null. Styles alternate by position, so three quotes
                    // get black, white, black.
                    val quoteWidgetStates = quotes
                        ?.mapIndexed { quoteIndex, quoteData ->
                            QuoteWidgetState.Normal(
                                name = quoteData.paramText
                                    ?.takeIf { paramText ->
                                        headerOfQuotes == null
                                            || !headerOfQuotes.contains(
                                                paramText,
                                                true
                                            )
                                    }
                                    ?.let { paramText -> IStringVO.Plain(paramText) },
                                value = IStringVO.Plain(
                                    value = quoteData
                                        .value
                                        .asCoefficientString() ?: "",
                                ),
                                quoteChange = QuoteChange(
                                    id = quoteData.quoteID,
                                    paramChange = quoteData.paramChange,
                                    valueChange = quoteData.valueChange,
                                ),
                                isBlocked = quoteData.isBlocked,
                                isSelected = quoteData.isSelected,
                                isIndependent = quoteData.isIndependent,
                                isCombo = quoteData.isCombo,
                                isComboPart = quoteData.isComboPart,
                                isInCart = quoteData.isInCoupon,
                                isFastBetEnabled = quoteData.isFastBetEnabled,
                                payload = TopQuoteVO(
                                    id = quoteData.quoteID,
                                    eventId = quoteData.eventID,
                                    subEventId = quoteData.subEventID,
                                    value = quoteData.value,
                                    paramText = quoteData.paramText,
                                    hasFlexParam = quoteData.hasFlexParam,
                                    isBlocked = quoteData.isBlocked,
                                    valueChange = quoteData.valueChange,
                                    paramChange = quoteData.paramChange,
                                    isInCart = quoteData.isInCoupon,
                                    isSelected = quoteData.isSelected,
                                    isFastBetEnabled = quoteData.isFastBetEnabled,
                                ),
                                styleRes = if (quoteIndex % 2 == 0) {
                                    R.style.Widget_Meldalor_Quote_Top_Black_Centered
                                } else {
                                    R.style.Widget_Meldalor_Quote_Top_White_Centered
                                },
                                marketHeader = IStringVO.Plain(""),
                            )
                        }

                    // Each team's score list is built with mapScore, using the event's own
                    // discipline ID as sportId.
                    val scoresTeam1 = mapScore(
                        teamMainTimeScore = event.eventScores?.mainTimeScore?.team1Score,
                        teamPeriodScore = event.eventScores?.periodScores?.map { it.team1Score },
                        teamExtraEventScore = event.eventScores?.extraEventScore?.team1Score,
                        sportId = event.metaInfo.disciplineID,
                    )

                    val scoresTeam2 = mapScore(
                        teamMainTimeScore = event.eventScores?.mainTimeScore?.team2Score,
                        teamPeriodScore = event.eventScores?.periodScores?.map { it.team2Score },
                        teamExtraEventScore = event.eventScores?.extraEventScore?.team2Score,
                        sportId = event.metaInfo.disciplineID,
                    )
                    // The first entry is the extra-event score when one exists, or otherwise the
                    // main-time score. Only this entry feeds the score-change VO below.
                    val team1ScoreChange = scoresTeam1.firstOrNull()
                    val team2ScoreChange = scoresTeam2.firstOrNull()

                    // Red cards are summed over main time, the extra event and the previous extra
                    // event, with each missing count taken as 0. For example, 1 + 0 + 2 gives 3.
                    val redCards1 = event.eventScores?.mainTimeScore?.team1RedCardCount ?: 0
                    val redCards2 = event.eventScores?.mainTimeScore?.team2RedCardCount ?: 0
                    val redCardsT1Overtime = event.eventScores?.extraEventScore?.team1RedCardCount ?: 0
                    val redCardsT2Overtime = event.eventScores?.extraEventScore?.team2RedCardCount ?: 0
                    val redCardsT1PreviousOvertime =
                        event.eventScores?.prevExtraEventScore?.team1RedCardCount ?: 0
                    val redCardsT2PreviousOvertime =
                        event.eventScores?.prevExtraEventScore?.team2RedCardCount ?: 0

                    // Collects everything computed above into the event row. Scores show the
                    // special score when present and the current score otherwise, each with its
                    // position in the list as index.
                    content += TopEventVO(
                        id = event.eventID,
                        disciplineId = discipline.disciplineID,
                        team1Name = when (val eventType = event.eventType) {
                            is EventType.FullTeamEvent -> eventType.team1Name
                            is EventType.SingleTeamEvent -> null
                        },
                        team2Name = when (val eventType = event.eventType) {
                            is EventType.FullTeamEvent -> eventType.team2Name
                            is EventType.SingleTeamEvent -> null
                        },
                        team1Scores = scoresTeam1.mapIndexed { index, team1Score ->
                            TopScoreVO(
                                value = team1Score.currentSpecialScore ?: team1Score.currScore,
                                index = index
                            )
                        },
                        team2Scores = scoresTeam2.mapIndexed { index, team2Score ->
                            TopScoreVO(
                                value = team2Score.currentSpecialScore ?: team2Score.currScore,
                                index = index
                            )
                        },
                        team1RedCard = redCards1 + redCardsT1Overtime + redCardsT1PreviousOvertime,
                        team2RedCard = redCards2 + redCardsT2Overtime + redCardsT2PreviousOvertime,
                        team1Serving = (event.eventType as? EventType.FullTeamEvent)
                            ?.servingTeam == ServingTeam.TEAM_1,
                        team2Serving = (event.eventType as? EventType.FullTeamEvent)
                            ?.servingTeam == ServingTeam.TEAM_2,
                        lineType = event.lineType ?: LineType.UPCOMING,
                        marketTitle = headerOfQuotes,
                        isMeldalorOvertime = event.eventScores?.scoresTitle?.isMeldalorOvertime ?: false,
                        subeventTitle = event.eventScores?.scoresTitle?.title,
                        eventTime = when (val eventTime = event.eventTime) {
                            is EventTime.NotStarted -> {
                                EventTimeState.NotStarted(eventTime.comment.asVO())
                            }

                            is EventTime.Live.WithTimer -> {
                                EventTimeState.Live(
                                    timer = LiveTimer(
                                        timerMillis = eventTime.timerMillis,
                                        timerDirection = eventTime.timerDirection.value,
                                        timestamp = eventTime.timerTimestampMillis,
                                        currentTimestamp = clock.currentTimeMillis,
                                    ),
                                    extraTime = eventTime.extraTime,
                                    isTimeout = eventTime.timeout != null,
                                )
                            }

                            is EventTime.Live.WithoutTimer -> {
                                EventTimeState.Empty
                            }

                            is EventTime.Upcoming -> {
                                // Read into a local so that the smart cast to non-null applies
                                // inside the if.
                                val startTimeTimestampMillis = eventTime.startTimeTimestampMillis
                                if (startTimeTimestampMillis != null) {
                                    EventTimeState.Upcoming(
                                        startDate = dataFormatFactory
                                            .dateTimeWithoutYearVerbal
                                            .formatToVO(startTimeTimestampMillis),
                                    )
                                } else {
                                    EventTimeState.Empty
                                }
                            }

                            is EventTime.Finished -> {
                                EventTimeState.Finished(
                                    IStringVO.Resource(R.string.event_finished)
                                )
                            }

                            is EventTime.Empty -> {
                                EventTimeState.Empty
                            }
                        },
                        isBlocked = event.isBlocked,
                        quoteColumns = quotes?.size,
                        quotesState = if (
                            quotes.isNullOrEmpty() && event.hasAnyQuote
                        ) {
                            TopTableQuoteState.Message(
                                message = IStringVO.Callback { context ->
                                    context.getQuoteMessage(event)
                                },
                                isNotMatch = event.eventType.isNotMatch,
                            )
                        } else if (
                            quotes.isNullOrEmpty() && !event.hasAnyQuote
                        ) {
                            TopTableQuoteState.NoQuotes
                        } else {
                            TopTableQuoteState.Quotes(
                                list = listOfNotNull(quoteWidgetStates),
                                quotesCountVO = if (appVariant == AppVariant.PARIBET_RU) {
                                    QuotesCountVO(
                                        title = IStringVO.Resource(
                                            R.string.sportbook_quotes_count_format,
                                            event.allQuotesCount
                                        )
                                    )
                                } else {
                                    null
                                },
                            )
                        },
                        isMatchOfTheDay = event.isMatchOfTheDay,
                        hasVideoStream = event.isLive() &&
                            event.translationInfo.hasVideoStream &&
                            event.eventTime !is EventTime.NotStarted &&
                            event.eventTime !is EventTime.Finished,
                        hasMcStream = event.isLive() &&
                            event.translationInfo.hasMatchCenterStream &&
                            event.eventTime !is EventTime.NotStarted &&
                            event.eventTime !is EventTime.Finished,
                        hasAudioStream = event.translationInfo.hasAudioStream,
                        hasStatistics = appFeatures.eventStatistics.isEnabled &&
                            event.hasStatistics,
                        eventPenaltyVO = event.eventScores?.penaltyState?.let { penaltyState ->
                            // Shootout series are shown only for the configured sports
                            val visiblePenaltiesCount = if (
                                appFeatures.shootoutsSettings.sportIds.contains(discipline.disciplineID)
                            ) {
                                // Configured sports show five penalty slots, and all other sports
                                // show none. The same number is passed to both teams' mapping and
                                // to the VO. A missing penalty count becomes an empty string.
                                5
                            } else {
                                0
                            }
                            EventPenaltyVO(
                                team1PenaltyVO = with(PenaltyMapper) { penaltyState.team1PenaltyState.toTeamPenaltyVO(
                                    visiblePenaltiesCount
                                ) },
                                team2PenaltyVO = with(PenaltyMapper) { penaltyState.team2PenaltyState.toTeamPenaltyVO(
                                    visiblePenaltiesCount
                                ) },
                                penaltiesCount = (penaltyState.penaltiesCount ?: "").asVO(),
                                visiblePenaltiesCount = visiblePenaltiesCount,
                            )
                        },
                        eventScoreChangesVO = if (team1ScoreChange != null && team2ScoreChange != null && discipline.disciplineID == 1) {
                            EventScoreChangeVO(
                                eventId = event.eventID,
                                team1ScoreChangeVO = TeamScoreChangeVO(
                                    previousScore = team1ScoreChange.prevScore.toIntOrNull() ?: 0,
                                    currentScore = team1ScoreChange.currScore.toIntOrNull() ?: 0,
                                    previousSpecialScore = team1ScoreChange.previousSpecialScore,
                                    currentSpecialScore = team1ScoreChange.currentSpecialScore,
                                ),
                                team2ScoreChangeVO = TeamScoreChangeVO(
                                    previousScore = team2ScoreChange.prevScore.toIntOrNull() ?: 0,
                                    currentScore = team2ScoreChange.currScore.toIntOrNull() ?: 0,
                                    previousSpecialScore = team2ScoreChange.previousSpecialScore,
                                    currentSpecialScore = team2ScoreChange.currentSpecialScore,
                                ),
                            )
                        } else {
                            null
                        },
                        namePrefix = event.eventType.namePrefix,
                        rawEvent = event,
                        additionalInfoComment = event.comment ?: "",
                        scoreComment = if (
                            discipline.disciplineID == 1 && event.isLive()
                        ) {
                            null
                        } else {
                            event.eventScores?.scoreComment
                        } ?: "",
                        extraEventComment = if (
                            event.isLive() &&
                            event.eventScores?.extraEventScore != null
                        ) {
                            mapExtraEventComment(
                                mainTimeEventScore = event.eventScores?.mainTimeScore,
                                prevExtraEventScore = event.eventScores?.prevExtraEventScore,
                            )
                        } else {
                            emptyStringVO()
                        },
                        previousMatchScoresComment = event.eventScores?.previousMatchScoreComment ?: "",
                        extraTime = (event.eventTime as? EventTime.Live)?.extraTime,
                        timeout = (event.eventTime as? EventTime.Live)?.timeout,
                        period = event.eventType.periodComment,
                        eventName = event.eventType.eventName,
                        isClickable = event.noEventView.not(),
                    )
                }
            }
        }
        // The button is added after all discipline items, only for a ByDiscipline selection on
        // PARIBET_RU. Its id includes the discipline ID.
        if (
            selectedSection is TopSection.ByDiscipline &&
            appVariant == AppVariant.PARIBET_RU
        ) {
            content += AllSportInDisciplineButtonVO(
                id = "all_sports_button_" + selectedSection.discipline.id,
                discipline = selectedSection.discipline
            )
        }
        // The footer, with its top divider, always comes last whenever it is enabled.
        if (footerState is FooterState.Enabled) {
            content += footerState.toVoWithTopDivider()
        }
        return content
    }

    /**
     * Returns the score entries shown for one team. If an extra-event score exists, it is the only
     * entry. Otherwise the main-time score, when present, is followed by the period scores, except
     * for sportId 1, which gets the main-time score alone. For example, sport 2 with a main score
     * and three periods gives four entries.
     */
    private fun mapScore(
        teamMainTimeScore: ScoreChange?,
        teamPeriodScore: List<ScoreChange>?,
        teamExtraEventScore: ScoreChange?,
        sportId: Int,
    ): List<ScoreChange> {
        // The extra-event score replaces both the main-time and the period scores, not only the
        // main one.
        return if (teamExtraEventScore != null) {
            listOf(teamExtraEventScore)
        } else {
            listOfNotNull(teamMainTimeScore) + if (sportId == 1) {
                emptyList()
            } else {
                teamPeriodScore ?: emptyList()
            }
        }
    }

    /**
     * Builds the comment shown for an event in an extra event. The main-time part uses the
     * untitled format when its title is blank, and the titled format otherwise. With no previous
     * extra score, the result is that part, or empty when there is no main-time score either. With
     * both present, the two parts are joined by a space when resolved.
     */
    private fun mapExtraEventComment(
        mainTimeEventScore: EventScore?,
        prevExtraEventScore: EventScore?
    ): IStringVO {
        val mainTimeComment: IStringVO? = if (mainTimeEventScore != null) {
            val team1 = mainTimeEventScore.team1Score.currScore
            val team2 = mainTimeEventScore.team2Score.currScore
            // The untitled format takes only the two scores, while the titled format below also
            // receives the title as its first argument.
            if (mainTimeEventScore.title.isNullOrBlank()) {
                IStringVO.Resource(
                    R.string.top_item_extra_event_comment_no_overtime_format,
                    team1,
                    team2
                )
            } else {
                IStringVO.Resource(
                    R.string.top_item_extra_event_comment_format_2,
                    mainTimeEventScore.title,
                    team1,
                    team2
                )
            }
        } else {
            null
        }
        // When there is no previous extra score, the main-time part alone is returned, or empty if
        // that is missing too.
        if (prevExtraEventScore == null) {
            return mainTimeComment ?: emptyStringVO()
        }
        // The previous extra score is shown only when a main-time part exists. With a previous
        // score but no main-time score, the result falls through to empty.
        if (mainTimeComment != null) {
            val team1 = prevExtraEventScore.team1Score.currScore
            val team2 = prevExtraEventScore.team2Score.currScore
            // An untitled previous score is shown as plain text: current scores "2" and "1" give
            // "2-1". A titled one uses the same titled format as the main-time part.
            val prevComment = if (prevExtraEventScore.title.isNullOrBlank()) {
                (team1 + '-' + team2).asVO()
            } else {
                IStringVO.Resource(
                    R.string.top_item_extra_event_comment_format_2,
                    prevExtraEventScore.title,
                    team1,
                    team2
                )
            }
            // Both parts are resolved only when the callback runs with a Context, so string
            // resources are looked up at display time.
            return IStringVO.Callback { context ->
                mainTimeComment.get(context) + " " + prevComment.get(context)
            }
        }
        return emptyStringVO()
    }

    /**
     * Chooses the empty-state text shown when the live filter hides everything. Compilations and
     * super top get the section wording and id; any other selection, such as a discipline, gets
     * the discipline wording and id.
     */
    private fun createProblemStateVO(selectedSection: TopSection): ProblemStateVO {
        return if (
            selectedSection is TopSection.Compilations ||
            selectedSection is TopSection.SuperTop
        ) {
            ProblemStateVO(
                title = IStringVO.Resource(
                    resId = R.string.top_empty_live_filter_section_title,
                ),
                description = IStringVO.Resource(
                    resId = R.string.top_empty_live_filter_section_description,
                ),
                id = ANALYTIC_PROBLEM_STATE_SECTION,
            )
        } else {
            ProblemStateVO(
                title = IStringVO.Resource(
                    resId = R.string.top_empty_live_filter_discipline_title,
                ),
                description = IStringVO.Resource(
                    resId = R.string.top_empty_live_filter_discipline_description,
                ),
                id = ANALYTIC_PROBLEM_STATE_DISCIPLINE,
            )
        }
    }

    /**
     * Builds the smart-filter chips and the index to scroll to. Any selection other than
     * compilations gets an empty list and a null index. Otherwise each filter of the first
     * smart-filter section becomes a chip, selected when its id equals selectedSmartFilterId; a
     * null selected id marks none and leaves the index null.
     */
    private fun createSmartFilters(
        sections: List<Section>,
        selectedSection: TopSection,
        selectedSmartFilterId: Int?,
    ): SmartFiltersData {
        // Returning early keeps the chips off every other tab, so createItems then adds no
        // smart-filter block.
        if (selectedSection !is TopSection.Compilations) {
            return SmartFiltersData(
                smartFilters = emptyList(),
                scrollToPosition = null,
            )
        }
        var scrollToPosition: Int? = null
        // firstOrNull followed by the cast finds the first smart-filter section. No such section,
        // or null filters, ends in an empty list through orEmpty.
        val smartFilters = sections
            .firstOrNull { section ->
                section is Section.SmartFilterSection
            }
            ?.let { section ->
                section as Section.SmartFilterSection
            }
            ?.smartFilters
            ?.mapIndexed { index, smartFilter ->
                val smartFilterSelected = selectedSmartFilterId != null &&
                    smartFilter.id == selectedSmartFilterId
                // Only the first matching index is kept. If two filters share the selected id,
                // both are marked selected, but scrolling targets the earlier one.
                if (scrollToPosition == null && smartFilterSelected) {
                    scrollToPosition = index
                }
                // A chip's colour is the filter's ARGB background when one is given, or otherwise
                // the default sport indicator attribute. The image URL is always null.
                TopSmartFilterVO(
                    id = smartFilter.id,
                    title = smartFilter.name,
                    imageUrl = null,
                    color = smartFilter.backgroundColor?.let { IColorVO.Value(argbColor = it) }
                        ?: IColorVO.Attribute(attrRes = R.attr.color_sport_indicator_default),
                    isSelected = smartFilterSelected,
                )
            }
            .orEmpty()

        return SmartFiltersData(
            smartFilters = smartFilters,
            scrollToPosition = scrollToPosition,
        )
    }

    /**
     * Passed as toolbarScrollFlags by mapTopBundle when the table loaded and has sections; every
     * other case passes 0.
     */
    private const val TOP_HEADER_POSITION = 5
    /**
     * Problem-state id used for the compilations and super-top empty state.
     */
    private const val ANALYTIC_PROBLEM_STATE_SECTION = "empty_section_problem"
    /**
     * Problem-state id used for the empty state of every other section.
     */
    private const val ANALYTIC_PROBLEM_STATE_DISCIPLINE = "empty_discipline_problem"

    /**
     * Bundles the chip list with the index of the first selected chip, so createItems can pass
     * both to TopSmartFiltersVO together.
     */
    private data class SmartFiltersData(
        val smartFilters: List<IViewObject>,
        val scrollToPosition: Int?,
    )
}
