package com.meldalor.line.impl.fon.ui.view


/** A table event's expand button shows or hides its sub-events. */
internal class TableExpandClickCallback(
    private val fragment: LineFragment
) : (Int, Int, Boolean) -> Unit {
    override fun invoke(tournamentID: Int, eventID: Int, isExpanded: Boolean) =
        fragment.onShowHideSubEventsButtonClicked(tournamentID, eventID, isExpanded)
}
