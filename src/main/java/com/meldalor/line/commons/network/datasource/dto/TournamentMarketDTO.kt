package com.meldalor.line.commons.network.datasource.dto

/** A market (subcategory) offered in the tournaments of `line/mobile/showSports`. */
data class TournamentMarketDTO(
    val num: Int,
    val name: String?
)
