package com.meldalor.line.impl.fon.ui.view


/** A table event row's tap opens the event. */
internal class TableEventClickCallback(
    private val fragment: LineFragment
) : (Int) -> Unit {
    override fun invoke(eventID: Int) = fragment.onEventClicked(eventID)
}
