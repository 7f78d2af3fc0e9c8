package com.meldalor.core.sportbook.api.fullline.dto

/**
 * The full line feed's answer: [result] is "ok" on success; [eventMiscs] holds each event's score,
 * comment and clock.
 */
data class FullLineResponseDTO(
    val result: String?,
    val eventMiscs: List<FullLineEventMiscDTO> = emptyList()
)
