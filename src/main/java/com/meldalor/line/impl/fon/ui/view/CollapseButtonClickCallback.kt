package com.meldalor.line.impl.fon.ui.view


/** The collapse button under an event shows or hides its sub-events. */
internal class CollapseButtonClickCallback(
    private val fragment: LineFragment
) : (Int, Int, Boolean) -> Unit {
    override fun invoke(tournamentID: Int, eventID: Int, isExpanded: Boolean) =
        fragment.onShowHideSubEventsButtonClicked(tournamentID, eventID, isExpanded)
}
