package com.meldalor.line.impl.fon.ui.view


/** A classic event row's tap opens the event. */
internal class EventClickCallback(
    private val fragment: LineFragment
) : (Int) -> Unit {
    override fun invoke(eventID: Int) = fragment.onEventClicked(eventID)
}
