package com.meldalor.line.impl.fon.ui.view


/** A table sub-event row's tap opens the sub-event. */
internal class TableSubEventClickCallback(
    private val fragment: LineFragment
) : (Int, Int) -> Unit {
    override fun invoke(eventID: Int, subEventID: Int) = fragment.onSubEventClicked(eventID, subEventID)
}
