package com.meldalor.line.impl.fon.ui.view


/** A table tournament header's tap opens or closes the tournament. */
internal class ComplexTournamentClickCallback(
    private val fragment: LineFragment
) : (Int) -> Unit {
    override fun invoke(tournamentID: Int) = fragment.onTournamentClicked(tournamentID)
}
