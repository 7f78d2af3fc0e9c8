package com.meldalor.core.client.impl.fon.network.dto

/**
 * One availability period: its days (ISO numbers, 1 = Monday ... 7 = Sunday) and its hours in
 * minutes from midnight.
 */
data class PeriodDTO(
    val id: String?,
    val days: List<Int>?,
    val startTime: Int?,
    val finishTime: Int?
)
