/*
 * Holds a named filter with an optional background color and its list of disciplines.
 */
package com.meldalor.core.sportbook.api.event

data class SmartFilter(
    val id: Int,
    val name: String,
    val backgroundColor: Int?,
    val disciplines: List<Discipline>
)
