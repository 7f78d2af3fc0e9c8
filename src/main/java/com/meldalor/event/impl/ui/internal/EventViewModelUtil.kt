package com.meldalor.event.impl.ui.internal

import com.google.gson.Gson
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.domain.CompositeQuoteID
import com.meldalor.core.api.domain.QuoteChange
import com.meldalor.core.api.domain.quote.QuoteState
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.sportbook.api.event.CyberSportStatistics
import com.meldalor.core.sportbook.api.event.LineType
import com.meldalor.core.sportbook.api.event.Statistics
import com.meldalor.core.sportbook.api.event.Tournament
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.event.api.domain.model.EventCatalogAbstractTableInfoModel
import com.meldalor.event.api.domain.model.EventCatalogModel
import com.meldalor.event.api.domain.db.CompositeFavoriteTableID
import com.meldalor.event.api.domain.model.EventCatalogTableInfoModel
import com.meldalor.event.commons.ui.vo.eventquote.EventTableHeaderVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.event.api.ui.data.EventPayload
import com.meldalor.event.commons.ui.model.EventCatalogTableCompoundID
import com.meldalor.event.commons.ui.model.EventTablesExtraInfo
import com.meldalor.event.impl.ui.catalog.EventCatalogGeneralInfoBundle
import com.meldalor.event.impl.ui.catalog.EventOutrightTableUtil
import com.meldalor.event.impl.ui.catalog.IEventCatalogTableWidgetCreator
import com.meldalor.event.impl.ui.model.CompoundUpdateBundle
import com.meldalor.event.impl.ui.model.EventPageInnerScrollRequest
import com.meldalor.event.impl.ui.model.EventPageScrollRequest
import com.meldalor.event.impl.ui.model.EventPagesState
import com.meldalor.event.impl.ui.model.EventQuotesPage
import com.meldalor.event.impl.ui.model.EventSaleChangeState
import com.meldalor.event.impl.ui.model.EventSubmarketPosition
import com.meldalor.event.impl.ui.model.EventSubmarketsState
import com.meldalor.event.impl.ui.model.EventTabScrollRequest
import com.meldalor.event.impl.ui.model.EventTabsState
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.api.domain.model.CouponSaleState
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.event.model.EventData
import com.solrerix.domain.event.model.LineupData
import com.solrerix.ui.footer.api.FooterState

/** The event screen view model's mapping of the lineup and of the event's coupon history. */
internal object EventViewModelUtil {

    /** The list's first and last visible rows, as the page's scrolling reports them. */
    data class AnchorTopBottomPositions(
        val topPosition: Int,
        val bottomPosition: Int,
        val isChangedByScroll: Boolean,
        val scrollDirection: Int
    )

    /** The event's coupons shown above the first page's tables, with the sale price's change. */
    data class CouponHistoryInfoBundle(
        val items: List<IViewObject>,
        val saleChangeState: EventSaleChangeState,
        val isScrollToTopRequested: Boolean
    )

    /** One pass of the page builder: the pager's and tab strip's states and what the view model keeps. */
    data class PageUpdate(
        val pagesState: EventPagesState,
        val tabsState: EventTabsState,
        val submarketPositions: List<EventSubmarketPosition>,
        val lookingForSubMarketId: String?,
        val pageInnerScrollRequest: EventPageInnerScrollRequest?,
        val actualSelectedTab: String?
    )

    /** The ids of all the lineup's events: the main event, its sub-events and the outright ones. */
    fun getAllEventIds(lineupData: LineupData): Set<Int> = allEvents(lineupData).mapTo(mutableSetOf()) { it.eventId }

    /** All the lineup's events by id, and their quotes by composite id. */
    fun getCompoundUpdateBundle(lineupData: LineupData): CompoundUpdateBundle {
        val events = allEvents(lineupData).associateBy { it.eventId }
        return CompoundUpdateBundle(
            events = events,
            quotes = events.values.flatMap { it.quotes }.associateBy { it.compositeQuoteId }
        )
    }

    /** Each coupon's sale state by coupon id. */
    fun mapCouponHistoryState(items: List<CouponHistoryItemVO>): Map<String, CouponSaleState> =
        items.associate { it.id to it.couponSaleVO }

    /**
     * The first sellable coupon's price: changed since the last check (coloured), still on sale,
     * or none on sale.
     */
    fun getEventSaleChange(
        current: Map<String, CouponSaleState>?,
        latestProcessed: Map<String, CouponSaleState>
    ): EventSaleChangeState {
        val (id, sale) = current.orEmpty().entries
            .firstOrNull { it.value is CouponSaleState.Sellable }
            ?.let { it.key to it.value as CouponSaleState.Sellable }
            ?: return EventSaleChangeState.Empty
        val previous = latestProcessed[id] as? CouponSaleState.Sellable
        return if (previous != null && previous.amount != sale.amount) {
            EventSaleChangeState.Change(fromPrice = previous.formattedAmount, toPrice = sale.formattedAmount)
        } else {
            EventSaleChangeState.SellableCouponExist(isColored = false, price = sale.formattedAmount)
        }
    }

    /** The event's coupons: all of them when expanded, else the first; none without data. */
    @Suppress("UNUSED_PARAMETER")
    fun map(
        couponHistoryState: CouponHistoryState,
        isExpanded: Boolean,
        saleChangeState: EventSaleChangeState,
        isScrollToTopRequested: Boolean,
        appFeatures: IAppFeatures
    ): CouponHistoryInfoBundle {
        val items = (couponHistoryState as? CouponHistoryState.Data)?.items.orEmpty()
        return CouponHistoryInfoBundle(
            if (isExpanded) items else items.take(1),
            saleChangeState,
            isScrollToTopRequested
        )
    }

    /**
     * The anchors of the selected page: the clicked one, else the last anchor at or above the top
     * visible row, else the first.
     */
    fun getSubmarketsState(
        items: List<EventSubmarketPosition>?,
        positions: AnchorTopBottomPositions?,
        selectedAnchorId: String?,
        isInitialScrolled: Boolean
    ): EventSubmarketsState {
        if (items.isNullOrEmpty()) return EventSubmarketsState.Hidden
        val selected = selectedAnchorId
            ?: positions?.let { p -> items.lastOrNull { it.posIndex <= p.topPosition }?.id }
            ?: items.first().id.takeIf { !isInitialScrolled }
        return EventSubmarketsState.Data(items, selected)
    }

    /**
     * The pages of the event screen: loading until the lineup and the layouts are in, an error
     * page when the lineup failed before any was shown, an empty page when the event's discipline
     * has no layout, else one page per layout tab with its tables (the event's coupons on the
     * first; each table under its header, whose closing hides it), then the tournaments' outright
     * tables. Statistics pages and the footer are not drawn here.
     */
    @Suppress("UNUSED_PARAMETER")
    fun map(
        payload: EventPayload,
        eventCatalog: FallibleInstance<EventCatalogModel>?,
        lineup: FallibleInstance<LineupData>?,
        logos: Map<Int, TeamLogo>,
        tableWidgetCreator: IEventCatalogTableWidgetCreator,
        itemStates: Map<CompositeQuoteID, QuoteState>,
        quoteChanges: Map<CompositeQuoteID, QuoteChange>,
        optSelectedTab: Optional<String>,
        tablesExtraInfo: EventTablesExtraInfo,
        tabScrollRequest: EventTabScrollRequest?,
        pageScrollRequest: EventPageScrollRequest?,
        pageInnerScrollRequest: EventPageInnerScrollRequest?,
        wasContentShown: Boolean,
        couponHistoryInfo: CouponHistoryInfoBundle,
        isLineupDataShowed: Boolean,
        outrightTournaments: List<Tournament>?,
        loadingState: EventPagesState,
        statistics: Statistics?,
        cyberSportStatistics: CyberSportStatistics?,
        gson: Gson,
        footerState: FooterState,
        appFeatures: IAppFeatures,
        dateFormatFactory: IDateFormatFactory
    ): PageUpdate {
        // Once a lineup was shown, a failed update keeps the loading page rather than an error.
        if (!isLineupDataShowed && (lineup is FallibleInstance.Error<*> || eventCatalog is FallibleInstance.Error<*>)) {
            return reservedPage("error")
        }
        val lineupData = (lineup as? FallibleInstance.Success)?.instance
        val catalog = (eventCatalog as? FallibleInstance.Success)?.instance
        if (lineupData == null || catalog == null) {
            return PageUpdate(loadingState, EventTabsState.Hidden, emptyList(), null, null, null)
        }
        val config = catalog.getActualConfig(lineupData.disciplineId, lineupData.lineType ?: LineType.UPCOMING)
            ?: return reservedPage("empty")
        val bundle = getCompoundUpdateBundle(lineupData)
        val infoBundle = EventCatalogGeneralInfoBundle(
            lineupData.mainEvent,
            bundle.events,
            bundle.events.mapValues { (_, event) -> event.quotes.associateBy { it.quoteId } },
            itemStates,
            quoteChanges,
            logos,
            tablesExtraInfo
        )
        val tabs = config.tabs.sortedBy { it.order }.mapNotNull { tab ->
            val pageId = tab.id.toString()
            val tables = tab.tables.sortedBy { it.order }.flatMap {
                when (it) {
                    is EventCatalogAbstractTableInfoModel.Single -> listOf(it.table)
                    is EventCatalogAbstractTableInfoModel.Group -> it.tables
                }
            }
            val views = tables.flatMap { table ->
                val compoundId = EventCatalogTableCompoundID(pageId, table.id.toString())
                val isCustomWidgetMode = tablesExtraInfo.tablesCustomWidgetMode[compoundId] ?: true
                val response = tableWidgetCreator.getWidgets(infoBundle, table, config, isCustomWidgetMode)
                if (response.views.isEmpty()) return@flatMap emptyList()
                val header = tableHeader(lineupData, table, compoundId, response.isCustomWidgetMode || !isCustomWidgetMode, tablesExtraInfo)
                listOf(header) + if (header.isExpanded) response.views else emptyList()
            }
            if (views.isEmpty()) null else EventTabsState.Tab(pageId, tab.title) to views
        }
        // The tournaments' outright tables make a page of their own, after the layout's.
        val outrights = outrightTournaments?.takeIf { it.isNotEmpty() }?.let {
            EventTabsState.Tab(OUTRIGHTS_PAGE_ID, OUTRIGHTS_TITLE) to
                EventOutrightTableUtil.mapOutrightEventQuotesPage(lineupData, it, infoBundle, dateFormatFactory)
        }
        if (tabs.isEmpty() && outrights == null) return reservedPage("empty")
        val pages = tabs.mapIndexed { index, (tab, views) ->
            EventQuotesPage(
                tab.id,
                if (index == 0) couponHistoryInfo.items + views else views,
                scrollToPosition = pageInnerScrollRequest?.takeIf { it.tabId == tab.id }?.position
            )
        } + listOfNotNull(outrights?.second)
        val allTabs = tabs.map { it.first } + listOfNotNull(outrights?.first)
        val selectedTab = optSelectedTab.toNullable()?.takeIf { id -> pages.any { it.id == id } } ?: pages.first().id
        return PageUpdate(
            EventPagesState(pages, isFullContent = true, pageScrollRequest = pageScrollRequest),
            EventTabsState.Data(allTabs, selectedTab, tabScrollRequest),
            emptyList(),
            null,
            pageInnerScrollRequest?.takeIf { it.tabId == selectedTab },
            selectedTab
        )
    }

    private const val OUTRIGHTS_PAGE_ID = "EVENT_CATALOG_OUTRIGHTS_TAB_ID"
    private const val OUTRIGHTS_TITLE = "Outrights"

    /**
     * The header above a layout table: its title and legend, its favourite star (the same table of
     * the event's tournament and kind), the custom widget's toggle where one can be drawn, open
     * until the user closes it.
     */
    private fun tableHeader(
        lineupData: LineupData,
        table: EventCatalogTableInfoModel,
        compoundId: EventCatalogTableCompoundID,
        hasCustomWidget: Boolean,
        tablesExtraInfo: EventTablesExtraInfo
    ): EventTableHeaderVO {
        val favoriteId = CompositeFavoriteTableID(
            lineupData.disciplineId,
            lineupData.mainEvent.eventKind,
            lineupData.mainEvent.tournamentInfo.tournamentId.toString(),
            compoundId.tableId
        )
        return EventTableHeaderVO(
            id = compoundId,
            favoriteId = favoriteId,
            name = IStringVO.Plain(table.tableTitle),
            description = table.legend?.takeIf { it.isNotBlank() }?.let { IStringVO.Plain(it) },
            favoriteActionEnabled = table.isFavoritesEnabled,
            isSubscribed = favoriteId in tablesExtraInfo.favoriteTables,
            hasComboFactors = false,
            tableTogglerVisibility = hasCustomWidget,
            isCustomWidgetMode = tablesExtraInfo.tablesCustomWidgetMode[compoundId] ?: true,
            isExpandable = true,
            isExpanded = tablesExtraInfo.expandableTables[compoundId] ?: true
        )
    }

    private fun reservedPage(id: String): PageUpdate =
        PageUpdate(
            EventPagesState(listOf(EventQuotesPage(id, emptyList())), isFullContent = false),
            EventTabsState.Hidden, emptyList(), null, null, null
        )

    private fun allEvents(lineupData: LineupData): List<EventData> =
        listOf(lineupData.mainEvent) + lineupData.subEvents + lineupData.eventMap.values +
            lineupData.outrightTournamentEvents.orEmpty()
}
