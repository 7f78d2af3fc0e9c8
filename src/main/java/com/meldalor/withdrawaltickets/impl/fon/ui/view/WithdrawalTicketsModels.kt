/*
 * Two Epoxy builders for the withdrawal requests list. ticketsModels renders the rows that
 * TicketsViewModelUtil.map makes, and filtersModels renders the Shown bar state that mapFilters
 * makes. Each turns every view object into one model bound to a fragment handler. View objects of
 * other types are skipped.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.widget.BalanceVO
import com.meldalor.core.impl.fon.ui.widget.BalanceWidget_
import com.meldalor.core.impl.fon.ui.widget.FilterVO
import com.meldalor.core.impl.fon.ui.widget.FilterWidget_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.withdrawaltickets.impl.fon.ui.data.WithdrawalFiltersState
import com.meldalor.withdrawaltickets.impl.fon.ui.holder.TicketEpoxyModel
import com.meldalor.withdrawaltickets.impl.fon.ui.holder.TicketVO

/** The withdrawal requests' rows: loading, the requests (opened on click), the problem state, the footer's divider. */
internal fun EpoxyController.ticketsModels(items: List<IViewObject>, fragment: WithdrawalTicketsFragment) {
    // Model ids come from the view objects: a ticket row's id is the request id, and dividers and
    // problem states reuse the ids set when they were mapped. This lets Epoxy match rows across
    // rebuilds.
    items.forEach { item ->
        when (item) {
            is SponsorLoadingVO -> SponsorLoadingWidget_().id("sponsor_loading").viewObject(item).addTo(this)
            is TicketVO -> TicketEpoxyModel(item, fragment::onTicketClickListener).id(item.id).addTo(this)
            is ProblemStateVO -> ProblemStateWidget_().id(item.id).acceptState(item)
                .onRetryCallback(fragment::onRetryClickListener).addTo(this)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
        }
    }
}

/** The filter bar's balance (a tap opens the deposit), chips and their spacing. */
internal fun EpoxyController.filtersModels(state: WithdrawalFiltersState.Shown, fragment: WithdrawalTicketsFragment) {
    // Accepts only the Shown state, so the caller decides what a Hidden bar does. The fixed
    // balance id suits mapFilters, which adds at most one balance. Chip and divider ids are unique
    // within one bar.
    state.items.forEach { item ->
        when (item) {
            is BalanceVO -> BalanceWidget_().id("balance").viewObject(item).balanceClickListener(fragment::onDepositClickListener).addTo(this)
            is FilterVO -> FilterWidget_().id(item.id).viewObject(item).filterClickListener(fragment::onFilterSelected).addTo(this)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
        }
    }
}
