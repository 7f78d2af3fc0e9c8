/*
 * Holds one toto entry's event data; bet and result may be null, while score is always present.
 */
package com.meldalor.operations.api.network.query.dto

data class TotoItemDTO(
    val id: Long,
    val tournament: String,
    val name: String,
    val startTime: Long,
    val bet: String?,
    val score: String,
    val result: String?,
    val eventSportId: Int
)
