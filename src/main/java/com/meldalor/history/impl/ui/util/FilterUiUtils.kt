/*
 * Turns the balance and the coupon history filter state into a flat list of view objects for a
 * horizontal row. The balance block comes first, when it is available, and filter chips follow
 * only when filters are visible. Vertical dividers of fixed dip widths pad the row at its edges
 * and separate the chips.
 */
package com.meldalor.history.impl.ui.util

import com.solrerix.core.common.ext.isZero
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.impl.fon.ui.widget.BalanceVO
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.history.api.domain.CouponHistoryFilterPayload
import com.meldalor.history.api.domain.model.CouponHistoryFiltersInfo
import com.meldalor.history.impl.R

internal object FilterUiUtils {

    /**
     * With three visible filters the result after the balance block is balance_divider, chip,
     * filter_divider_0, chip, filter_divider_1, chip, end_divider. An empty filter list adds no
     * dividers at all.
     */
    fun map(
        balance: Balance,
        filtersInfo: CouponHistoryFiltersInfo,
        currencyFormatter: ICurrencyFormatter,
        isPaymentEnabled: Boolean,
        appMetaInfo: IAppMetaInfo
    ): List<IViewObject> {
        val vos = mutableListOf<IViewObject>()

        vos += createBalanceVo(balance, currencyFormatter, isPaymentEnabled, appMetaInfo.appVariant)

        if (filtersInfo is CouponHistoryFiltersInfo.Visible) {
            val filters = filtersInfo.availableFilters

            filters.forEachIndexed { i, filter ->
                if (i == 0) {
                    vos += DividerVO.Vertical("balance_divider", width = ISizeVO.Dip(16))
                }

                val selectedFilter = filtersInfo.selectedFilter

                // The chip id is built from the payload name, so two filters with the same payload
                // would share an id. When selectedFilter is null, no chip is selected.
                vos += FilterVO(
                    id = "filter_${filter.payload.name}",
                    text = getTitleByPayload(filter.payload),
                    isSelected = selectedFilter?.payload == filter.payload,
                    type = FilterType(filter.payload)
                )

                if (i != filters.lastIndex) {
                    vos += DividerVO.Vertical("filter_divider_$i", width = ISizeVO.Dip(4))
                } else {
                    vos += DividerVO.Vertical("end_divider", width = ISizeVO.Dip(16))
                }
            }
        }

        return vos
    }

    /**
     * Unavailable balance yields an empty list, so the row then begins directly with the filter
     * dividers. The start divider is emitted only together with the balance.
     */
    private fun createBalanceVo(
        balance: Balance,
        currencyFormatter: ICurrencyFormatter,
        isPaymentEnabled: Boolean,
        appVariant: AppVariant
    ): List<IViewObject> =
        when (balance) {
            is Balance.Available -> listOf(
                DividerVO.Vertical("start_divider", width = ISizeVO.Dip(16)),
                BalanceVO(
                    balance = if (balance.monetary.value.isZero() && appVariant == AppVariant.FON_RU) {
                        IStringVO.Resource(
                            R.string.operations_balance_title_format,
                            currencyFormatter.balanceFormat(balance.monetary)
                        )
                    } else {
                        currencyFormatter.balanceFormat(balance.monetary).asVO()
                    },
                    isPaymentEnabled = isPaymentEnabled,
                    onHold = balance.onHold?.let { IStringVO.Plain(currencyFormatter.balanceFormat(it)) },
                    bonus = balance.sportBonus?.let { IStringVO.Plain(currencyFormatter.balanceFormat(it)) }
                )
            )
            is Balance.Unavailable -> emptyList()
        }

    /**
     * The when must cover every payload because it is used as an expression, so adding a new
     * payload requires a new title here.
     */
    private fun getTitleByPayload(payload: CouponHistoryFilterPayload): IStringVO =
        when (payload) {
            CouponHistoryFilterPayload.ALL -> IStringVO.Resource(R.string.history_filter_all)
            CouponHistoryFilterPayload.IN_GAME -> IStringVO.Resource(R.string.history_filter_in_game)
            CouponHistoryFilterPayload.FOR_SALE -> IStringVO.Resource(R.string.history_filter_for_sale)
            CouponHistoryFilterPayload.CALCULATED -> IStringVO.Resource(R.string.history_filter_calculated)
            CouponHistoryFilterPayload.SUBSCRIBED -> IStringVO.Resource(R.string.history_filter_subscribed)
        }
}
