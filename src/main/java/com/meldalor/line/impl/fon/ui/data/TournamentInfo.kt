package com.meldalor.line.impl.fon.ui.data

/**
 * The user's choice for one tournament of the chosen discipline: whether it is selected (its events
 * asked for and shown) and whether its events are loaded (shown expanded).
 */
data class TournamentInfo(
    val tournamentID: Int,
    val isSelected: Boolean,
    val isExpanded: Boolean
)
