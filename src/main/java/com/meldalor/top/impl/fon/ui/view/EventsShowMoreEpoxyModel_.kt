package com.meldalor.top.impl.fon.ui.view

/** The top list's row for the show-more row, on the plain row of [TopPlainEpoxyModel]. */
class EventsShowMoreEpoxyModel_ : TopPlainEpoxyModel<EventsShowMoreEpoxyModel_>() {
    private var viewObject: EventShowMoreVO? = null

    fun viewObject(viewObject: EventShowMoreVO): EventsShowMoreEpoxyModel_ {
        onMutation()
        this.viewObject = viewObject
        return this
    }
}
