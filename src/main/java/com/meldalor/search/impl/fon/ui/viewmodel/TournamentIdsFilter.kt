/*
 * Narrows a successful search response to the given tournaments by keeping only the live, line and
 * competition entries whose competitionId is in tournamentIds; errors pass through untouched.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.search.api.network.dto.SearchDTO

/**
 * A null list disables filtering, while an empty list removes every entry.
 */
internal class TournamentIdsFilter(private val tournamentIds: List<Int>?) : (FallibleInstance<SearchDTO>) -> FallibleInstance<SearchDTO> {

    override fun invoke(searchDtoInstance: FallibleInstance<SearchDTO>): FallibleInstance<SearchDTO> =
            when (searchDtoInstance) {
                is FallibleInstance.Success -> {
                    val data = searchDtoInstance.instance
                    // copy keeps all other DTO fields; for example, with [5], an entry with
                    // competitionId 7 is dropped from each of the three lists.
                    FallibleInstance.Success(
                            data.copy(
                                    live = data.live.filter { tournamentIds == null || tournamentIds.contains(it.competitionId) },
                                    line = data.line.filter { tournamentIds == null || tournamentIds.contains(it.competitionId) },
                                    competitions = data.competitions.filter { tournamentIds == null || tournamentIds.contains(it.competitionId) }
                            )
                    )
                }
                is FallibleInstance.Error -> FallibleInstance.Error(searchDtoInstance.errorData)
            }
}
