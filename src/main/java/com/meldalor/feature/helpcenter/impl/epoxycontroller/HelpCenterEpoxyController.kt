/*
 * Keeps the help centre's pages and one event callback, and on each model build adds one page
 * widget model per page, each given its page and that callback. The setters only store values and
 * do not ask for a build, so callers request one afterwards.
 */
package com.meldalor.feature.helpcenter.impl.epoxycontroller

import com.airbnb.epoxy.EpoxyController
import com.meldalor.feature.helpcenter.commons.ui.vo.HelpCenterPageVO
import com.meldalor.feature.helpcenter.impl.event.HelpCenterUiEvent
import com.meldalor.feature.helpcenter.impl.widget.HelpCenterPageWidgetModel_

/** The help centre's tabs: one page model per top-level category, for the screen's pager. */
class HelpCenterEpoxyController : EpoxyController() {
    private var pages: List<HelpCenterPageVO> = emptyList()
    private var uiEventCallback: (HelpCenterUiEvent) -> Unit = {}

    val items: List<HelpCenterPageVO> get() = pages

    fun setItems(pages: List<HelpCenterPageVO>) {
        this.pages = pages
    }

    fun setUiEventCallback(callback: (HelpCenterUiEvent) -> Unit) {
        uiEventCallback = callback
    }

    override fun buildModels() {
        // A page without an alias is keyed by its index, so the third page becomes page_2.
        pages.forEachIndexed { index, page ->
            HelpCenterPageWidgetModel_()
                .id("page_${page.alias ?: index}")
                .acceptState(page)
                .onUiEventListener(uiEventCallback)
                .addTo(this)
        }
    }
}
