/*
 * Turns account operations, the balance and the filter list into view objects for the operations
 * screen. One function builds the filter bar, others wrap an operation into its row, and
 * buildResultVOList adds the paging row, the empty state and the footer to rows built beforehand.
 * The object keeps no state: callers pass in the formatters, features and app info each function
 * needs.
 */
package com.meldalor.operations.impl.ui.util

import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.commons.ui.vo.ProgressBarVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.widget.BalanceVO
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.operations.api.network.data.ComputationOperation
import com.meldalor.operations.commons.ui.vo.OperationVO
import com.meldalor.operations.impl.R
import com.meldalor.operations.impl.ui.data.OperationFiltersState
import com.meldalor.operations.impl.ui.data.ProfileProblemStateAction
import com.meldalor.operations.impl.ui.vo.filter.OperationFilter
import com.solrerix.core.common.ext.isZero
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState

/** Maps the client's account operations for their list screen. */
internal object ProfileUtil {

    /**
     * The filter bar: the balance (when known), then the offered filters with the selected one
     * marked. Hidden while there are no operations, or with neither.
     */
    fun mapOperationFilters(
        operations: List<ComputationOperation>,
        balance: Balance,
        filters: List<OperationFilter>,
        selectedFilter: OperationFilter,
        currencyFormatter: ICurrencyFormatter,
        isPaymentEnabled: Boolean,
        appMetaInfo: IAppMetaInfo
    ): OperationFiltersState {
        // With no operations, the bar stays hidden even when a balance is known.
        if (operations.isEmpty()) return OperationFiltersState.Hidden
        val vos = mutableListOf<IViewObject>()
        // Only an available balance adds the leading 16 dip spacer and the balance block; with any
        // other balance, the bar holds only the filters.
        if (balance is Balance.Available) {
            vos += DividerVO.Vertical("start_divider", width = ISizeVO.Dip(16))
            vos += BalanceVO(
                balance = if (balance.monetary.value.isZero() && appMetaInfo.appVariant == AppVariant.FON_RU) {
                    IStringVO.Resource(R.string.operations_balance_title_format, currencyFormatter.balanceFormat(balance.monetary))
                } else {
                    currencyFormatter.balanceFormat(balance.monetary).asVO()
                },
                isPaymentEnabled = isPaymentEnabled,
                onHold = balance.onHold?.let { IStringVO.Plain(currencyFormatter.balanceFormat(it)) },
                bonus = balance.sportBonus?.let { IStringVO.Plain(currencyFormatter.balanceFormat(it)) }
            )
        }
        // Spacing is 16 dip before the first filter, 4 dip between filters and 16 dip after the
        // last. For example, filters A, B and C give 16, A, 4, B, 4, C, 16, and a single filter
        // gives 16, A, 16.
        filters.forEachIndexed { i, filter ->
            if (i == 0) vos += DividerVO.Vertical("balance_divider", width = ISizeVO.Dip(16))
            vos += FilterVO(
                id = "filter_${(filter as? OperationFilter.ByOperationName)?.name ?: "ALL"}",
                text = filter.title,
                isSelected = filter == selectedFilter,
                type = FilterType(filter)
            )
            vos += if (i != filters.lastIndex) {
                DividerVO.Vertical("filter_divider_$i", width = ISizeVO.Dip(4))
            } else {
                DividerVO.Vertical("end_divider", width = ISizeVO.Dip(16))
            }
        }
        // The list is empty only when the balance is not available and there are no filters.
        return if (vos.isEmpty()) OperationFiltersState.Hidden else OperationFiltersState.Shown(vos)
    }

    /** An operation's rows: its own row. */
    fun createOperationVO(
        operation: ComputationOperation,
        currencyFormatter: ICurrencyFormatter,
        dateFormatFactory: IDateFormatFactory
    ): List<IViewObject> = listOf(createProfileItemVO(operation, currencyFormatter, dateFormatFactory))

    /**
     * Pairs the operation with the coupon summary that RepositoryUtil builds from it; the row
     * model reads its text from that summary.
     */
    fun createProfileItemVO(
        operation: ComputationOperation,
        currencyFormatter: ICurrencyFormatter,
        dateFormatFactory: IDateFormatFactory
    ): OperationVO = OperationVO(
        operation = operation,
        operationCoupon = RepositoryUtil.getOperationCouponFromOperation(operation, currencyFormatter, dateFormatFactory)
    )

    /**
     * The list: the operations, the loading row while older pages remain, the footer; when every
     * page is loaded and none is kept, an empty state offering a deposit (while payments are on).
     */
    fun buildResultVOList(
        vos: List<IViewObject>,
        completed: Boolean,
        footerState: FooterState,
        appFeatures: IAppFeatures
    ): List<IViewObject> {
        // A copy is extended, so the caller's list is not changed.
        val items = vos.toMutableList()
        // The empty state needs both no rows and no more pages, so while the first page is still
        // loading only the progress row shows. The button and its text appear only with payments
        // enabled, but the action is set either way.
        if (items.isEmpty() && completed) {
            val isPaymentEnabled = appFeatures.payment.isEnabled
            items += ProblemStateVO(
                description = IStringVO.Resource(R.string.operations_empty),
                isButtonVisible = isPaymentEnabled,
                buttonText = if (isPaymentEnabled) IStringVO.Resource(R.string.operations_go_deposit) else null,
                action = ProfileProblemStateAction.ACTION_GO_DEPOSIT,
            )
        }
        // While pages remain, the progress row follows the last row. For example, 20 operation
        // rows give 20 rows, then the progress row, then the footer.
        if (!completed) items += ProgressBarVO()
        // The footer goes last, and only when it is enabled.
        if (footerState is FooterState.Enabled) items += footerState.toVoWithTopDivider()
        return items
    }
}
