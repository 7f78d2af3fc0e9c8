package com.meldalor.top.impl.fon.ui.view

import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

/** The top list's row for a section without events, on the plain row of [TopPlainEpoxyModel]. */
class TopEmptyEventsEpoxyModel_ : TopPlainEpoxyModel<TopEmptyEventsEpoxyModel_>() {
    private var viewObject: TopEmptyEventsVO? = null
    private var selectListener: ((TopSectionVO) -> Unit)? = null

    fun viewObject(viewObject: TopEmptyEventsVO): TopEmptyEventsEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun selectListener(selectListener: (TopSectionVO) -> Unit): TopEmptyEventsEpoxyModel_ {
        onMutation()
        this.selectListener = selectListener
        return this
    }
}
