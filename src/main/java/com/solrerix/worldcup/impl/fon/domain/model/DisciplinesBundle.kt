package com.solrerix.worldcup.impl.fon.domain.model

import com.meldalor.core.sportbook.api.event.Discipline

/** The tournament's line in three parts: outcomes, the matches, special bets; a part without events is null. */
data class DisciplinesBundle(
    val outcomesDiscipline: Discipline?,
    val competitionsDiscipline: Discipline?,
    val specialBetsDiscipline: Discipline?,
)
