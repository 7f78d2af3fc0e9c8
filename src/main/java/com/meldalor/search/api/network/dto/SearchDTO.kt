package com.meldalor.search.api.network.dto

/**
 * The line's answer to a search: the tournaments with matching live events, those with matching
 * upcoming events, and the tournaments (competitions) whose own name matches, with their events.
 */
data class SearchDTO(
    val live: List<TournamentDTO>,
    val line: List<TournamentDTO>,
    val competitions: List<TournamentDTO>,
)
