package com.meldalor.top.impl.fon.ui.view

/** The top list's row for the special smart filter's button, on the plain row of [TopPlainEpoxyModel]. */
class TopSpecialSmartFilterButtonEpoxyModel_ : TopPlainEpoxyModel<TopSpecialSmartFilterButtonEpoxyModel_>() {
    private var item: TopSpecialSmartFilterButtonVO? = null

    fun item(item: TopSpecialSmartFilterButtonVO): TopSpecialSmartFilterButtonEpoxyModel_ {
        onMutation()
        this.item = item
        return this
    }
}
