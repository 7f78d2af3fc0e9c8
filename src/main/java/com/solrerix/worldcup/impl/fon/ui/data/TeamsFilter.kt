package com.solrerix.worldcup.impl.fon.ui.data

/** The team filter of the matches table. */
data class TeamsFilter(
    val kind: TeamFilterKind,
)
