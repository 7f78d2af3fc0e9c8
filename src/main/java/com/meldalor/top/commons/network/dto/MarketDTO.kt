/*
 * Data holder for one market: id, ident, sort order, caption, and optional header and row lists.
 */
package com.meldalor.top.commons.network.dto

data class MarketDTO(
    val marketId: Int,
    val ident: String,
    val sortOrder: Int,
    val caption: String,
    val commonHeaders: List<CellsMetaDTO>?,
    val rows: List<CellsMetaDTO>?
)
