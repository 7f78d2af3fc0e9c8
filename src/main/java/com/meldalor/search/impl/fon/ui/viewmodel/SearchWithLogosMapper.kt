/*
 * Attaches team logos to a search response by asking logoRepository for the team IDs collected
 * from the DTO and pairing the DTO with the returned map.
 */
package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.core.api.data.FallibleInstance
import com.meldalor.core.commons.ext.asFallibleInstance
import com.meldalor.core.sportbook.api.logo.data.TeamLogo
import com.meldalor.search.api.network.dto.SearchDTO

import io.reactivex.Single

internal class SearchWithLogosMapper(private val model: SearchViewModel) :
        (SearchDTO) -> Single<FallibleInstance<Pair<SearchDTO, Map<Int, TeamLogo>>>> {

    /**
     * A logo lookup never fails the search: a missing payload or an error from the Single both
     * yield the DTO paired with an empty map.
     */
    override fun invoke(searchDto: SearchDTO): Single<FallibleInstance<Pair<SearchDTO, Map<Int, TeamLogo>>>> =
            model.logoRepository.getLogosByTeamIds(searchDto.collectTeamIds())
                    .map<FallibleInstance<Pair<SearchDTO, Map<Int, TeamLogo>>>> { logosRes -> (searchDto to logosRes.dataOrNull.orEmpty()).asFallibleInstance() }
                    .onErrorReturnItem((searchDto to emptyMap<Int, TeamLogo>()).asFallibleInstance())
}
