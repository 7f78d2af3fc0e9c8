package com.meldalor.line.impl.fon.ui.view


/** A tournament row's tap opens or closes the tournament. */
internal class TournamentClickCallback(
    private val fragment: LineFragment
) : (Int) -> Unit {
    override fun invoke(tournamentID: Int) = fragment.onTournamentClicked(tournamentID)
}
