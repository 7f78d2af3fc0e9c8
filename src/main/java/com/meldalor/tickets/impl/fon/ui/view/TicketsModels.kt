/*
 * Turns a screen's list of view objects into Epoxy rows in list order, adding each row to the
 * receiving controller. Each row is keyed by an id taken from its item and wired to a handler on
 * the fragment. The filter builder keeps only filter items. The list builder maps five item types
 * and skips any other type without error.
 */
package com.meldalor.tickets.impl.fon.ui.view

import com.airbnb.epoxy.EpoxyController
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.core.api.ui.vo.LoadingVO
import com.meldalor.core.api.ui.vo.ProblemStateVO
import com.meldalor.core.impl.fon.ui.viewholder.LoadingEpoxyModel_
import com.meldalor.core.impl.fon.ui.widget.ProblemStateWidget_
import com.meldalor.core.uikit.widgets.divider.DividerVO
import com.meldalor.core.uikit.widgets.divider.DividerWidget_
import com.meldalor.core.uikit.widgets.footer.FooterVO
import com.meldalor.core.uikit.widgets.footer.FooterWidget_
import com.meldalor.tickets.commons.ui.vo.TicketFilterVO
import com.meldalor.tickets.commons.ui.vo.TicketVO
import com.meldalor.tickets.impl.fon.ui.widget.TicketFilterWidget_
import com.meldalor.tickets.impl.fon.ui.widget.TicketWidget_

/** The support tickets list's filter chips. */
internal fun EpoxyController.createSimpleTicketFiltersCollection(param: List<IViewObject>, callback: TicketsFragment) {
    // An item that is not a filter adds nothing, so an empty or filter-free list yields no chips.
    param.forEach { item ->
        if (item is TicketFilterVO) {
            // The filter's payload name is the row id, so two filters with the same name would
            // share one id.
            TicketFilterWidget_().id(item.payload.name).viewObject(item)
                .filterClickListener(callback::onFilterSelected).addTo(this)
        }
    }
}

/** The support tickets list's rows: loading, tickets (drafts to edit, the rest to open), problem state, spacing, footer. */
internal fun EpoxyController.createTicketsCollection(param: List<IViewObject>, callback: TicketsFragment) {
    // The loading row always gets the id "LoadingVO", so a list should hold at most one. A footer
    // row appears only while the fragment has a footer delegate; with none, the footer item is
    // skipped. Phone and email taps go to the same delegate handler.
    param.forEach { item ->
        when (item) {
            is LoadingVO -> LoadingEpoxyModel_().id("LoadingVO").viewObject(item).addTo(this)
            is TicketVO -> TicketWidget_().id(item.id).acceptState(item)
                .onDraftTicketClickListener(callback::editDraftTicket)
                .onPublishedTicketClickListener(callback::showPublishedTicket).addTo(this)
            is ProblemStateVO -> ProblemStateWidget_().id(item.id).acceptState(item)
                .onRetryCallback(callback::onRetryCallback).addTo(this)
            is DividerVO -> DividerWidget_().id(item.id).acceptState(item).addTo(this)
            is FooterVO -> callback.footerViewDelegate?.let { footer ->
                FooterWidget_().id(item.id).viewObject(item)
                    .onFooterRollClickListener(footer::onFooterRollClick)
                    .onPhoneButtonClickListener(footer::onPhoneOrEmailButtonClick)
                    .onEmailButtonClickListener(footer::onPhoneOrEmailButtonClick)
                    .onLinkClickListener(footer::onLinkClickListener)
                    .addTo(this)
            }
        }
    }
}
