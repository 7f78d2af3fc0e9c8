package com.meldalor.top.impl.fon.ui.view

import com.meldalor.top.impl.fon.ui.vo.TopSectionVO

/** The top list's row for a section's header, on the plain row of [TopPlainEpoxyModel]. */
class TopHeaderEpoxyModel_ : TopPlainEpoxyModel<TopHeaderEpoxyModel_>() {
    private var headerVo: TopHeaderVO? = null
    private var sectionClickListener: ((TopSectionVO) -> Unit)? = null

    fun headerVo(headerVo: TopHeaderVO): TopHeaderEpoxyModel_ {
        onMutation()
        this.headerVo = headerVo
        return this
    }

    fun sectionClickListener(sectionClickListener: (TopSectionVO) -> Unit): TopHeaderEpoxyModel_ {
        onMutation()
        this.sectionClickListener = sectionClickListener
        return this
    }
}
