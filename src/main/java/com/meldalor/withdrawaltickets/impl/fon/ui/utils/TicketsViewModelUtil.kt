/*
 * Builds the view objects for the withdrawal requests screen from the balance, the requests, the
 * selected filter and the footer state. mapFilters makes the horizontal bar, and map makes the
 * list below it. Both receive the same selected filter: the bar marks a chip selected by comparing
 * against it, and map keeps only the requests it accepts through isSatisfied. titleOf supplies
 * each chip's string resource, and the object holds no state between calls.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.utils

import com.solrerix.core.common.ext.isZero
import com.solrerix.ui.core.common.ext.asVO
import com.solrerix.ui.core.common.vo.ISizeVO
import com.solrerix.ui.core.common.vo.IStringVO
import com.solrerix.ui.footer.api.FooterState
import com.meldalor.core.api.appinfo.AppVariant
import com.meldalor.core.api.appinfo.IAppMetaInfo
import com.meldalor.core.api.data.dateformat.IDateFormatFactory
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.config.api.domain.IAppFeatures
import com.meldalor.core.impl.fon.ui.widget.BalanceVO
import com.meldalor.core.impl.fon.ui.widget.FilterType
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.money.api.domain.Balance
import com.meldalor.core.money.api.domain.ICurrencyFormatter
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.footer.impl.fon.ext.toVoWithTopDivider
import com.meldalor.tickets.commons.network.support.data.Ticket
import com.meldalor.tickets.commons.network.support.data.TicketStatus
import com.meldalor.withdrawaltickets.impl.fon.R
import com.meldalor.withdrawaltickets.impl.fon.ui.data.TicketsProblemStateAction
import com.meldalor.withdrawaltickets.impl.fon.ui.data.WithdrawalFiltersState
import com.meldalor.withdrawaltickets.impl.fon.ui.holder.TicketVO
import com.meldalor.withdrawaltickets.impl.fon.ui.model.WithdrawalFilterItem

/** Maps the client's withdrawal requests for their list screen. */
internal object TicketsViewModelUtil {

    /**
     * The filter bar: the balance (when known), then All and one filter per status the requests have,
     * offered only when they have more than one status. Hidden when there is neither.
     */
    fun mapFilters(
        balance: Balance,
        tickets: List<Ticket>,
        selectedFilter: WithdrawalFilterItem,
        currencyFormatter: ICurrencyFormatter,
        isPaymentEnabled: Boolean,
        appMetaInfo: IAppMetaInfo
    ): WithdrawalFiltersState {
        // Collects the bar's items in display order. Whether it ends up empty is the only thing
        // that decides Hidden versus Shown at the end.
        val vos = mutableListOf<IViewObject>()
        // Any balance that is not Available adds nothing, so the bar then starts directly with the
        // chips' leading divider.
        if (balance is Balance.Available) {
            // A 16dp spacer keeps the balance off the bar's start edge.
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
        // Walks the enum in declaration order and keeps each status that at least one ticket
        // carries by name. Chip order therefore follows the enum, not the tickets, and repeated
        // statuses collapse to one chip. A status string matching no constant adds no chip. For
        // example, tickets CLOSED, ACTIVE, CLOSED give [ACTIVE, CLOSED].
        val statuses = TicketStatus.values().filter { status -> tickets.any { it.status == status.name } }
        // With zero or one status, no chips are added at all. The two statuses from the example
        // above give three chips.
        if (statuses.size > 1) {
            // All always comes first, followed by one ByStatus per kept status in enum order.
            val filters = listOf<WithdrawalFilterItem>(WithdrawalFilterItem.All()) + statuses.map { WithdrawalFilterItem.ByStatus(it) }
            // The i == 0 branch adds the 16dp divider before the first chip. It is added whether
            // or not a balance precedes it.
            filters.forEachIndexed { i, filter ->
                if (i == 0) vos += DividerVO.Vertical("balance_divider", width = ISizeVO.Dip(16))
                // Ids use the status name, or ALL, so they stay the same across rebuilds.
                // isSelected relies on equality between these freshly made items and
                // selectedFilter.
                vos += FilterVO(
                    id = "filter_${(filter as? WithdrawalFilterItem.ByStatus)?.status?.name ?: "ALL"}",
                    text = IStringVO.Resource(titleOf(filter)),
                    isSelected = filter == selectedFilter,
                    type = FilterType(filter)
                )
                // Adds a 4dp divider after each chip except the last, which gets the 16dp end
                // divider. Three chips give: chip, filter_divider_0, chip, filter_divider_1, chip,
                // end_divider.
                vos += if (i != filters.lastIndex) {
                    DividerVO.Vertical("filter_divider_$i", width = ISizeVO.Dip(4))
                } else {
                    DividerVO.Vertical("end_divider", width = ISizeVO.Dip(16))
                }
            }
        }
        // Hidden only when neither a balance nor any chips were added.
        return if (vos.isEmpty()) WithdrawalFiltersState.Hidden else WithdrawalFiltersState.Shown(vos)
    }

    /**
     * The list: a sign-in state when signed out; the requests the filter keeps, newest first as given, with
     * the footer; when none, an empty state offering a withdrawal (while payments are on).
     */
    fun map(
        isSignedIn: Boolean,
        tickets: List<Ticket>,
        selectedFilter: WithdrawalFilterItem,
        dateFormatFactory: IDateFormatFactory,
        footerState: FooterState,
        appFeatures: IAppFeatures
    ): List<IViewObject> {
        // A signed-out client gets only this state: no rows and no footer.
        if (!isSignedIn) {
            return listOf(
                ProblemStateVO(
                    description = IStringVO.Resource(R.string.withdrawal_tickets_not_authorized),
                    isButtonVisible = true,
                    buttonText = IStringVO.Resource(R.string.coupon_history_sign_in),
                    action = TicketsProblemStateAction.ACTION_LOGIN,
                )
            )
        }
        val items = mutableListOf<IViewObject>()
        // Keeps the input order. The status is looked up by name and is null when the string
        // matches no constant.
        tickets.filter { selectedFilter.isSatisfied(it) }.mapTo(items) { ticket ->
            TicketVO(
                id = ticket.id,
                createdDate = dateFormatFactory.dateTimeWithYear.format(ticket.timestampMillis),
                status = TicketStatus.values().firstOrNull { it.name == ticket.status }
            )
        }
        // Also reached when requests exist but none pass the selected filter.
        if (items.isEmpty()) {
            // The flag is read once, so the button's visibility and its text always agree. The
            // text is null whenever the button is hidden.
            val isPaymentEnabled = appFeatures.payment.isEnabled
            items += ProblemStateVO(
                description = IStringVO.Resource(R.string.withdrawal_tickets_empty),
                isButtonVisible = isPaymentEnabled,
                buttonText = if (isPaymentEnabled) IStringVO.Resource(R.string.drawer_withdrawal) else null,
                action = TicketsProblemStateAction.ACTION_REQUEST_WITHDRAWAL,
            )
        }
        // The footer goes last, after either the rows or the empty state, and only when it is
        // Enabled.
        if (footerState is FooterState.Enabled) items += footerState.toVoWithTopDivider()
        return items
    }

    /**
     * Both whens are expressions, so they must cover every case. A new TicketStatus constant needs
     * a title here before this compiles.
     */
    private fun titleOf(filter: WithdrawalFilterItem): Int = when (filter) {
        is WithdrawalFilterItem.All -> R.string.tickets_filter_all
        is WithdrawalFilterItem.ByStatus -> when (filter.status) {
            TicketStatus.ACTIVE -> R.string.withdrawal_tickets_filter_active
            TicketStatus.PROCESSING -> R.string.tickets_filter_processing
            TicketStatus.CLOSED -> R.string.tickets_filter_closed
        }
    }
}
