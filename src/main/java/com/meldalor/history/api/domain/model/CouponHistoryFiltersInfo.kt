/*
 * Describes the filter row: hidden, or shown with its offered filters and optional selection.
 */
package com.meldalor.history.api.domain.model

sealed class CouponHistoryFiltersInfo {

    object Gone : CouponHistoryFiltersInfo()

    data class Visible(
            val availableFilters: List<CouponHistoryFilterItem>,
            val selectedFilter: CouponHistoryFilterItem?
    ) : CouponHistoryFiltersInfo()
}
