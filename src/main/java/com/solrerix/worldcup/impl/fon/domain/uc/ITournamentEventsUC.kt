package com.solrerix.worldcup.impl.fon.domain.uc

import com.solrerix.core.common.data.Optional
import com.solrerix.worldcup.impl.fon.domain.model.DisciplinesBundle
import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.sportbook.api.event.Discipline
import io.reactivex.Single

/** The line's events of the tournament: by its tournaments (live and upcoming) or by event ids. */
interface ITournamentEventsUC {
    fun getEvents(
        lang: String,
        outcomesTournamentIDs: Set<Int>,
        competitionsTournamentIDs: Set<Int>,
        specialBetsTournamentIDs: Set<Int>
    ): Single<FallibleInstance<Optional<DisciplinesBundle>>>

    fun getEvents(lang: String, eventsIds: Set<Int>?): Single<FallibleInstance<Optional<Discipline>>>
}
