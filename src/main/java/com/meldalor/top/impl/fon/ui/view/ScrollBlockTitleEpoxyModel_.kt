package com.meldalor.top.impl.fon.ui.view

/** The top list's row for a scroll block's title, on the plain row of [TopPlainEpoxyModel]. */
class ScrollBlockTitleEpoxyModel_ : TopPlainEpoxyModel<ScrollBlockTitleEpoxyModel_>() {
    private var item: ScrollBlockTitleVO? = null

    fun item(item: ScrollBlockTitleVO): ScrollBlockTitleEpoxyModel_ {
        onMutation()
        this.item = item
        return this
    }
}
