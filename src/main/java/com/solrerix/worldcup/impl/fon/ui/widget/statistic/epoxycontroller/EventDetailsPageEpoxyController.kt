/*
 * Builds one EventDetailsPageWidget_ model for each EventDetailsPageVO in items and wires every
 * page's footer clicks to the single IFooterViewDelegate.
 */
package com.solrerix.worldcup.impl.fon.ui.widget.statistic.epoxycontroller

import com.airbnb.epoxy.EpoxyController
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageVO
import com.solrerix.worldcup.impl.fon.ui.widget.statistic.EventDetailsPageWidget_
import com.meldalor.core.api.ui.vo.IViewObject
import com.meldalor.footer.api.ui.IFooterViewDelegate

/** The match details' pages, one page model per page, with the footer's clicks handed on. */
internal class EventDetailsPageEpoxyController(
    private val footerViewDelegate: IFooterViewDelegate,
) : EpoxyController() {

    /**
     * Assigning items does not rebuild by itself; the change shows only after a build is
     * requested, such as through requestModelBuild.
     */
    var items: List<IViewObject> = emptyList()

    override fun buildModels() {
        // Items of other types are dropped. The id is the type's name, for example
        // "EVENTS_STATISTIC", so pages are told apart only by type.
        items.filterIsInstance<EventDetailsPageVO>().forEach { page ->
            EventDetailsPageWidget_()
                .id(page.type.name)
                .viewObject(page)
                .onFooterRollClickListener(footerViewDelegate::onFooterRollClick)
                .footerOnPhoneButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                .footerOnEmailButtonClickListener(footerViewDelegate::onPhoneOrEmailButtonClick)
                .footerOnLinkClickListener(footerViewDelegate::onLinkClickListener)
                .addTo(this)
        }
    }
}
