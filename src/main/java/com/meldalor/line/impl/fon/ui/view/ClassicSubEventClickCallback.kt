package com.meldalor.line.impl.fon.ui.view


/** A classic sub-event row's tap opens the sub-event. */
internal class ClassicSubEventClickCallback(
    private val fragment: LineFragment
) : (Int, Int) -> Unit {
    override fun invoke(eventID: Int, subEventID: Int) = fragment.onSubEventClicked(eventID, subEventID)
}
