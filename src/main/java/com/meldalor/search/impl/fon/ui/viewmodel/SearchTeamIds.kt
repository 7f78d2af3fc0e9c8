package com.meldalor.search.impl.fon.ui.viewmodel

import com.meldalor.search.api.network.dto.SearchDTO

/** The teams of every found event (live, upcoming and in the found tournaments), for their logos. */
internal fun SearchDTO.collectTeamIds(): Set<Int> =
    (live + line + competitions)
        .flatMap { it.events }
        .flatMap { listOfNotNull(it.team1Id, it.team2Id) }
        .toSet()
