/*
 * Turns the loaded history coupons and the screen's selections into item VOs, and those into the
 * screen state and the filter bar. createCouponHistoryVO passes Loading, Error and Failure
 * through, narrows the coupons of a Success by marker and event ids, and builds one item per
 * remaining coupon with its sale, subscription and expansion flags. createCouponHistoryState then
 * reads that batch, together with sign-in and the chosen status filter, to pick the state.
 * createFilterFromPayload maps a chip's payload to its filter, and createFiltersInfo decides
 * whether the bar shows.
 */
package com.meldalor.history.commons.domain.usecase.util

import com.solrerix.core.common.data.None
import com.solrerix.core.common.data.Optional
import com.solrerix.domain.history.model.ExtendedCouponInfo
import com.meldalor.betting.api.domain.data.BetSellStatus
import com.meldalor.core.api.data.Resource
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.commons.ext.getErrorData
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.quotes.api.domain.BetSellChangeOption
import com.meldalor.core.sportbook.api.eventupdater.EventMisc
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.domain.model.CouponHistoryFilterItem
import com.meldalor.history.api.domain.model.CouponHistoryFiltersInfo
import com.meldalor.history.api.domain.model.CouponHistoryState
import com.meldalor.history.api.domain.model.CouponSaleState
import com.meldalor.history.api.ui.vo.CouponHistoryItemVO
import com.meldalor.history.commons.domain.usecase.CouponHistoryUC.CouponHistoryItemBatch

/** The coupon history use case's mappings: coupons to item VOs, filter payloads, the screen state. */
object CouponHistoryUcUtil {

    fun createCouponHistoryVO(
        resource: Resource<List<ExtendedCouponInfo>>,
        couponMarkerItems: Set<String>,
        optCouponSellInProgress: Optional<String>,
        optCouponSellStatus: Optional<BetSellStatus>,
        optMarkerFilter: Optional<String>,
        optEventIdsFilter: Optional<Set<Int>>,
        betSellChangeOption: BetSellChangeOption,
        dateFormatFactory: IDateFormatFactory,
        currencyFormatter: ICurrencyFormatter,
        isCouponSellForbiddenToUser: Boolean,
        expandedCoupons: Set<String>,
        couponsSubscriptionInProgress: Set<String>,
        eventMiscs: Map<Int, EventMisc>,
        isTickets2Enabled: Boolean,
        isSmartRequestAvailable: Boolean,
        useBettingTermsV2: Boolean,
        isFullSubscriptionAvailable: Boolean,
    ): Resource<CouponHistoryItemBatch> {
        // Non-success resources are re-wrapped with the batch type and keep their error fields, so
        // no item is built until the coupons arrive.
        val coupons = when (resource) {
            is Resource.Success -> resource.data
            is Resource.Loading -> return Resource.Loading()
            is Resource.Error -> return Resource.Error(resource.errorCode, resource.errorValue, resource.errorMessage)
            is Resource.Failure -> return Resource.Failure(resource.throwable, resource.resolver)
        }
        // A sell in progress wins. Without one, the marker comes from a sell status that is not
        // terminal. For example, no sell in progress plus a non-terminal status for marker 123
        // gives "123", while a terminal status gives null and no coupon shows as selling.
        val sellingMarker = optCouponSellInProgress.toNullable()
            ?: optCouponSellStatus.toNullable()?.takeUnless { it.isTerminal }?.marker?.toString()
        // A missing marker or event filter means no narrowing by it.
        val markerFilter = optMarkerFilter.toNullable()
        val eventIds = optEventIdsFilter.toNullable()
        // A coupon stays only if it matches the marker and has a bet on a filtered event. With
        // filter {7}, a coupon with bets on events 3 and 7 stays and one with only event 3 goes.
        // An empty set, or a coupon with no bets, keeps nothing.
        val items = coupons
            .filter { markerFilter == null || it.marker == markerFilter }
            .filter { coupon -> eventIds == null || coupon.bets.any { it.eventId.toInt() in eventIds } }
            .map { coupon ->
                CouponHistoryItemVO.fromDTO(
                    data = coupon,
                    couponSaleVO = CouponSaleState.fromSellConditions(
                        conditions = coupon.sellCondition,
                        betSellChange = betSellChangeOption,
                        currencyFormatter = currencyFormatter,
                        isSelling = coupon.marker == sellingMarker,
                        isForbiddenToUser = isCouponSellForbiddenToUser,
                    ),
                    isSubscribed = coupon.marker in couponMarkerItems,
                    isSubscriptionInProgress = coupon.marker in couponsSubscriptionInProgress,
                    dateFormatFactory = dateFormatFactory,
                    currencyFormatter = currencyFormatter,
                    fixedBetsCount = CouponHistoryItemVO.DEFAULT_FIXED_BETS_COUNT,
                    isExpanded = coupon.marker in expandedCoupons,
                    eventMiscs = eventMiscs,
                    isTickets2Enabled = isTickets2Enabled,
                    isSmartRequestAvailable = isSmartRequestAvailable,
                    useBettingTermsV2 = useBettingTermsV2,
                    isFullSubscriptionAvailable = isFullSubscriptionAvailable,
                )
            }
        // The event filter travels with the items so that the Data state can carry it on.
        return Resource.Success(CouponHistoryItemBatch(items, optEventIdsFilter))
    }

    /**
     * Exhaustive over the payloads; a null payload gives no filter.
     */
    fun createFilterFromPayload(payload: CouponHistoryFilterPayload?): CouponHistoryFilterItem? = when (payload) {
        CouponHistoryFilterPayload.ALL -> CouponHistoryFilterItem.All
        CouponHistoryFilterPayload.IN_GAME -> CouponHistoryFilterItem.InGame
        CouponHistoryFilterPayload.FOR_SALE -> CouponHistoryFilterItem.ForSale
        CouponHistoryFilterPayload.CALCULATED -> CouponHistoryFilterItem.Calculated
        CouponHistoryFilterPayload.SUBSCRIBED -> CouponHistoryFilterItem.Subscribed
        null -> null
    }

    /** No items under a filter other than All is [CouponHistoryState.EmptyFilter]; with no coupons at all, [CouponHistoryState.Empty]. */
    fun createCouponHistoryState(
        isAuthorized: Boolean,
        couponHistory: Resource<CouponHistoryItemBatch>,
        selectedStateFilterOpt: Optional<CouponHistoryFilterItem>,
    ): CouponHistoryState = when {
        // Sign-in is checked first, so a signed-out client sees NotAuthorize even when a resource
        // has loaded.
        !isAuthorized -> CouponHistoryState.NotAuthorize
        couponHistory is Resource.Loading -> CouponHistoryState.Loading
        couponHistory is Resource.Error -> CouponHistoryState.Error(couponHistory.getErrorData())
        couponHistory is Resource.Failure -> CouponHistoryState.Error(couponHistory.getErrorData())
        else -> {
            // The cast holds because the branches above handle Loading, Error and Failure, which
            // leaves only Success.
            val batch = (couponHistory as Resource.Success).data
            val filter = selectedStateFilterOpt.toNullable()
            when {
                // Items win over any filter. The next line then tells filtered emptiness from none
                // at all: InGame with no items gives EmptyFilter, while All or no filter gives
                // Empty.
                batch.items.isNotEmpty() -> CouponHistoryState.Data(batch.items, batch.optEventIdsFilter)
                filter != null && filter != CouponHistoryFilterItem.All -> CouponHistoryState.EmptyFilter
                else -> CouponHistoryState.Empty
            }
        }
    }

    /** Filters show when there is more than "All" to choose from. */
    fun createFiltersInfo(
        selectedStateFilterOpt: Optional<CouponHistoryFilterItem>,
        optSelectedMarkerFilter: Optional<String>,
        availableFiltersByStatus: List<CouponHistoryFilterItem>,
    ): CouponHistoryFiltersInfo =
        if (optSelectedMarkerFilter != None || availableFiltersByStatus.size < 2) {
            // A chosen marker hides the bar, and so does a list of fewer than two filters, such as
            // All alone.
            CouponHistoryFiltersInfo.Gone
        } else {
            CouponHistoryFiltersInfo.Visible(availableFiltersByStatus, selectedStateFilterOpt.toNullable())
        }
}
