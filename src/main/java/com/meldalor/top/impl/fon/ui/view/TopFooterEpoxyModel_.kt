package com.meldalor.top.impl.fon.ui.view

import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

/** The top list's row for a section's footer, on the plain row of [TopPlainEpoxyModel]. */
class TopFooterEpoxyModel_ : TopPlainEpoxyModel<TopFooterEpoxyModel_>() {
    private var viewObject: TopFooterVO? = null
    private var sectionClickListener: ((TopSectionVO) -> Unit)? = null

    fun viewObject(viewObject: TopFooterVO): TopFooterEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }

    fun sectionClickListener(sectionClickListener: (TopSectionVO) -> Unit): TopFooterEpoxyModel_ {
        onMutation()
        this.sectionClickListener = sectionClickListener
        return this
    }
}
