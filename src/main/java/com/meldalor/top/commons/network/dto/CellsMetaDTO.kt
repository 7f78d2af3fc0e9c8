package com.meldalor.top.commons.network.dto

/** One row (or the header row) of a top-event market: a title row names the market's parameter. */
data class CellsMetaDTO(
    val isTitle: Boolean,
    val cells: List<CellDTO>?
)
