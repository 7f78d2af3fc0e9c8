package com.meldalor.event.commons.network.query

/**
 * A match in the statistics service from the side of the participant asked for: its values (kind,
 * the stage they belong to, none for the regular time, and the number) and the other competitors
 * with their own values, the opponent first.
 */
class EventDTO(
    val id: Long?,
    val values: List<StatValueDTO> = emptyList(),
    val competitors: List<CompetitorDTO> = emptyList()
) {
    class StatValueDTO(val kind: String?, val stage: String?, val value: String)

    class CompetitorDTO(val id: Long?, val values: List<StatValueDTO>?)
}
