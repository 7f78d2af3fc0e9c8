/*
 * Turns the view objects of a single withdrawal request screen into Epoxy models, one model per
 * item. It wires their clicks back into the fragment. Items of any type not listed in the when add
 * no model.
 */
package com.meldalor.withdrawaltickets.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.clock.impl.SystemClock
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingVO
import com.meldalor.core.sportbook.impl.fon.sponsorlogo.ui.SponsorLoadingWidget_
import com.meldalor.tickets.commons.ui.vo.TicketHeaderVO
import com.meldalor.tickets.impl.fon.ui.widget.TicketHeaderWidget_
import com.meldalor.withdrawaltickets.impl.fon.ui.data.TicketsProblemStateAction

/**
 * The withdrawal request screen's rows: the loading placeholder, the request's header (its close
 * button asks to confirm), and the problem state (sign in, or load again).
 */
internal fun EpoxyController.renderModelsFor(items: List<IViewObject>, fragment: WithdrawalTicketFragment) {
    // The loading row's fixed id allows one such row per build. Each header gets its own
    // SystemClock. The problem state's button dispatches on the view object's action: ACTION_LOGIN
    // opens sign-in, and any other action retries.
    items.forEach { item ->
        when (item) {
            is SponsorLoadingVO -> SponsorLoadingWidget_()
                .id("sponsor_loading")
                .viewObject(item)
                .addTo(this)
            is TicketHeaderVO -> TicketHeaderWidget_()
                .id(item.id)
                .acceptState(item)
                .clock(SystemClock())
                .onCloseTicketClickListener { fragment.showTicketCloseConfirmationDialog() }
                .addTo(this)
            is ProblemStateVO -> ProblemStateWidget_()
                .id(item.id)
                .acceptState(item)
                .onRetryCallback { vo ->
                    if (vo.action == TicketsProblemStateAction.ACTION_LOGIN) fragment.onAuthClickListener() else fragment.onRetryClickListener()
                }
                .addTo(this)
        }
    }
}
