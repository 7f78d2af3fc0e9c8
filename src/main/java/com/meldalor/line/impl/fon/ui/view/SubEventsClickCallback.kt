package com.meldalor.line.impl.fon.ui.view


/** A classic event's sub-events button shows or hides its sub-events. */
internal class SubEventsClickCallback(
    private val fragment: LineFragment
) : (Int, Int, Boolean) -> Unit {
    override fun invoke(tournamentID: Int, eventID: Int, isExpanded: Boolean) =
        fragment.onShowHideSubEventsButtonClicked(tournamentID, eventID, isExpanded)
}
