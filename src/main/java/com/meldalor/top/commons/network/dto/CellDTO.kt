/*
 * Plain data holder for one cell of a network payload, keyed by factorId and eventId, with
 * nullable caption, cart-name and parameter fields.
 */
package com.meldalor.top.commons.network.dto

data class CellDTO(
    val factorId: Int,
    val eventId: Int,
    val eventKindId: Int?,
    val caption: String?,
    val value: Double,
    val cartEventName: String?,
    val cartEventNameParametered: String?,
    val cartQuoteName: String?,
    val cartQuoteNameParametered: String?,
    val paramText: String?,
    val param: Int?,
    val lo: Int?,
    val hi: Int?,
    val flexParam: Boolean,
    val blocked: Boolean
)
