package com.meldalor.search.impl.fon.ui.viewmodel.internal

import com.meldalor.search.api.network.dto.TournamentDTO

/**
 * Maps tournaments which do not have events to null
 */
internal object TournamentWithEvents: Function1<TournamentDTO, TournamentDTO?> {

    override fun invoke(tournamentDto: TournamentDTO): TournamentDTO? {
        // Null and empty event lists both map to null, so mapNotNull drops them.
        return if (tournamentDto.events.isNullOrEmpty()) null else tournamentDto
    }
}
