package com.meldalor.top.impl.fon.ui.view

/** The builder of [TopEmptyFooterEpoxyModel], in the form Epoxy's processor gives it. */
class TopEmptyFooterEpoxyModel_ : TopEmptyFooterEpoxyModel() {
    fun height(height: Height): TopEmptyFooterEpoxyModel_ {
        onMutation()
        this.height = height
        return this
    }

    fun isContentVisible(isContentVisible: Boolean): TopEmptyFooterEpoxyModel_ {
        onMutation()
        this.isContentVisible = isContentVisible
        return this
    }
}
